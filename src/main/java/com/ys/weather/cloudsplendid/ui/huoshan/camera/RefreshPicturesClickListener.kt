package com.ys.weather.cloudsplendid.ui.huoshan.camera

import app.city.util.ViewClickHelper
import app.common.loadInter

class RefreshPicturesClickListener(val activity: HmcSelectPictureBaseVMActivity): ViewClickHelper.ClickListener {
    override fun onClick() {
        // The refresh runs only inside the callback passed to loadInter.
        activity.loadInter {
            activity.refreshData()
        }
    }
}
