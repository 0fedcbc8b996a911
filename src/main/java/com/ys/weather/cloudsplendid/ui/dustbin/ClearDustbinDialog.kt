/*
 * Asks the user to confirm clearing, with a native ad placed in fl_container. Each of the two
 * buttons calls its matching listener method, if a listener is set, and then dismisses the dialog.
 */
package com.ys.weather.cloudsplendid.ui.dustbin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.dialog.YXBaseDialog

import app.common.loadNative

//清空垃圾点弹窗
class ClearDustbinDialog(context: Context) : YXBaseDialog(context) {
    var listener: OnSelectQuitListener? = null
    /**
     * The stored context is cast to Activity in init, so a context that is not an Activity throws
     * there.
     */
    var tcontext: Context? = context
    override fun getContentViewId(): Int = R.layout.dialog_clear_dustbin

    @SuppressLint("SetTextI18n")
    override fun init() {
        (tcontext as Activity).run {
            this.loadNative(this@ClearDustbinDialog.findViewById<FrameLayout>(R.id.fl_container), 1)
        }
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            // With no listener set, the button only dismisses the dialog.
            if (listener != null) listener!!.onQuit()
            dismiss()
        }
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {  //cancel
            if (listener != null) listener!!.cancel()
            dismiss()
        }
    }

    override fun setWidthScale(): Float = 0.8f
    /**
     * A Nothing? return type allows only null, so this dialog opens and closes without animation.
     */
    override fun setEnterAnim(): Nothing? = null
    override fun setExitAnim(): Nothing? = null

    interface OnSelectQuitListener {
        fun onQuit()
        fun cancel()
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }
}
