package com.ys.weather.cloudsplendid.ui.home

import app.common.base.core.ad.loadInterstitialAd
import app.city.util.ViewClickHelper

class YXHomeCityWeatherFragmentInitView3(val fragment:YXHomeCityWeatherFragment): ViewClickHelper.ClickListener {
    override fun onEventClick() {
        val activity = fragment.requireActivity()
        // The follow-up action is handed to the ad call and runs from its callback.
        activity.loadInterstitialAd(InitView3OnEventClick1(this))
    }
}
