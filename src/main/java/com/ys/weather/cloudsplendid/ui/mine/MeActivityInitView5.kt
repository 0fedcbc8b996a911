package com.ys.weather.cloudsplendid.ui.mine

import com.umeng.analytics.MobclickAgent
import app.city.util.ViewClickHelper
import com.ys.weather.cloudsplendid.app.common.loadInterstitialAd
import org.jetbrains.anko.startActivity

class MeActivityInitView5(private val activity: MeActivity):ViewClickHelper.EventClickListener{
    override fun onEventClick() {
        // Logging and navigation sit inside the loadInterstitialAd callback, so neither happens
        // unless that callback runs.
        activity.loadInterstitialAd{
            MobclickAgent.onEvent(activity,"gywm")
            activity.startActivity<YXAboutUsActivity>()
        }
    }
}
