/*
 * Click handler: passes loadDefaultReward a block that sets home display type 4, then shows the
 * activity's current image.
 */
package com.ys.weather.cloudsplendid.ui.huoshan.page

import app.city.util.ViewClickHelper
import app.common.loadDefaultReward

class RxtxDemonClickListener(
    private val activity: RxtxActivity
) : ViewClickHelper.ClickListener {
    override fun onClick() {
        loadDefaultReward(activity) {
            activity.setHomeDisplayType(4)
            activity.showCurrentImage()
        }
    }
}
