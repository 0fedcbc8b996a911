/*
 * Handles a click by calling loadInter and, in its completion block, logging an analytics event
 * and opening the user agreement page.
 */
package com.ys.weather.cloudsplendid.ui.planet

import app.city.util.ViewClickHelper
import app.common.loadInter
import app.ui.web.WebLauncher
import com.umeng.analytics.MobclickAgent

class PlanetUserAgreementListener(val fragment: PlanetFragment) : ViewClickHelper.ClickListener {
    override fun onClick() {
        fragment.requireActivity().loadInter {
            MobclickAgent.onEvent(fragment.requireActivity(), "xhys")
            // Takes the fragment's context here, while the event above takes its activity.
            WebLauncher.openWebPageWithType(fragment.requireContext(), "user_agreement", "用户协议")
        }
    }
}
