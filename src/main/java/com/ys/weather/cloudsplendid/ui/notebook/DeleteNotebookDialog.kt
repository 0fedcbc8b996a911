/*
 * The host sets a callback and shows the dialog; init wires the two buttons and loads a native ad
 * into the dialog's container.
 */
package com.ys.weather.cloudsplendid.ui.notebook

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import app.common.click
import app.common.loadNative
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.dialog.YXBaseDialog

/**
 * Asks before a note is deleted; sure calls the callback's delete.
 */
class DeleteNotebookDialog(private val activity: Activity) : YXBaseDialog(activity) {
    /**
     * Without a callback, sure only dismisses the dialog.
     */
    private var callback: DeleteCallback? = null

    fun setCallback(callback: DeleteCallback) {
        this.callback = callback
    }

    override fun getContentViewId(): Int = R.layout.dialog_delete_notebook

    override fun init() {
        activity.loadNative(findViewById<FrameLayout>(R.id.fl_container), 1)
        findViewById<TextView>(R.id.tv_sure).click {
            // The dialog is dismissed before the callback runs, because the callback may finish
            // the activity.
            dismiss()
            callback?.delete()
        }
        findViewById<TextView>(R.id.tv_cancel).click { dismiss() }
    }

    /**
     * The base dialog sizes this dialog with a width scale of 0.8.
     */
    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    interface DeleteCallback {
        fun delete()
    }
}
