package com.ys.weather.cloudsplendid.ui.home

import app.city.util.ViewClickHelper
import app.core.shared.main.common.loadInterstitialAd

class InitView15Listener(val fragment: YXHomeCityWeatherFragment) : ViewClickHelper.ClickListener {
    override fun onEventClick() {
        // This click only passes InitView15Callback to loadInterstitialAd, which controls when it
        // runs.
        loadInterstitialAd(
            fragment.requireActivity(),
            InitView15Callback(this)
        )
    }
}
