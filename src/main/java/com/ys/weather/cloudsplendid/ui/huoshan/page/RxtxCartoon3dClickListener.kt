/*
 * On click, gives loadDefaultReward a block that switches the activity to home display type 2 and
 * shows the image.
 */
package com.ys.weather.cloudsplendid.ui.huoshan.page

import app.city.util.ViewClickHelper
import app.common.loadDefaultReward

class RxtxCartoon3dClickListener(private val activity: RxtxActivity) :
    ViewClickHelper.ClickListener {
    override fun onClick() {
        // Nothing inside runs unless loadDefaultReward calls this block.
        loadDefaultReward(activity) {
            activity.setHomeDisplayType(2)
            activity.showCurrentImage()
        }
    }
}
