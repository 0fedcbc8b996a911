package com.ys.weather.cloudsplendid.ui.mine

import com.umeng.analytics.MobclickAgent
import app.city.util.ViewClickHelper
import app.common.loadInter
import org.jetbrains.anko.startActivity

class MeFeedbackListener(private val activity: MeActivity):ViewClickHelper.ClickListener {
    override fun onClick() {
        // The event is logged before the activity starts, and both wait on the loadInter
        // callback.
        activity.loadInter{
            MobclickAgent.onEvent(activity,"yjfk")
            activity.startActivity<YXFeedbackActivity>()
        }
    }
}
