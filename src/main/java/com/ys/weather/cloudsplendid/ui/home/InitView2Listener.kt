package com.ys.weather.cloudsplendid.ui.home

import app.city.util.ViewClickHelper
import app.common.loadInter

class InitView2Listener(val fragment: YXHomeCityWeatherFragment) : ViewClickHelper.ClickListener {
    override fun onClick() {
        // The click only hands InitView2Callback to loadInterstitialAd, which decides when
        // navigation runs.
        fragment.requireActivity().loadInter(
            InitView2Callback(this)
        )
    }
}
