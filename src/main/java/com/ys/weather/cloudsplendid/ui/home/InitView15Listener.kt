package com.ys.weather.cloudsplendid.ui.home

import app.city.util.ViewClickHelper
import app.common.loadInter

class InitView15Listener(val fragment: YXHomeCityWeatherFragment) : ViewClickHelper.ClickListener {
    override fun onClick() {
        // This click only passes InitView15Callback to loadInterstitialAd, which controls when it
        // runs.
        fragment.requireActivity().loadInter(
            InitView15Callback(this)
        )
    }
}
