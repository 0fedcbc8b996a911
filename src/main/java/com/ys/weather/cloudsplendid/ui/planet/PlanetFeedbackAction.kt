package com.ys.weather.cloudsplendid.ui.planet

import com.umeng.analytics.MobclickAgent
import com.ys.weather.cloudsplendid.ui.mine.YXFeedbackActivity
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Invoking this object opens the feedback screen, reaching the fragment
 * through clickListener.
 */
class PlanetFeedbackAction(val clickListener: PlanetSettingsListener) : () -> Unit {
    override fun invoke() {
        // The event is logged before the feedback screen starts.
        MobclickAgent.onEvent(clickListener.fragment.requireActivity(), "yjfk")
        AnkoInternals.internalStartActivity(clickListener.fragment.requireActivity(), YXFeedbackActivity::class.java, arrayOf<Pair<String, Any?>>())
    }
}
