/*
 * A confirmation dialog for deleting a wish, with a native ad slot. Sure dismisses and then calls
 * the confirm listener; cancel only dismisses. The deletion itself happens entirely in whatever
 * listener the caller installs.
 */
package com.ys.weather.cloudsplendid.ui.wish

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import app.common.click
import app.common.loadNative
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.dialog.YXBaseDialog

/**
 * Asks before a wish is deleted; sure calls the confirm listener.
 */
class DeleteWishDialog(private val activity: Activity) : YXBaseDialog(activity) {
    /**
     * With no listener set, sure simply closes the dialog.
     */
    private var confirmListener: DeleteConfirmListener? = null

    fun setOnConfirmListener(listener: DeleteConfirmListener) {
        confirmListener = listener
    }

    override fun getContentViewId(): Int = R.layout.dialog_delete_wish

    override fun init() {
        activity.loadNative(findViewById<FrameLayout>(R.id.fl_container), 1)
        findViewById<TextView>(R.id.tv_sure).click {
            // Dismissing first means a listener that finishes the activity, as
            // DeleteWishClickListener does, runs with the dialog already closed.
            dismiss()
            confirmListener?.onConfirmDelete()
        }
        findViewById<TextView>(R.id.tv_cancel).click { dismiss() }
    }

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    interface DeleteConfirmListener {
        fun onConfirmDelete()
    }
}
