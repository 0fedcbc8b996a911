package com.ys.weather.cloudsplendid.ui.huoshan.page

import app.city.util.ViewClickHelper
import app.common.loadFull

class RxtxSaveClickListener(private val activity: RxtxActivity) :
    ViewClickHelper.ClickListener {
    override fun onClick() {
        // The save runs only if loadFull invokes this block, never directly on click.
        activity.loadFull {
            activity.savePictureByType()
        }
    }
}
