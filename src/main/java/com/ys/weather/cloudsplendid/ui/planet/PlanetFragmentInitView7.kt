package com.ys.weather.cloudsplendid.ui.planet

import app.city.util.ViewClickHelper.EventClickListener
import app.common.loadInterstitialAd

class PlanetFragmentInitView7(private val fragment: PlanetFragment) : EventClickListener {

    override fun onEventClick() {
        // SettingsFragment is added only from the callback passed to loadInterstitialAd.
        loadInterstitialAd(fragment.requireActivity()) {

            addFragment(SettingsFragment::class.java)
        }

    }

}
