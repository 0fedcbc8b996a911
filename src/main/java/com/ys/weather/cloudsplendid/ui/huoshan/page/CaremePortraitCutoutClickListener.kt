/*
 * Same chain as the other Careme listeners: loadInter, then checkLogin, then
 * CaremeFragment.openFeature with code 6.
 */
package com.ys.weather.cloudsplendid.ui.huoshan.page

import app.city.util.ViewClickHelper
import app.common.checkLogin
import app.common.loadInter

class CaremePortraitCutoutClickListener(val fragment: CaremeFragment) : ViewClickHelper.ClickListener {
    override fun onClick() {
        fragment.requireActivity().loadInter {
            // The login check sits inside the loadInter callback, so it cannot run before
            // loadInter calls back.
            checkLogin(fragment.requireActivity()) {
                CaremeFragment.openFeature(fragment,6)
            }
        }
    }
}
