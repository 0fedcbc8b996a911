package com.ys.weather.cloudsplendid.ui.huoshan.page

import app.city.util.ViewClickHelper
import app.common.loadDefaultReward

/**
 * Click listener that gates its follow-up behind the default reward flow.
 */
class RxtxActivityInitView7(
    private val activity: RxtxActivity
) : ViewClickHelper.EventClickListener {
    override fun onEventClick() {
        // The follow-up is handed over as RxtxActivityInitView7OnEventClick1, holding this
        // listener.
        loadDefaultReward(activity, RxtxActivityInitView7OnEventClick1(this))
    }
}
