package com.ys.weather.cloudsplendid.ui.home

import app.city.util.ViewClickHelper
import app.core.shared.main.common.loadInterstitialAd

class InitView14Listener(val fragment: YXHomeCityWeatherFragment) : ViewClickHelper.ClickListener {
    override fun onEventClick() {
        // Nothing navigates here; loadInterstitialAd receives InitView14Callback, which starts the
        // next screen.
        loadInterstitialAd(
            fragment.requireActivity(),
            InitView14Callback(this)
        )
    }
}
