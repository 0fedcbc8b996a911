/*
 * Opens a fixed web page through WebLauncher.openWebPage, but only when the callback passed to
 * loadInter runs after the click.
 */
package com.ys.weather.cloudsplendid.ui.mine

import app.city.util.ViewClickHelper
import app.common.loadInter
import app.ui.web.WebLauncher

class MeRecordListener(val activity: MeActivity) : ViewClickHelper.ClickListener {

    override fun onClick() {

        activity.loadInter {
            WebLauncher.openWebPage(
                context = activity,
                url = "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                title = "备案",
            )
        }


    }

}
