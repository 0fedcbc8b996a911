/*
 * Shows a confirmation dialog with cancel and delete buttons that cannot be cancelled by the user,
 * centered on a transparent background at 90% of the screen width. onCreate inflates the layout,
 * records the activity's display metrics and wires the buttons. onAttachedToWindow then sizes the
 * window from those metrics. Pressing delete calls the registered listener before dismissing,
 * while cancel only dismisses.
 */
package app.ui.netspeed

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.ys.weather.cloudsplendid.R
import app.common.loadNative

class NetSpeedDeleteDialog(private val activity: Activity) : Dialog(activity, R.style.UpdateDialog) {

    var deleteListener: OnDeleteListener? = null

    var displayMetrics: DisplayMetrics? = null

    var dialogWidth = 0

    var widthRatio = 1f

    interface OnDeleteListener {
        fun onDeleted()
    }

    /**
     * Runs after onCreate when the dialog is shown, so displayMetrics is already set. The width is
     * widthPixels times the ratio, for example 1080 * 0.9 = 972 px, and the height wraps the
     * content.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val window = this.window
        widthRatio = 0.9F
        dialogWidth = if (widthRatio == 0f) {
            WindowManager.LayoutParams.WRAP_CONTENT
        } else {
            (displayMetrics!!.widthPixels * widthRatio).toInt()
        }
        val layoutParams = window!!.attributes
        layoutParams.width = dialogWidth
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jz_dialog_netspeed_delete)
        setCanceledOnTouchOutside(false)
        // Back presses and outside touches cannot close the dialog, so the two buttons are the
        // user's only way to close it.
        setCancelable(false)
        window!!.attributes.gravity = Gravity.CENTER
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        displayMetrics = activity.resources.displayMetrics
        initViews()
    }

    private fun initViews() {
        findViewById<View>(R.id.btn_cancel).setOnClickListener(ButtonClickListener())

        findViewById<View>(R.id.btn_delete).setOnClickListener(ButtonClickListener())
        
        val flContainer = findViewById<FrameLayout>(R.id.fl_a_container)
        activity.loadNative(flContainer)
    }

    inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.btn_cancel -> {
                    dismiss()
                }
                R.id.btn_delete -> {
                    // The listener is notified before dismissal, and a null listener makes delete
                    // behave like cancel.
                    deleteListener?.onDeleted()
                    dismiss()
                }
            }
        }
    }

    fun setOnDeleteListener(listener: OnDeleteListener?) {
        this.deleteListener = listener
    }
}
