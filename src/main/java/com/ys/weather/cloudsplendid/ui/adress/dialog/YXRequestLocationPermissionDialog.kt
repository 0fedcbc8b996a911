/*
 * Shows a location-permission dialog at a fixed width and reports the user's choice to an optional
 * listener. The close icon and the tv_not_sett text both dismiss the dialog and then call
 * onCancel. The tv_start text calls onConfirm and then dismisses.
 */
package com.ys.weather.cloudsplendid.ui.adress.dialog

import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.city.util.util.display.DisplayUtils
import com.ys.weather.cloudsplendid.R

class YXRequestLocationPermissionDialog : YXBaseDialogFragment() {

    override fun onStart() {
        super.onStart()
        val params = dialog?.window?.attributes
        if (params != null) {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Only the later assignment takes effect, so the window ends up 300 dp wide.
            params.width = DisplayUtils.dpToPx(requireContext(), 285f)
            params.width = DisplayUtils.dpToPx(requireContext(), 300f)
            // The attributes are assigned back so the window applies the new size.
            dialog?.window?.attributes = params
        }
    }

    /**
     * If this is null, every button only dismisses the dialog.
     */
    var onLocationDialogClickListener: OnLocationDialogClickListener? = null

    override fun initWidget() {
        super.initWidget()
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismissAllowingStateLoss()
            onLocationDialogClickListener?.onCancel()
        }
        requireView().findViewById<TextView>(R.id.tv_start).setOnClickListener {
            onLocationDialogClickListener?.onConfirm()
            dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(R.id.tv_not_sett).setOnClickListener {
            dismissAllowingStateLoss()
            onLocationDialogClickListener?.onCancel()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.kk_dialog_request_location_permission

    interface OnLocationDialogClickListener {
        fun onConfirm()
        fun onCancel()
    }
}
