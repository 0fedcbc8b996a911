package com.ys.weather.cloudsplendid.ui.turntable

import app.city.util.ViewClickHelper
import app.city.base.core.common.loadInterstitialAd
import org.jetbrains.anko.internals.AnkoInternals

/**
 * HistoricalDecisionsActivity opens only from the loadInterstitialAd callback, never straight from
 * the click; no intent extras are passed.
 */
class TurntableActivityInitView3(private val activity: TurntableActivity) : ViewClickHelper.EventClickListener {
    override fun onEventClick() {
        activity.loadInterstitialAd {
            AnkoInternals.internalStartActivity(activity, HistoricalDecisionsActivity::class.java, emptyArray())
        }
    }

}
