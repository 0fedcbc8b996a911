/*
 * Hosts the turntable tab: a title, a wheel of options and buttons for a gift ad, history,
 * renaming and spinning. bindWheel is shared with TurntableActivity and does the real setup,
 * loading the title and options and recording every finished spin into DecisionRepository. The
 * rename listener keeps its dialog in modifyDialog across clicks. The spin listener relies on
 * bindWheel having run first, since an empty wheel ignores startRotate.
 */
package com.ys.weather.cloudsplendid.ui.turntable

import android.view.View
import android.widget.TextView
import app.city.util.MmkvUtil
import app.city.util.StatusBarUtils
import app.city.util.ViewClickHelper
import app.sunny.decision.bean.HistoricalDecision
import app.sunny.decision.store.DecisionRepository
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseFragment
import com.ys.weather.cloudsplendid.ui.turntable.dialog.ModifyTitleDialog
import com.ys.weather.cloudsplendid.ui.turntable.view.WheelSurfView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The turntable tab: the decision title (changed through ModifyTitleDialog), the wheel and its
 * history.
 */
class TurntableFragment : YXBaseFragment() {
    /**
     * Null until the first rename click builds the dialog; the same instance is then reused for
     * the life of the fragment.
     */
    var modifyDialog: ModifyTitleDialog? = null

    override fun setLayoutResId(): Int = R.layout.fragment_turntable

    override fun initView() {
        val view = requireView()
        StatusBarUtils.adaptTopLayout(requireActivity(), view.findViewById(R.id.rl_turntable_top))
        // Must run before the spin button can do anything, since it gives the wheel its options.
        bindWheel(view)
        ViewClickHelper.throttleClicks(view.findViewById(R.id.iv_turntable_gift), TurntableFragmentGiftClickListener(this))
        ViewClickHelper.throttleClicks(view.findViewById(R.id.tv_turntable_history), TurntableFragmentHistoryClickListener(this))
        ViewClickHelper.throttleClicks(view.findViewById(R.id.tv_turntable_modify), TurntableFragmentModifyTitleClickListener(this))
        ViewClickHelper.throttleClicks(view.findViewById(R.id.tv_turntable_start), TurntableFragmentSpinClickListener(this))
    }

    override fun initData() {}

    companion object {
        /**
         * Shows the saved title and options on the wheel of the given view; each stop of the wheel
         * is added to the history.
         */
        fun bindWheel(root: View) {
            val title = root.findViewById<TextView>(R.id.tv_turntable_activity)
            // The saved title wins; an empty stored value falls back to the default title
            // resource.
            title.text = MmkvUtil.getString("xwtq_decision_title").ifEmpty { root.context.getString(R.string.turntable_default_title) }
            val wheel = root.findViewById<WheelSurfView>(R.id.wheel_sv_turntable)
            // With no options saved yet, the default record's options are used and saved.
            wheel.options = DecisionRepository.getDecisions().ifEmpty {
                // Saving the defaults means later calls find stored options and skip this branch.
                DecisionRepository.defaultDecision().options().also { DecisionRepository.saveDecisions(it) }
            }
            // The slot number is ignored; the record takes the title shown at the moment the spin
            // stops, the landed option, a minute-precision local time and the first six options,
            // so fewer than six options would make this indexing throw.
            wheel.rotateListener = { _, option ->
                val o = wheel.options
                val time = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date())
                DecisionRepository.addHistoricalDecision(
                    HistoricalDecision(title.text.toString(), option, time, o[0], o[1], o[2], o[3], o[4], o[5])
                )
            }
        }
    }
}
