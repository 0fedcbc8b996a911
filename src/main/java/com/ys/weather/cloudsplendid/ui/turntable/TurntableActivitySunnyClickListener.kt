package com.ys.weather.cloudsplendid.ui.turntable

import app.city.util.ViewClickHelper
import app.common.loadInter
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Opening SunnyActivitiesActivity is handed to loadInter as its callback, so the click
 * never starts it directly.
 */
class TurntableActivitySunnyClickListener(private val activity: TurntableActivity) : ViewClickHelper.ClickListener {
    override fun onClick() {
        activity.loadInter {
            AnkoInternals.internalStartActivity(activity, SunnyActivitiesActivity::class.java, emptyArray())
        }

    }

}
