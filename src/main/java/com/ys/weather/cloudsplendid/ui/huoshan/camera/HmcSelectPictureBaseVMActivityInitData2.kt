package com.ys.weather.cloudsplendid.ui.huoshan.camera

import app.city.util.ViewClickHelper
import app.common.base.core.ext.loadInterstitialAd

class HmcSelectPictureBaseVMActivityInitData2(val activity: HmcSelectPictureBaseVMActivity): ViewClickHelper.ClickListener {
    override fun onEventClick() {
        // The refresh runs only inside the callback passed to loadInterstitialAd.
        activity.loadInterstitialAd {
            activity.refreshData()
        }
    }
}
