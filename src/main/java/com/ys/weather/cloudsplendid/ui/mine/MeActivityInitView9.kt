package com.ys.weather.cloudsplendid.ui.mine

import app.city.util.ViewClickHelper
import com.ys.weather.cloudsplendid.app.common.loadInterstitialAd
import app.ui.web.WebLauncher

class MeActivityInitView9(private val activity: MeActivity):ViewClickHelper.EventClickListener {
    override fun onEventClick() {
        // Unlike the other entries, no analytics event is logged here before the page opens.
        activity.loadInterstitialAd {
            WebLauncher.openWebPage(activity,"sdk_list_agreement","第三方SDK列表")
        }
    }
}
