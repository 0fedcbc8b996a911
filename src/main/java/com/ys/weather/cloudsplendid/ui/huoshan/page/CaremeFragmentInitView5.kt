package com.ys.weather.cloudsplendid.ui.huoshan.page

import app.city.util.ViewClickHelper
import app.city.base.base.common.checkLogin
import app.city.base.base.common.loadInterstitialAd

class CaremeFragmentInitView5(val fragment: CaremeFragment) : ViewClickHelper.EventClickListener {
    override fun onEventClick() {
        fragment.requireActivity().loadInterstitialAd {

            fragment.requireActivity().checkLogin {
                // Feature code 11 here; the ad step and login check must both complete first.
                CaremeFragment.openFeature(fragment,11)
            }
        }
    }
}
