/*
 * Handles a click by passing a NetSpeedCallback built around this listener to loadInter on the
 * fragment's activity.
 */
package com.ys.weather.cloudsplendid.ui.home

import app.common.loadInter
import app.city.util.ViewClickHelper

class NetSpeedClickListener(val fragment:YXHomeCityWeatherFragment): ViewClickHelper.ClickListener {
    override fun onClick() {
        val activity = fragment.requireActivity()
        activity.loadInter(NetSpeedCallback(this))
    }
}
