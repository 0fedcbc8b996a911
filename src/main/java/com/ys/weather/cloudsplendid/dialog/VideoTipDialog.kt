/*
 * A confirm dialog that takes 80% of the screen width and has no enter or exit animation. Each
 * button first dismisses the dialog and then calls the matching listener method, if a listener was
 * set.
 */
package com.ys.weather.cloudsplendid.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.TextView
import com.ys.weather.cloudsplendid.R

/**
 * Asks before a video ad: confirm plays it, cancel withholds it. Either closes the dialog.
 */
class VideoTipDialog(activity: Activity) : YXBaseDialog(activity) {

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun getContentViewId(): Int = R.layout.dialog_video_tip

    override fun init() {
        // Back and outside touches do nothing, so only the two buttons close the dialog, and each
        // of them reports to the listener.
        setCancelable(false)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            listener?.onConfirm()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
            listener?.onCancel()
        }
    }

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    interface Listener {
        fun onConfirm()
        fun onCancel()
    }
}
