/*
 * A failure notice at 80% width with no enter or exit animation; its confirm button only dismisses
 * it.
 */
package com.ys.weather.cloudsplendid.ui.huoshan.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.TextView
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.dialog.YXBaseDialog

/**
 * Tells that the picture could not be made; its button closes it.
 */
class HmcRXMHFailDialog(activity: Activity) : YXBaseDialog(activity) {

    override fun getContentViewId(): Int = R.layout.dialog_hmc_rxmh_fail

    override fun init() {
        // No result is reported back; confirming only closes the dialog.
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener { dismiss() }
    }

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null
}
