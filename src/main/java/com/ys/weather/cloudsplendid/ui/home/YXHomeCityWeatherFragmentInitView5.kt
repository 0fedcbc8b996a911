package com.ys.weather.cloudsplendid.ui.home

import app.common.base.core.ad.loadFullAd
import app.city.util.ViewClickHelper
import org.jetbrains.anko.startActivity

class YXHomeCityWeatherFragmentInitView5(val fragment:YXHomeCityWeatherFragment): ViewClickHelper.ClickListener {
    override fun onEventClick() {
        val activity = fragment.requireActivity()
        activity.loadFullAd {
            // Navigation waits for the full-screen ad callback; requireActivity throws there if
            // the fragment is no longer attached.
            fragment.requireActivity().startActivity<OverallFunActivityTwo>()
        }

    }
}
