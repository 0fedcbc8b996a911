package com.ys.weather.cloudsplendid.ui.huoshan.dialog

import android.animation.AnimatorSet
import android.app.Activity
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.dialog.YXBaseDialog

/**
 * Shown while a picture is being made; it cannot be closed by the user, the screen dismisses it.
 */
class HmcLoadingDialog(activity: Activity) : YXBaseDialog(activity) {

    override fun getContentViewId(): Int = R.layout.dialog_hmc_loading

    override fun init() {
        setCancelable(false)
    }

    override fun setWidthScale(): Float = 0.4f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null
}
