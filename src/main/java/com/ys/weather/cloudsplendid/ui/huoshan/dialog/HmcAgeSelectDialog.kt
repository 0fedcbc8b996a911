/*
 * A dialog with two age options, 5 and 80, labelled from AGES; tapping either passes its age to
 * the listener set beforehand and dismisses the dialog, while selectIndex highlights one option by
 * position.
 */
package com.ys.weather.cloudsplendid.ui.huoshan.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.TextView
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.dialog.YXBaseDialog

/** The age choice of the age page (index 0: 5, index 1: 80); a choice tells the listener and closes. */
class HmcAgeSelectDialog(activity: Activity) : YXBaseDialog(activity) {

    /**
     * Null until setOnAgeSelectListener is called; a tap then only dismisses.
     */
    private var listener: OnAgeSelectListener? = null

    /**
     * The order must match AGES: the young option first, the old option second.
     */
    private fun options() = listOf(findViewById<TextView>(R.id.tv_age_select_young), findViewById<TextView>(R.id.tv_age_select_old))

    override fun getContentViewId(): Int = R.layout.dialog_hmc_age_select

    override fun init() {
        options().forEachIndexed { index, option ->
            option.text = "${AGES[index]}岁"
            option.setOnClickListener {
                listener?.onAgeSelected(AGES[index])
                dismiss()
            }
        }
    }

    fun setOnAgeSelectListener(listener: OnAgeSelectListener) {
        this.listener = listener
    }

    /** Marks the option at the index as the current one. */
    fun selectIndex(index: Int) {
        // Any index outside 0..1 leaves both options unselected.
        options().forEachIndexed { i, option -> option.isSelected = i == index }
    }

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    interface OnAgeSelectListener {
        fun onAgeSelected(age: Int)
    }

    companion object {
        private val AGES = intArrayOf(5, 80)
    }
}
