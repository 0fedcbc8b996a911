package com.ys.weather.cloudsplendid.ui.mine

import app.city.util.ViewClickHelper
import app.common.loadInterstitialAd
import app.ui.web.WebLauncher

class MeActivityInitView14(val activity: MeActivity) : ViewClickHelper.EventClickListener {

    override fun onEventClick() {

        activity.loadInterstitialAd {
            // Opens a fixed external URL; no login state or parameters are passed.
            WebLauncher.openWebPage(
                activity = activity,
                url = "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                showTitle = "备案",
            )
        }


    }

}
