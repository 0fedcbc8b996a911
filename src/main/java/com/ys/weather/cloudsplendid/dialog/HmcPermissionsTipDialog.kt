package com.ys.weather.cloudsplendid.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.TextView
import com.ys.weather.cloudsplendid.R

/**
 * Shown after a permission was refused: tells which one the feature needs (0 storage, else camera)
 * and offers the way to the settings; the action is the caller's, cancel only closes.
 */
class HmcPermissionsTipDialog(activity: Activity, private val permissionType: Int) : YXBaseDialog(activity) {

    var replaceCallback: Callback? = null

    fun replaceCallback(callback: Callback) {
        replaceCallback = callback
    }

    override fun getContentViewId(): Int = R.layout.dialog_hmc_permissions_tip

    override fun init() {
        findViewById<TextView>(R.id.tv_content).setText(
            if (permissionType == 0) R.string.picture_permission_storage_refused else R.string.picture_permission_camera_refused
        )
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            replaceCallback?.onAction()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    interface Callback {
        fun onAction()
    }
}
