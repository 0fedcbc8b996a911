package com.ys.weather.cloudsplendid.ui.planet

import app.city.util.ViewClickHelper
import app.common.loadInter
import com.ys.weather.cloudsplendid.ui.air.AirQualityActivity
import org.jetbrains.anko.internals.AnkoInternals

class PlanetAirQualityListener(val fragment: PlanetFragment) : ViewClickHelper.ClickListener {
    override fun onClick() {
        // AirQualityActivity starts from the completion block, so it runs only when
        // loadInter invokes the callback.
        fragment.requireActivity().loadInter {
            // The empty pair array means no intent extras.
            AnkoInternals.internalStartActivity(fragment.requireActivity(), AirQualityActivity::class.java, arrayOf<Pair<String, Any?>>())
        }
    }
}
