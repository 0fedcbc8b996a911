/*
 * Builds the camera tab: each of five entries gets a throttled click listener, and the
 * picture-feature entries end in openFeature with their code. openFeature shows HomePopupDialog
 * for the code and, on either of its buttons, opens FunctionalDisplayActivity with the code as
 * "type".
 */
package com.ys.weather.cloudsplendid.ui.huoshan.page

import android.content.Intent
import android.view.View
import app.city.util.ViewClickHelper
import app.ui.dialog.common.home.popup.view.HomePopupDialog
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseFragment

/**
 * The camera tab: the alarm, three picture features (2 老照片修复, 6 人像抠图, 11 图片拉伸修复) and the
 * report entry.
 */
class CaremeFragment : YXBaseFragment() {

    override fun setLayoutResId(): Int = R.layout.fragment_careme

    override fun initView() {
        // The views are looked up once the fragment's view exists; requireView throws otherwise.
        val view = requireView()
        ViewClickHelper.throttleClicks(view.findViewById<View>(R.id.tv_careme_alarm), CaremeAlarmClickListener(this))
        ViewClickHelper.throttleClicks(view.findViewById<View>(R.id.tv_careme_lzpxf), CaremeOldPhotoRepairClickListener(this))
        ViewClickHelper.throttleClicks(view.findViewById<View>(R.id.tv_careme_rxkt), CaremePortraitCutoutClickListener(this))
        ViewClickHelper.throttleClicks(view.findViewById<View>(R.id.tv_careme_lsxf), CaremeStretchRepairClickListener(this))
        ViewClickHelper.throttleClicks(view.findViewById<View>(R.id.tv_careme_report), CaremeReportClickListener(this))
    }

    override fun initData() {}

    companion object {
        /**
         * The feature's popup (its picture for codes 1, 2, 6 and 11); trying it opens the feature's
         * intro page, which leads on to the picker.
         */
        fun openFeature(fragment: CaremeFragment, code: Int) {
            val activity = fragment.requireActivity()
            // One launch is shared by both popup buttons, so confirm and try lead to the same
            // screen.
            val open = { activity.startActivity(Intent(activity, FunctionalDisplayActivity::class.java).putExtra("type", code)) }
            val popup = HomePopupDialog(activity, code, true, false)
            popup.setOnPopupClickListener(object : HomePopupDialog.OnPopupClickListener {
                override fun onConfirm() = open()

                override fun onTry() = open()
            })
            popup.show()
        }
    }
}
