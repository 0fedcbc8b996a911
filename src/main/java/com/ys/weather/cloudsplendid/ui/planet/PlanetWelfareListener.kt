package com.ys.weather.cloudsplendid.ui.planet

import app.city.util.ViewClickHelper
import app.common.loadInter

class PlanetWelfareListener(val fragment: PlanetFragment) : ViewClickHelper.ClickListener {
    override fun onClick() {
        // The completion block is empty, so this click only calls loadInter.
        fragment.requireActivity().loadInter {

        }
    }
}
