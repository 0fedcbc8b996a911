package com.ys.weather.cloudsplendid.ui.mine

import com.umeng.analytics.MobclickAgent
import app.city.util.ViewClickHelper
import app.common.loadInter
import app.ui.web.WebLauncher

class MePrivacyListener(private val activity: MeActivity): ViewClickHelper.ClickListener {
    override fun onClick() {
        // The privacy page opens only from inside the loadInter callback, after the event
        // is logged.
        activity.loadInter{
            MobclickAgent.onEvent(activity,"ysxy")
            WebLauncher.openWebPageWithType(activity,"privacy_agreement","隐私协议")
        }
    }
}
