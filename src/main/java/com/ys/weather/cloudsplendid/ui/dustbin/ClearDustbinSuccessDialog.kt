/*
 * Dialog confirming that the dustbin was emptied, with a native ad placed in its container and a
 * button that closes it; it uses a 0.8 width scale and no animations.
 */
package com.ys.weather.cloudsplendid.ui.dustbin

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import app.common.click
import app.common.loadNative
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.dialog.YXBaseDialog

/**
 * Tells that the dustbin was emptied.
 */
class ClearDustbinSuccessDialog(private val activity: Activity) : YXBaseDialog(activity) {

    override fun getContentViewId(): Int = R.layout.dialog_clear_dustbin_success

    override fun init() {
        activity.loadNative(findViewById<FrameLayout>(R.id.fl_container), 1)
        findViewById<TextView>(R.id.tv_know).click { dismiss() }
    }

    override fun setWidthScale(): Float = 0.8f

    /**
     * Null for both enter and exit, so the dialog appears and disappears without an animator set.
     */
    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null
}
