/*
 * Shows a tip dialog with an ad container and one sure button. Type 1 replaces the title and
 * content texts and makes the button call the listener; any other type keeps the layout's texts,
 * and the button only dismisses.
 */
package app.ui.dialog.common.home.popup.view

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.common.loadNative
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.dialog.YXBaseDialog

class RxrhTipDialog(mContext: Context, val type: Int = 0) : YXBaseDialog(mContext) {
    override fun getContentViewId(): Int = layoutId

    var dialogContext: Context = mContext
    var listener: OnSureClickListener? = null
    private val layoutId = R.layout.dialog_rxrh_tip
    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    override fun setWidthScale(): Float = 0.8f

    fun setOnSureClickListener(listener: OnSureClickListener?) {
        this.listener = listener
    }

    /**
     * dialogContext must be an Activity, or the cast throws before any text or handler is set.
     */
    override fun init() {
        (dialogContext as Activity).let { activity ->
            findViewById<FrameLayout>(R.id.fl_container).apply {
                activity.loadNative(this, 1)
            }
        }
        if (type == 1){
            findViewById<TextView>(R.id.tv_title).text = "保存成功"
            findViewById<TextView>(R.id.tv_content).text = "已成功保存至相册"
        }
        findViewById<TextView>(R.id.tv_rxrh_tip_sure).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // For the default type 0, a listener that has been set is still never called.
                if (type == 1){
                    listener?.onConfirm()
                }
                dismiss()
            }
        })
    }

    interface OnSureClickListener {
        fun onConfirm()
    }
}
