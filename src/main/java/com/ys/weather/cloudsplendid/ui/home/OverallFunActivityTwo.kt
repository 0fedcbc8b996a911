/*
 * Offers four network tools under the 全面优化 title; each button runs the shared two-second check and
 * then opens FinishActivity with its own from_statu.
 */
package com.ys.weather.cloudsplendid.ui.home

import android.os.Bundle
import android.view.View
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity

/** 全面优化: the other network tools, each ending in FinishActivity's result for it (from_statu 6 to 9). */
class OverallFunActivityTwo : YXBaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_overall_fun

    override fun initView(savedInstanceState: Bundle?) {
        initNetTool("全面优化")
        val tools = mapOf(R.id.tv_fcw to 6, R.id.tv_xhzq to 7, R.id.tv_fpj to 8, R.id.tv_wifi to 9)
        // Every button is passed to each run, so one tap disables all four and no second check can
        // start alongside it.
        val buttons = tools.keys.map { findViewById<View>(it) }.toTypedArray()
        tools.forEach { (id, fromStatu) -> findViewById<View>(id).setOnClickListener { runNetTool(fromStatu, *buttons) } }
    }

    override fun initData() {
    }
}
