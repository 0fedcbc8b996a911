package com.ys.weather.cloudsplendid.ui.huoshan.page

import app.city.util.ViewClickHelper
import app.common.loadDefaultReward

class RxtxActivityInitView7(private val activity: RxtxActivity) :
    ViewClickHelper.EventClickListener {
    override fun onEventClick() {
        // Type 3 is applied, then redrawn, only when loadDefaultReward invokes this block.
        activity.loadDefaultReward {
            activity.setHomeDisplayType(3)
            activity.showCurrentImage()
        }
    }
}
