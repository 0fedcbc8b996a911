/*
 * Ties a measure button, a result line and a history list together. measure disables the button
 * and times one download on the IO dispatcher. Back on the main thread, it restores the button,
 * shows the result, records it and reloads the list. NetSpeedHistoryStore is the only source of
 * the list, and initData re-reads it after each add or clear.
 */
package com.ys.weather.cloudsplendid.ui.netspeed

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.city.util.StatusBarUtils
import app.city.util.showToast
import app.common.format
import app.net.service.HOST_APP_ID
import app.net.service.getBaseUrl
import app.ui.netspeed.NetSpeedDeleteDialog
import app.ui.netspeed.NetSpeedHistoryStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Net speed: a measurement downloads the app server's speed-test payload and times it; each result
 * goes to the top of the history (NetSpeedHistoryStore), which the delete dialog empties.
 */
class NetSpeedActivity : YXBaseActivity() {

    /**
     * One adapter lives as long as the activity; setList replaces its contents.
     */
    private val historyAdapter = HistoryAdapter()

    override fun setLayoutId(): Int = R.layout.activity_net_speed

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.adaptTopLayout(this, findViewById(R.id.rl_top))
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "网络测速"
        findViewById<RecyclerView>(R.id.rv_history).apply {
            layoutManager = LinearLayoutManager(this@NetSpeedActivity)
            adapter = historyAdapter
        }
        findViewById<View>(R.id.tv_start).setOnClickListener { measure() }
        findViewById<View>(R.id.tv_delete).setOnClickListener {
            NetSpeedDeleteDialog(this).apply {
                setOnDeleteListener(object : NetSpeedDeleteDialog.OnDeleteListener {
                    override fun onDeleted() {
                        NetSpeedHistoryStore.clearHistory()
                        // Re-reading the cleared store empties the list.
                        initData()
                    }
                })
            }.show()
        }
    }

    override fun initData() {
        historyAdapter.setList(NetSpeedHistoryStore.getHistory())
    }

    private fun measure() {
        val start = findViewById<TextView>(R.id.tv_start)
        // The button stays disabled until the coroutine ends, so a second tap cannot start a
        // parallel download.
        start.isEnabled = false
        start.text = "测速中…"
        lifecycleScope.launch {
            // runCatching turns any thrown error, including the HTTP check below, into a failed
            // Result instead of crashing the coroutine.
            val result = withContext(Dispatchers.IO) { runCatching { download() } }
            // The button is restored before the result is examined, so it works again after a
            // failure too.
            start.isEnabled = true
            start.text = "重新测速"
            val bean = result.getOrElse {
                showToast("测速失败，请检查网络")
                return@launch
            }
            findViewById<TextView>(R.id.tv_speed).text = bean.speedText()
            findViewById<TextView>(R.id.tv_delay).text = "延迟 ${bean.delay}ms"
            NetSpeedHistoryStore.addRecord(bean)
            initData()
        }
    }

    /** Times the payload: the delay until the answer starts, the speed over the whole download. */
    private fun download(): NetSpeedBean {
        val request = Request.Builder().url(getBaseUrl(HOST_APP_ID) + PAYLOAD_PATH).build()
        val begin = System.nanoTime()
        client.newCall(request).execute().use { response ->
            val delay = (System.nanoTime() - begin) / 1_000_000
            check(response.isSuccessful) { "HTTP ${response.code}" }
            val bytes = response.body!!.bytes().size
            // Clamped to at least 1 ms so the division below never divides by zero.
            val millis = maxOf(1L, (System.nanoTime() - begin) / 1_000_000)
            // Speed is in KB/s with integer division: 2,097,152 bytes in 1,000 ms gives 2097152 *
            // 1000 / 1024 / 1000 = 2048, shown as 2.00MB/s.
            return NetSpeedBean(System.currentTimeMillis(), bytes * 1000L / 1024 / millis, delay)
        }
    }

    private class HistoryAdapter : BaseQuickAdapter<NetSpeedBean, BaseViewHolder>(R.layout.item_net_speed) {
        override fun convert(holder: BaseViewHolder, item: NetSpeedBean) {
            holder.setText(R.id.tv_time, item.time.format("MM/dd HH:mm"))
            holder.setText(R.id.tv_speed, item.speedText())
            holder.setText(R.id.tv_delay, "${item.delay}ms")
        }
    }

    companion object {
        /**
         * The path is appended to the base URL by plain concatenation, with no separator added.
         */
        const val PAYLOAD_PATH = "speedtest/download"
        /**
         * One client is shared by every measurement and every instance of this activity.
         */
        private val client = OkHttpClient()
    }
}
