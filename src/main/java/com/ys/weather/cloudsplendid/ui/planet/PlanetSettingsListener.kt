package com.ys.weather.cloudsplendid.ui.planet

import app.city.util.ViewClickHelper.ClickListener
import app.common.loadInter

class PlanetSettingsListener(val fragment: PlanetFragment) : ClickListener {

    override fun onClick() {
        // SettingsFragment is added only from the callback passed to loadInter.
        fragment.requireActivity().loadInter {

            fragment.addFragment(SettingsFragment::class.java)
        }

    }

}
