/*
 * Shows a list of sunny-day activities built from two string-array resources and lets each row be
 * marked as collected. initData pairs the titles with the contents by index. The collect callback
 * flips the flag on the row's object and redraws only that row.
 */
package com.ys.weather.cloudsplendid.ui.turntable

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.city.util.StatusBarUtils
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity
import com.ys.weather.cloudsplendid.ui.turntable.adapter.SunnyActivitiesRightAdapter
import com.ys.weather.cloudsplendid.ui.turntable.bean.SunnyActivitiesDetails

/**
 * Things to do on a sunny day; the star of a row collects it.
 */
class SunnyActivitiesActivity : YXBaseActivity() {
    private val sunnyAdapter = SunnyActivitiesRightAdapter()

    override fun setLayoutId(): Int = R.layout.activity_sunny_activities

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.adaptTopLayout(this, findViewById(R.id.rl_sunny_top))
        StatusBarUtils.setLightStatusBar(this)
        findViewById<View>(R.id.iv_sunny_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv_sunny_activities).apply {
            layoutManager = LinearLayoutManager(this@SunnyActivitiesActivity)
            adapter = sunnyAdapter
        }
        sunnyAdapter.setOnCollectClick { position, item ->
            item.isCollect = !item.isCollect
            // Refreshing just this position avoids rebinding the whole list.
            sunnyAdapter.notifyItemChanged(position)
        }
    }

    override fun initData() {
        val titles = resources.getStringArray(R.array.sunny_activities_titles)
        val contents = resources.getStringArray(R.array.sunny_activities_contents)
        // The titles array decides the row count, so the contents array needs at least as many
        // entries or indexing throws; the image string is always empty here.
        sunnyAdapter.setList(titles.mapIndexed { i, title -> SunnyActivitiesDetails("", title, contents[i]) })
    }
}
