/*
 * A dialog for editing the decision title, with a native ad slot above the text field. init fills
 * the field from the constructor's title, and sure passes the trimmed text to the listener set
 * through setModifyListener. Sure never dismisses by itself; the listener must do so, while cancel
 * dismisses directly.
 */
package com.ys.weather.cloudsplendid.ui.turntable.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import app.common.click
import app.common.loadNative
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.dialog.YXBaseDialog

/**
 * Edits the decision title, starting from the given one; sure hands a non-blank title to the
 * listener, which closes the dialog.
 */
class ModifyTitleDialog(private val activity: Activity, private val title: String) : YXBaseDialog(activity) {
    /**
     * Null until setModifyListener is called; before that, sure does nothing.
     */
    private var modifyListener: OnModifyListener? = null

    fun setModifyListener(listener: OnModifyListener) {
        modifyListener = listener
    }

    override fun getContentViewId(): Int = R.layout.dialog_modify_title

    override fun init() {
        activity.loadNative(findViewById<FrameLayout>(R.id.fl_container), 1)
        val input = findViewById<EditText>(R.id.et_modify_title)
        // The field starts from the constructor value every time the dialog is created, so a
        // cached instance keeps that first title.
        input.setText(title)
        findViewById<TextView>(R.id.tv_sure).click {
            // Trimming means an input of only spaces becomes empty and is ignored, leaving the
            // dialog open.
            val content = input.text.toString().trim()
            if (content.isNotEmpty()) modifyListener?.modify(content)
        }
        findViewById<TextView>(R.id.tv_cancel).click { dismiss() }
    }

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    interface OnModifyListener {
        fun modify(content: String)
    }
}
