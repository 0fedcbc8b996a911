package com.ys.weather.cloudsplendid.ui.huoshan.page

import app.city.util.ViewClickHelper
import app.city.base.base.common.checkLogin
import app.city.base.base.common.loadInterstitialAd

class CaremeFragmentInitView3(val fragment: CaremeFragment) : ViewClickHelper.EventClickListener {
    override fun onEventClick() {
        // Order is ad step, then login check; openFeature runs only if both callbacks fire.
        fragment.requireActivity().loadInterstitialAd {

            fragment.requireActivity().checkLogin {
                CaremeFragment.openFeature(fragment,2)
            }
        }
    }
}
