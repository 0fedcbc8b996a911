/*
 * Opens AlarmActivity on click, passing the navigation as the callback to loadInter on the
 * fragment's host activity.
 */
package com.ys.weather.cloudsplendid.ui.huoshan.page

import app.city.util.ViewClickHelper
import app.common.loadInter

class CaremeAlarmClickListener(val fragment: CaremeFragment) : ViewClickHelper.ClickListener {
    override fun onClick() {

        fragment.requireActivity().loadInter {
            AlarmActivity.open(fragment.requireActivity())
        }
    }
}
