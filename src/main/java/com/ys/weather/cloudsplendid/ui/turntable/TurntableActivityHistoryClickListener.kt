package com.ys.weather.cloudsplendid.ui.turntable

import app.city.util.ViewClickHelper
import app.common.loadInter
import org.jetbrains.anko.internals.AnkoInternals

/**
 * HistoricalDecisionsActivity opens only from the loadInter callback, never straight from
 * the click; no intent extras are passed.
 */
class TurntableActivityHistoryClickListener(private val activity: TurntableActivity) : ViewClickHelper.ClickListener {
    override fun onClick() {
        activity.loadInter {
            AnkoInternals.internalStartActivity(activity, HistoricalDecisionsActivity::class.java, emptyArray())
        }
    }

}
