/*
 * Asks whether to reset the stored "dustbinCount", using ClearDustbinDialog opened inside
 * activity.loadFull. Confirming sets the count to 0, refreshes the activity and shows
 * ClearDustbinSuccessDialog, all inside activity.loadInter.
 */
package com.ys.weather.cloudsplendid.ui.dustbin

import app.city.util.MmkvUtil
import app.city.util.ViewClickHelper
import app.common.loadFull
import app.common.loadInter

class ClearDustbinClickListener(private val activity: DustbinActivity) : ViewClickHelper.ClickListener {

    override fun onClick() {

        activity.loadFull {
            // With a count of 0, or no stored value, which defaults to 0, no dialog is shown and
            // the click ends after loadFull.
            if (MmkvUtil.getInt("dustbinCount", 0) > 0) {
                val clearDustbinDialog = ClearDustbinDialog(activity)
                clearDustbinDialog.setOnSelectButtonListener(object : ClearDustbinDialog.OnSelectQuitListener {
                    override fun onQuit() {
                        activity.loadInter {
                            // The count is reset before the refresh, so the activity redraws from
                            // the cleared value.
                            MmkvUtil.putInt("dustbinCount", 0)
                            DustbinActivity.refreshDustbin(activity)
                            ClearDustbinSuccessDialog(activity).show()
                        }

                    }

                    override fun cancel() {
                        activity.loadInter {}
                    }
                })
                clearDustbinDialog.show()
            }
        }
    }
}
