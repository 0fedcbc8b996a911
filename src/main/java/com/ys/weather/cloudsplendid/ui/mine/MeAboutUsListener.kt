package com.ys.weather.cloudsplendid.ui.mine

import com.umeng.analytics.MobclickAgent
import app.city.util.ViewClickHelper
import app.common.loadInter
import org.jetbrains.anko.startActivity

class MeAboutUsListener(private val activity: MeActivity):ViewClickHelper.ClickListener{
    override fun onClick() {
        // Logging and navigation sit inside the loadInter callback, so neither happens
        // unless that callback runs.
        activity.loadInter{
            MobclickAgent.onEvent(activity,"gywm")
            activity.startActivity<YXAboutUsActivity>()
        }
    }
}
