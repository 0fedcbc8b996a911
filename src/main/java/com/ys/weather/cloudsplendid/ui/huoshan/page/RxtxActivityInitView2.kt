package com.ys.weather.cloudsplendid.ui.huoshan.page

import app.city.util.ViewClickHelper
import app.common.loadFullAd

class RxtxActivityInitView2(private val activity: RxtxActivity) :
    ViewClickHelper.EventClickListener {
    override fun onEventClick() {
        // The save runs only if loadFullAd invokes this block, never directly on click.
        activity.loadFullAd {
            activity.savePictureByType()
        }
    }
}
