package com.ys.weather.cloudsplendid.ui.huoshan.page

import app.city.util.ViewClickHelper
import app.city.base.base.common.loadInterstitialAd

class CaremeFragmentInitView2(val fragment: CaremeFragment) : ViewClickHelper.EventClickListener {
    override fun onEventClick() {

        // AlarmActivity opens only from this callback, after the interstitial step.
        fragment.requireActivity().loadInterstitialAd(){
            AlarmActivity.open(fragment.requireActivity())
        }
    }
}
