/*
 * Shows a confirmation dialog for withdrawing consent to the privacy policy and user agreement.
 * The confirm button runs the registered listener and then dismisses, while cancel only dismisses.
 * During init the dialog also fills the explanatory text and passes its fl_a_m FrameLayout to
 * loadNative.
 */
package com.ys.weather.cloudsplendid.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import app.common.click
import app.common.loadNative
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.util.SpanUtils

class DeleteUserDialogYX(val context: Activity) : YXBaseDialog(context) {
    override fun setWidthScale() = 0.8f
    override fun getContentViewId(): Int =
        R.layout.dialog_delete_user
    override fun setEnterAnim(): AnimatorSet? = null
    override fun setExitAnim(): AnimatorSet? = null
    /**
     * Stays null until setSureListen is called; confirming then only dismisses.
     */
    var onClickListen: OnClickListen? = null

    override fun init() {
        findViewById<TextView>(R.id.tv_sure).click {
            // The listener runs before dismiss, so it fires while the dialog is still showing.
            onClickListen?.onClick()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }
        // The app name from R.string.app_name is spliced into the text three times, and create()
        // builds the result for tv_content.
        SpanUtils.with(findViewById(R.id.tv_content)).append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对").append(context.getString(R.string.app_name)).append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为").append(context.getString(R.string.app_name)).append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供").append(context.getString(R.string.app_name)).append("的服务。确定撤销?").create()
        // context is a non-null Activity, so this block always runs.
        context?.run {
            var layout = this@DeleteUserDialogYX.findViewById<FrameLayout>(R.id.fl_a_m)
            loadNative(layout, 1)
        }
    }

    fun setSureListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClick()
    }
}
