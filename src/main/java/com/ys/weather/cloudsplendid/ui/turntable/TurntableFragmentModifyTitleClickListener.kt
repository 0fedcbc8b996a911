/*
 * Lets the user rename the turntable title. Once loadInter runs its block, a ModifyTitleDialog is
 * stored on the fragment and shown, seeded with the current title text. Its modify callback passes
 * through loadFull, then saves the new title under an MMKV key, updates the title view and
 * dismisses the dialog.
 */
package com.ys.weather.cloudsplendid.ui.turntable

import android.widget.TextView
import app.common.loadFull
import app.common.loadInter
import app.city.util.MmkvUtil
import app.city.util.ViewClickHelper
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.turntable.dialog.ModifyTitleDialog

class TurntableFragmentModifyTitleClickListener(private val fragment: TurntableFragment) :
    ViewClickHelper.ClickListener {
    override fun onClick() {
        fragment.requireActivity().loadInter {
            // The dialog is built only on the first click and reused after that, so the title text
            // is read from the view only at that point.
            if (fragment.modifyDialog == null) {
                fragment.modifyDialog =
                    ModifyTitleDialog(
                        fragment.requireActivity(),
                        fragment.requireView().findViewById<TextView>(R.id.tv_turntable_activity).text.toString()
                    )
            }
            // The listener is set again on every click, including when the dialog is reused.
            fragment.modifyDialog!!.setModifyListener(object : ModifyTitleDialog.OnModifyListener {
                override fun modify(content: String) {
                    // Saving, relabeling and dismissing all wait on the loadFull callback.
                    fragment.requireActivity().loadFull {
                        MmkvUtil.putString("xwtq_decision_title", content)
                        fragment.requireView().findViewById<TextView>(R.id.tv_turntable_activity).text = content
                        fragment.modifyDialog?.dismiss()
                    }
                }

            })
            fragment.modifyDialog!!.show()
        }
    }

}
