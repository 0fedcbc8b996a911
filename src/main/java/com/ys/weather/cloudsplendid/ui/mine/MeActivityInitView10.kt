package com.ys.weather.cloudsplendid.ui.mine

import app.city.util.ViewClickHelper
import app.common.loadInterstitialAd
import app.ui.web.WebLauncher

class MeActivityInitView10(val activity: MeActivity) : ViewClickHelper.EventClickListener {

    override fun onEventClick() {

        // The agreement page opens only from the callback passed to loadInterstitialAd, not
        // directly on click.
        activity.loadInterstitialAd {
            WebLauncher.openAgreementPage(
                activity = activity,
                agreementKey = "detailed_list_agreement",
                showTitle = "收集个人信息明示清单",
            )
        }

    }
}
