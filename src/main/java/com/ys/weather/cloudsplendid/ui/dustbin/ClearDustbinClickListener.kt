package com.ys.weather.cloudsplendid.ui.dustbin

import app.city.util.MmkvUtil
import app.city.util.ViewClickHelper
import app.city.base.core.common.loadFullAd
import app.city.base.core.common.loadInterstitialAd

class ClearDustbinClickListener(private val activity: DustbinActivity) : ViewClickHelper.EventClickListener {

    override fun onEventClick() {

        loadFullAd(activity) {
            // When the count is zero or unset, the ad still runs but no dialog appears.
            if (MmkvUtil.getInt("dustbinCount", 0) > 0) {
                val clearDustbinDialog = ClearDustbinDialog(activity)
                clearDustbinDialog.setListener(object : ClearDustbinDialog.OnSelectQuitListener {
                    override fun sure() {
                        loadInterstitialAd(activity) {
                            // Reset before the refresh so the activity redraws with zero, then
                            // confirm with the success dialog.
                            MmkvUtil.putInt("dustbinCount", 0)
                            DustbinActivity.refreshDustbin(activity)
                            ClearDustbinSuccessDialog(activity).show()
                        }

                    }

                    override fun cancel() {
                        loadInterstitialAd(activity) {}
                    }
                })
                clearDustbinDialog.show()
            }
        }
    }
}
