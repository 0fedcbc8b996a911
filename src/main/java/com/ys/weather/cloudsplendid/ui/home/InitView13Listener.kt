package com.ys.weather.cloudsplendid.ui.home

import app.city.util.ViewClickHelper
import app.core.shared.main.common.loadInterstitialAd

class InitView13Listener(val fragment: YXHomeCityWeatherFragment) : ViewClickHelper.ClickListener {
    override fun onEventClick() {
        // Navigation lives in InitView13Callback; this click only passes it to loadInterstitialAd.
        loadInterstitialAd(
            fragment.requireActivity(),
            InitView13Callback(this)
        )
    }
}
