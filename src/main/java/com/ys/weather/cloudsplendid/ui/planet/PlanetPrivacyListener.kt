/*
 * Handles a click by calling loadInter and, in its completion block, logging an analytics event
 * and opening the privacy agreement page.
 */
package com.ys.weather.cloudsplendid.ui.planet

import app.city.util.ViewClickHelper
import app.common.loadInter
import app.ui.web.WebLauncher
import com.umeng.analytics.MobclickAgent

class PlanetPrivacyListener(val fragment: PlanetFragment) : ViewClickHelper.ClickListener {
    override fun onClick() {
        fragment.requireActivity().loadInter {
            // The event is recorded only when loadInter runs the block.
            MobclickAgent.onEvent(fragment.requireActivity(), "ysxy")
            WebLauncher.openWebPageWithType(fragment.requireActivity(), "privacy_agreement", "隐私协议")
        }
    }
}
