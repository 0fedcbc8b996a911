package com.ys.weather.cloudsplendid.ui.planet

import com.umeng.analytics.MobclickAgent
import com.ys.weather.cloudsplendid.ui.mine.YXFeedbackActivity
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Invoking this object performs PlanetFragmentInitView7's click action, reaching the fragment
 * through clickListener.
 */
class PlanetFragmentInitView7OnEventClick1(val clickListener: PlanetFragmentInitView7) : () -> Unit {
    override fun invoke() {
        // The event is logged before the feedback screen starts.
        MobclickAgent.onEvent(clickListener.fragment.requireActivity(), "yjfk")
        AnkoInternals.internalStartActivity(clickListener.fragment.requireActivity(), YXFeedbackActivity::class.java, arrayOf<Pair<String, Any?>>())
    }
}
