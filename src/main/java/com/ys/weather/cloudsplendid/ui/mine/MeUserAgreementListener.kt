/*
 * Inside the loadInter block, logs an analytics event and opens the user agreement web page by its
 * type key with its title.
 */
package com.ys.weather.cloudsplendid.ui.mine

import app.common.loadInter
import app.ui.web.WebLauncher
import app.city.util.ViewClickHelper
import com.umeng.analytics.MobclickAgent

class MeUserAgreementListener(
    private val meActivity: MeActivity
) : ViewClickHelper.ClickListener {
    override fun onClick() {
        meActivity.loadInter {
            MobclickAgent.onEvent(meActivity, "xhys")
            WebLauncher.openWebPageWithType(meActivity, "user_agreement", "用户协议")
        }
    }
}
