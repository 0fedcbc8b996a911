package com.ys.weather.cloudsplendid.ui.huoshan.page

import app.city.util.ViewClickHelper
import app.common.loadDefaultReward

class RxtxActivityInitView9(
    private val activity: RxtxActivity
) : ViewClickHelper.EventClickListener {
    override fun onEventClick() {
        loadDefaultReward(activity) {
            // Inside the reward callback, display type 5 is set before the current image is shown.
            RxtxActivity.setHomeDisplayType(activity, 5)
            RxtxActivity.invokeShowCurrentImage(activity)
        }
    }
}
