package com.ys.weather.cloudsplendid.ui.turntable

import app.city.base.core.common.loadInterstitialAd
import app.city.util.ViewClickHelper

class TurntableFragmentInitView1(private val fragment: TurntableFragment) :
    ViewClickHelper.ClickListener {
    override fun onEventClick() {
        // Only shows an interstitial; the callback is empty, so nothing follows the ad.
        fragment.requireActivity().loadInterstitialAd {

        }
    }

}
