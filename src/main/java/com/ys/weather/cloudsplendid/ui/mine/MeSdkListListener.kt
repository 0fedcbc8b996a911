/*
 * On click, and only from within the loadInter callback, opens the third-party SDK list web page;
 * no analytics event is logged.
 */
package com.ys.weather.cloudsplendid.ui.mine

import app.city.util.ViewClickHelper
import app.common.loadInter
import app.ui.web.WebLauncher

class MeSdkListListener(private val activity: MeActivity):ViewClickHelper.ClickListener {
    override fun onClick() {
        activity.loadInter {
            WebLauncher.openWebPageWithType(activity,"sdk_list_agreement","第三方SDK列表")
        }
    }
}
