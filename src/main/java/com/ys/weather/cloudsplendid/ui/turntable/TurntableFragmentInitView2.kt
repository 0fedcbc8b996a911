package com.ys.weather.cloudsplendid.ui.turntable

import app.city.base.core.common.loadInterstitialAd
import app.city.util.ViewClickHelper
import org.jetbrains.anko.startActivity

class TurntableFragmentInitView2(private val fragment: TurntableFragment) :
    ViewClickHelper.ClickListener {
    override fun onEventClick() {
        // The history screen is started inside the callback, so it opens only if
        // loadInterstitialAd invokes this block.
        fragment.requireActivity().loadInterstitialAd {
            fragment.requireActivity().startActivity<HistoricalDecisionsActivity>()
        }
    }

}
