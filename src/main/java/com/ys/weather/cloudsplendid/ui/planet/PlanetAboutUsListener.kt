package com.ys.weather.cloudsplendid.ui.planet

import app.city.util.ViewClickHelper.ClickListener
import app.common.loadInter
import com.umeng.analytics.MobclickAgent
import com.ys.weather.cloudsplendid.ui.mine.YXAboutUsActivity
import org.jetbrains.anko.internals.AnkoInternals

class PlanetAboutUsListener(private val fragment: PlanetFragment) : ClickListener {

    override fun onClick() {
        // The analytics event and activity start both run in the loadInter callback, not
        // directly on click.
        fragment.requireActivity().loadInter {
            MobclickAgent.onEvent(fragment.requireActivity(), "gywm")
            AnkoInternals.internalStartActivity(fragment.requireActivity(), YXAboutUsActivity::class.java, emptyArray())

        }
    }

}
