/*
 * Click handler that calls loadInter, then checkLogin inside its callback, before opening feature
 * code 2.
 */
package com.ys.weather.cloudsplendid.ui.huoshan.page

import app.city.util.ViewClickHelper
import app.common.checkLogin
import app.common.loadInter

class CaremeOldPhotoRepairClickListener(val fragment: CaremeFragment) : ViewClickHelper.ClickListener {
    override fun onClick() {
        fragment.requireActivity().loadInter {

            // requireActivity throws if the fragment is detached by the time this callback runs.
            checkLogin(fragment.requireActivity()) {
                CaremeFragment.openFeature(fragment,2)
            }
        }
    }
}
