package com.ys.weather.cloudsplendid.ui.mine

import com.umeng.analytics.MobclickAgent
import app.city.util.ViewClickHelper
import com.ys.weather.cloudsplendid.app.common.loadInterstitialAd
import org.jetbrains.anko.startActivity

class MeActivityInitView6(private val activity: MeActivity):ViewClickHelper.EventClickListener {
    override fun onEventClick() {
        // The event is logged before the activity starts, and both wait on the loadInterstitialAd
        // callback.
        activity.loadInterstitialAd{
            MobclickAgent.onEvent(activity,"yjfk")
            activity.startActivity<YXFeedbackActivity>()
        }
    }
}
