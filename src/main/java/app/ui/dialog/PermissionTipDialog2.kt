/*
 * Shows an 80%-width permission tip dialog with no enter or exit animations. The constructor
 * stores the host context and a type code. Init then calls loadNative with the content container
 * and picks the message by that code. Confirm notifies the optional Callback and then dismisses,
 * while cancel only dismisses.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ys.weather.cloudsplendid.R
import app.common.loadNative
import com.ys.weather.cloudsplendid.dialog.YXBaseDialog

class PermissionTipDialog2(context: Context, permissionType: Int) :
    YXBaseDialog(context) {
    /**
     * Must be an Activity, because init casts it; any other Context throws ClassCastException
     * there.
     */
    var hostContext: Context? = null
    /**
     * Codes 1 to 4 select storage, camera, location and GPS-switch texts; any other value keeps
     * the layout's own text.
     */
    var permissionType: Int = 1
    @JvmField var callback: Callback? = null

    init {
        this.hostContext = context
        this.permissionType = permissionType
    }

    override fun getContentViewId(): Int =
        R.layout.qt_dialog_other_permission_tip

    fun getHeaderView(): Nothing? {
        return null
    }

    val footerView: Nothing?
        get() = null

    @SuppressLint("SetTextI18n")
    override fun init() {
        (hostContext as Activity).loadNative(findViewById<FrameLayout>(R.id.fl_container), 1)
        //1.存储权限 2.照相 3.定位权限 4。gps开关
        if (permissionType == 1) {
            (findViewById<TextView>(R.id.tv_content)).text = "需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限"
        } else if (permissionType == 2) {
            (findViewById<TextView>(R.id.tv_content)).text = "需要访问您的“相机权限”，才能拍摄图片和视频，请开启权限，方便您继续使用功能"
        } else if (permissionType == 3) {
            (findViewById<TextView>(R.id.tv_content)).text = "需要访问您的“定位权限”，基于您的位置信息提供当地天气信息，请开启权限"
        } else if (permissionType == 4) {
            (findViewById<TextView>(R.id.tv_content)).text = "需要开启定位权限来获取位置信息"
        }
        (findViewById<TextView>(R.id.bt_quit)).setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                // The callback runs before dismiss, so it fires while the dialog is still showing.
                if (callback != null) callback!!.onConfirm()
                dismiss()
            }
        })

        (findViewById<TextView>(R.id.bt_cancle)).setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                dismiss()
            }
        })
    }

    override fun setWidthScale(): Float =
        0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    /**
     * Can be called any time before confirm is tapped, since the listener reads the field at click
     * time.
     */
    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    interface Callback {
        fun onConfirm()
    }
}
