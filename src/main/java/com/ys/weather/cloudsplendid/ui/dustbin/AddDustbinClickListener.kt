/*
 * Opens AddDustbinDialog from inside the activity.loadFull callback when clicked. Confirming
 * increments the "dustbinCount" value kept in MmkvUtil and refreshes the activity, while either
 * button first goes through activity.loadInter.
 */
package com.ys.weather.cloudsplendid.ui.dustbin

import app.city.util.MmkvUtil
import app.city.util.ViewClickHelper
import app.city.util.showToast
import app.common.loadFull
import app.common.loadInter

class AddDustbinClickListener(private val activity: DustbinActivity) : ViewClickHelper.ClickListener {

    override fun onClick() {
        activity.loadFull {
            val addDustbinDialog = AddDustbinDialog(activity)
            addDustbinDialog.setOnSure(object : AddDustbinDialog.OnClickListener {
                override fun onSure() {
                    activity.loadInter {
                        // The count is capped at 1000: a stored 999 becomes 1000 and refreshes,
                        // while a stored 1000 shows a toast and leaves the value unchanged.
                        if (MmkvUtil.getInt("dustbinCount", 0) < 1000) {
                            MmkvUtil.putInt("dustbinCount", MmkvUtil.getInt("dustbinCount", 0) + 1)
                            DustbinActivity.refreshDustbin(activity)
                        } else showToast("最多支持丢入1000个纸团")
                    }
                }

                override fun cancel() {
                    // Cancel still goes through loadInter, but its block is empty, so nothing is
                    // stored.
                    activity.loadInter {}
                }
            })
            addDustbinDialog.show()
        }

    }
}
