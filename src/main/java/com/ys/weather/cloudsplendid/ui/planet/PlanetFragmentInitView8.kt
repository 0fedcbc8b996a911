package com.ys.weather.cloudsplendid.ui.planet

import app.city.util.ViewClickHelper.EventClickListener
import app.common.loadInterstitialAd
import com.umeng.analytics.MobclickAgent
import com.ys.weather.cloudsplendid.ui.mine.YXAboutUsActivity
import org.jetbrains.anko.internals.AnkoInternals

class PlanetFragmentInitView8(private val fragment: PlanetFragment) : EventClickListener {

    override fun onEventClick() {
        // The analytics event and activity start both run in the loadInterstitialAd callback, not
        // directly on click.
        loadInterstitialAd(fragment.requireActivity()) {
            MobclickAgent.onEvent(fragment.requireActivity(), "gywm")
            AnkoInternals.internalStartActivity(fragment.requireActivity(), YXAboutUsActivity::class.java, emptyArray())

        }
    }

}
