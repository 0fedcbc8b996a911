package com.ys.weather.cloudsplendid.ui.huoshan.page

import app.city.util.ViewClickHelper
import app.city.base.base.common.checkLogin
import app.city.base.base.common.loadInterstitialAd

class CaremeFragmentInitView4(val fragment: CaremeFragment) : ViewClickHelper.EventClickListener {
    override fun onEventClick() {
        // Same ad-then-login chain as the other listeners; only the feature code 6 differs.
        fragment.requireActivity().loadInterstitialAd {
            fragment.requireActivity().checkLogin {
                CaremeFragment.openFeature(fragment,6)
            }
        }
    }
}
