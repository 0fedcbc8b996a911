/*
 * Click handler that calls loadInter and then checkLogin before calling CaremeFragment.openFeature
 * with feature code 11.
 */
package com.ys.weather.cloudsplendid.ui.huoshan.page

import app.city.util.ViewClickHelper
import app.common.checkLogin
import app.common.loadInter

class CaremeStretchRepairClickListener(val fragment: CaremeFragment) : ViewClickHelper.ClickListener {
    override fun onClick() {
        fragment.requireActivity().loadInter {

            // openFeature is not called unless checkLogin invokes this callback.
            checkLogin(fragment.requireActivity()) {
                CaremeFragment.openFeature(fragment,11)
            }
        }
    }
}
