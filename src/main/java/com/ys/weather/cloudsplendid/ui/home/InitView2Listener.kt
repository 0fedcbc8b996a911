package com.ys.weather.cloudsplendid.ui.home

import app.city.util.ViewClickHelper
import app.core.shared.main.common.loadInterstitialAd

class InitView2Listener(val fragment: YXHomeCityWeatherFragment) : ViewClickHelper.ClickListener {
    override fun onEventClick() {
        // The click only hands InitView2Callback to loadInterstitialAd, which decides when
        // navigation runs.
        loadInterstitialAd(
            fragment.requireActivity(),
            InitView2Callback(this)
        )
    }
}
