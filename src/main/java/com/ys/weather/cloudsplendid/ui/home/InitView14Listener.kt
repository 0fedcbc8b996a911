package com.ys.weather.cloudsplendid.ui.home

import app.city.util.ViewClickHelper
import app.common.loadInter

class InitView14Listener(val fragment: YXHomeCityWeatherFragment) : ViewClickHelper.ClickListener {
    override fun onClick() {
        // Nothing navigates here; loadInterstitialAd receives InitView14Callback, which starts the
        // next screen.
        fragment.requireActivity().loadInter(
            InitView14Callback(this)
        )
    }
}
