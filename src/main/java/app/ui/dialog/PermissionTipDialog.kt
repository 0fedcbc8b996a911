/*
 * Shows a tip that a permission is unavailable, picking title and instruction text from the
 * integer type and offering a button that opens this app's system details settings. YXBaseDialog
 * inflates the layout from getContentViewId, then calls init, which fills the texts, wires both
 * buttons and passes the fl_container frame to loadNative. The context must be an Activity, since
 * init casts it.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.FrameLayout
import android.widget.TextView

import app.common.loadNative
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.dialog.YXBaseDialog

class PermissionTipDialog(context: Context, type: Int): YXBaseDialog(context) {

    private val layoutId: Int = R.layout.qt_dialog_permission_tip_wm
    var hostContext: Context? = context
    /**
     * The init block overwrites this with the constructor argument, so the default 1 never
     * survives construction.
     */
    var type: Int = 1
    var callback: Callback?= null
    interface Callback {
        fun onAction()
    }

    init {
        this.type = type
    }

    override fun getContentViewId(): Int {
        return layoutId
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        // 0 selects storage, 1 location and 2 camera wording; any other value leaves the layout's
        // own texts untouched.
        if (type == 0) {
            findViewById<TextView>(R.id.permission_tip_wm_title).text = "无法使用存储权限"
            // If hostContext has been set to null, the safe calls make the string concatenation
            // insert "null" as the app name.
            findViewById<TextView>(R.id.permission_tip_wm_content).text = "在【设置】>【应用程序】>【"+(hostContext)?.resources?.getString(R.string.app_name)+"】>【权限】>【存储】中启用存储权限"
        } else if (type == 1) {
            findViewById<TextView>(R.id.permission_tip_wm_title).text = "无法使用位置权限"
            findViewById<TextView>(R.id.permission_tip_wm_content).text = "在【设置】>【应用程序】>【"+(hostContext)?.resources?.getString(R.string.app_name)+"】>【权限】>【位置】中启用位置权限"
        }  else if (type == 2) {
            findViewById<TextView>(R.id.permission_tip_wm_title).text = "无法使用相机权限"
            findViewById<TextView>(R.id.permission_tip_wm_content).text = "在【设置】>【应用程序】>【"+(hostContext)?.resources?.getString(R.string.app_name)+"】>【权限】>【相机】中启用相机权限"
        }


        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {

            // A package: URI built from the Activity's package name makes this action open the
            // details screen of this app.
            val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", (hostContext as Activity).packageName, null)
            (hostContext as Activity).startActivity(intent)
            this@PermissionTipDialog.dismiss()
        }

        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            this@PermissionTipDialog.dismiss()

        }

        val container = findViewById<FrameLayout>(R.id.fl_container)
        (hostContext as Activity).loadNative(container)
    }

    override fun setEnterAnim(): AnimatorSet? { return null }
    override fun setExitAnim(): AnimatorSet? { return null }
    /**
     * Both dialogs give the base class 0.8 as their width scale.
     */
    override fun setWidthScale(): Float { return 0.8f }

    fun replaceCallback(callback: Callback?) {
        this.callback = callback
    }

}
