/*
 * Shows a dialog from the saved-success layout whose confirm button finishes the owning activity,
 * then dismisses itself. The constructor stores the activity so init can close it and pass the
 * FrameLayout fl_a_g to its loadNative extension with argument 1. The window dims to 0.8, width
 * scale is 0.8, and both animators are null.
 */
package app.sticker.model

import android.animation.AnimatorSet
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.common.loadNative
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.dialog.YXBaseDialog

class SavedSuccessDialog(context: Activity) : YXBaseDialog(context) {
    private val layoutId: Int = R.layout.dialog_successfully_saved
    var activity: Activity? = null

    init {
        this.activity = context
    }

    override fun getContentViewId(): Int {
        return this.layoutId
    }

    fun getHeaderView(): Nothing? {
        return null
    }

    fun getFooterView(): Nothing? {
        return null
    }

    fun getDimAmount(): Float {
        return 0.8f
    }

    override fun init() {
        window?.setDimAmount(getDimAmount())
        findViewById<TextView>(R.id.tv_successfully_saved_sure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The !! throws if activity was set to null after construction.
                activity!!.finish()
                dismiss()
            }
        })
        val activity = this.activity
        if (activity != null) {
            activity.loadNative(findViewById<FrameLayout>(R.id.fl_a_g), 1)
        }
    }

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null
}
