package com.ys.weather.cloudsplendid.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.city.util.StatusBarUtils
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** 安全加速: the network security check, ending in FinishActivity's result for it (from_statu 5). */
class SafeSpeedActivityJS : YXBaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_safe_speed

    override fun initView(savedInstanceState: Bundle?) {
        initNetTool("安全加速")
        findViewById<View>(R.id.tv_start).setOnClickListener { runNetTool(5, it) }
    }

    override fun initData() {
    }
}

/** The title bar of a network tool screen. */
internal fun AppCompatActivity.initNetTool(title: String) {
    StatusBarUtils.adaptTopLayout(this, findViewById(R.id.rl_top))
    findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    findViewById<TextView>(R.id.tv_title).text = title
}

/**
 * Runs a tool's check (the bar fills over two seconds, the buttons wait), then shows its result in
 * FinishActivity under fromStatu and closes the tool.
 */
internal fun AppCompatActivity.runNetTool(fromStatu: Int, vararg buttons: View) {
    buttons.forEach { it.isEnabled = false }
    val bar = findViewById<ProgressBar>(R.id.pb_scan)
    val label = findViewById<TextView>(R.id.tv_progress)
    lifecycleScope.launch {
        for (progress in 0..100 step 5) {
            bar.progress = progress
            label.text = "$progress%"
            delay(100)
        }
        startActivity(Intent(this@runNetTool, FinishActivity::class.java).putExtra("from_statu", fromStatu))
        finish()
    }
}
