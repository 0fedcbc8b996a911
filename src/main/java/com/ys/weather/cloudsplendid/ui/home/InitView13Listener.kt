package com.ys.weather.cloudsplendid.ui.home

import app.city.util.ViewClickHelper
import app.common.loadInter

class InitView13Listener(val fragment: YXHomeCityWeatherFragment) : ViewClickHelper.ClickListener {
    override fun onClick() {
        // Navigation lives in InitView13Callback; this click only passes it to loadInterstitialAd.
        fragment.requireActivity().loadInter(
            InitView13Callback(this)
        )
    }
}
