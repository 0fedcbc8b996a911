package com.ys.weather.cloudsplendid.ui.mine

import app.city.util.ViewClickHelper
import app.common.loadInter
import app.ui.web.WebLauncher

class MePersonalInfoListListener(val activity: MeActivity) : ViewClickHelper.ClickListener {

    override fun onClick() {

        // The agreement page opens only from the callback passed to loadInter, not
        // directly on click.
        activity.loadInter {
            WebLauncher.openWebPageWithType(
                context = activity,
                url = "detailed_list_agreement",
                title = "收集个人信息明示清单",
            )
        }

    }
}
