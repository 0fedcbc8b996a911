/*
 * Shows an editable note in a dialog, with a native ad, a live character counter and a draft kept
 * under the MmkvUtil key "dustbin". On open, any stored draft fills the editor. Cancel stores the
 * current text as the draft, and a valid save clears it. Each button then calls the listener
 * passed to setOnSure, if one was set, before the dialog is dismissed.
 */
package com.ys.weather.cloudsplendid.ui.dustbin

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.FrameLayout
import android.widget.TextView

import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.dialog.YXBaseDialog
import com.ys.weather.cloudsplendid.view.MyEditText

import app.common.click
import app.common.loadNative
import app.city.util.MmkvUtil

//添加备忘录
class AddDustbinDialog(var mContext: Context) : YXBaseDialog(mContext) {

    override fun getContentViewId(): Int {
        return R.layout.dialog_add_dustbin
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    /**
     * While this is null, the buttons still store or clear the draft and dismiss the dialog, but
     * they notify nobody.
     */
    private var onClickListener: OnClickListener? = null

    @SuppressLint("SetTextI18n")
    override fun init() {
        //展示广告
        (mContext as Activity).run {
            // The cast requires mContext to be an Activity and throws if it is not.
            this.loadNative(this@AddDustbinDialog.findViewById<FrameLayout>(R.id.fl_ad_delete_wardrobe), 1)
        }
        // This restores the draft that the cancel button stored, so unfinished text comes back the
        // next time the dialog opens.
        if (!MmkvUtil.getString("dustbin").isNullOrEmpty()) {
            findViewById<MyEditText>(R.id.edt_content).setText(MmkvUtil.getString("dustbin"))
            // The counter shows the length over 1000, so 12 characters display as "12/1000"; this
            // code only displays the limit and does not enforce it.
            findViewById<TextView>(R.id.tv_count).setText(findViewById<MyEditText>(R.id.edt_content).text.toString().length.toString() + "/1000")
        }
        findViewById<MyEditText>(R.id.edt_content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The counter is recomputed from the whole editor text after every change, so it
                // stays in step with both typing and pasting.
                findViewById<TextView>(R.id.tv_count).setText(findViewById<MyEditText>(R.id.edt_content).text.toString().length.toString() + "/1000")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        //取消按钮
        findViewById<TextView>(R.id.tv_cancel).click {
            // The text is stored even when it is blank, which replaces any earlier draft.
            MmkvUtil.putString("dustbin", findViewById<MyEditText>(R.id.edt_content).text.toString())
            onClickListener?.cancel()
            dismiss()
        }
        //保存按钮
        findViewById<TextView>(R.id.tv_sure).click {
            // Text made only of spaces counts as empty, so the dialog stays open and the draft is
            // left as it was.
            if (TextUtils.isEmpty(findViewById<MyEditText>(R.id.edt_content).text.toString().trim())) {
                return@click
            }
            // The draft is cleared before onSure runs, so a later dialog opens empty.
            MmkvUtil.putString("dustbin", "")
            onClickListener?.onSure()
            dismiss()
        }
    }

    interface OnClickListener {
        fun onSure()
        fun cancel()
    }

    fun setOnSure(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

}
