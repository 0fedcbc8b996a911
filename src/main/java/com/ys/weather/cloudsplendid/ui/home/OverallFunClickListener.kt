/*
 * Handles a click by calling loadFull on the fragment's activity; the block it passes starts
 * OverallFunActivityTwo through Anko's startActivity, with no extras.
 */
package com.ys.weather.cloudsplendid.ui.home

import app.common.loadFull
import app.city.util.ViewClickHelper
import org.jetbrains.anko.startActivity

class OverallFunClickListener(val fragment:YXHomeCityWeatherFragment): ViewClickHelper.ClickListener {
    override fun onClick() {
        val activity = fragment.requireActivity()
        activity.loadFull {
            fragment.requireActivity().startActivity<OverallFunActivityTwo>()
        }

    }
}
