/*
 * Lists the recorded turntable decisions from DecisionRepository and lets the user clear them.
 * initView wires the list and the clear button, and initData fills the adapter from the
 * repository. The adapter holds its own list, so every change to the store has to be mirrored into
 * the adapter by hand.
 */
package com.ys.weather.cloudsplendid.ui.turntable

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.city.util.StatusBarUtils
import app.city.util.ViewClickHelper
import app.sunny.decision.bean.HistoricalDecision
import app.sunny.decision.store.DecisionRepository
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity

/**
 * The turntable's history, newest first; clear empties it.
 */
class HistoricalDecisionsActivity : YXBaseActivity() {
    /**
     * Each row shows the decision's title, result and time as stored, with no formatting here.
     */
    private val historyAdapter = object : BaseQuickAdapter<HistoricalDecision, BaseViewHolder>(R.layout.item_historical_decision) {
        override fun convert(holder: BaseViewHolder, item: HistoricalDecision) {
            holder.setText(R.id.tv_decision_title, item.title)
            holder.setText(R.id.tv_decision_result, item.result)
            holder.setText(R.id.tv_decision_time, item.time)
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_historical_decisions

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.adaptTopLayout(this, findViewById(R.id.rl_history_top))
        StatusBarUtils.setLightStatusBar(this)
        findViewById<View>(R.id.iv_history_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv_historical_decisions).apply {
            layoutManager = LinearLayoutManager(this@HistoricalDecisionsActivity)
            adapter = historyAdapter
        }
        // Clearing empties the repository and then the adapter; without setList(null) the old rows
        // would stay on screen until the activity is reopened.
        ViewClickHelper.throttleClicks(findViewById(R.id.tv_history_clear)) {
            DecisionRepository.clearHistoricalDecisions()
            historyAdapter.setList(null)
        }
    }

    override fun initData() {
        // asReversed flips the stored order, so the entry added last appears at the top.
        historyAdapter.setList(DecisionRepository.getHistoricalDecisions().asReversed())
    }
}
