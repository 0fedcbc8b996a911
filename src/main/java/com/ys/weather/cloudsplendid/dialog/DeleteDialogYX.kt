/*
 * Shows an account-cancellation dialog whose wording depends on the step it was built with: step 1
 * shows a deletion confirmation, and any other value shows a cancellation notice. init fills the
 * title, body and confirm text, then wires the buttons. Confirm calls the registered listener and
 * dismisses, while cancel only dismisses.
 */
package com.ys.weather.cloudsplendid.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.text.Html
import android.widget.FrameLayout
import android.widget.TextView
import app.common.click
import app.common.loadNative
import com.ys.weather.cloudsplendid.R

class DeleteDialogYX constructor(
    context: Activity,
    private var step: Int
) : YXBaseDialog(context) {

    /**
     * Stays null until setSurekListen is called, and in that case a confirm tap only closes the
     * dialog.
     */
    var onClickListen: OnClickListen? = null
    val activity = context

    fun setSurekListen(listen: OnClickListen) {
        onClickListen = listen
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_delete
    }


    override fun init() {
        // Only 1 selects the confirmation text; 0, 2 or any other value takes the else branch.
        if (step == 1) {
            findViewById<TextView>(R.id.tv_sure).apply {
                text = "确定"
            }
            findViewById<TextView>(R.id.tv_title).text = "确认注销"
            // Html.fromHtml renders the font tag, so the enclosed phrase appears in red.
            findViewById<TextView>(R.id.tv_content).text =
                Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        } else {
            findViewById<TextView>(R.id.tv_sure).apply {
                text = "注销"
            }
            findViewById<TextView>(R.id.tv_title).text = "注销提示"
            findViewById<TextView>(R.id.tv_content).text =
                Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }

        findViewById<TextView>(R.id.tv_sure).click {
            // The listener runs before dismiss, so its work starts while the dialog is still
            // showing.
            onClickListen?.onClick()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }
        // The ad container belongs to this dialog's layout, not to the activity
        activity?.let {
            it.loadNative(findViewById<FrameLayout>(R.id.fl_a_p), 1)
        }
    }

    interface OnClickListen {
        fun onClick()
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    /**
     * Both animation hooks return null, so no AnimatorSet is supplied to the base dialog.
     */
    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }
}
