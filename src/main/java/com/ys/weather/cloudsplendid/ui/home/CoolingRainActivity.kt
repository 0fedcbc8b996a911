/*
 * Shows a forecast trend screen in one of two modes: days with a daytime temperature drop, or days
 * whose daytime condition mentions rain. Callers go through the companion's startActivity, which
 * stores the city, mode and forecast list in shared static fields before launching, and initView
 * reads those fields back. The loader for the chosen mode skips the first forecast day, counts the
 * qualifying days, fills the summary texts, and shows a line chart only when enough days remain.
 * It then passes the qualifying days to setData for the list.
 */
package com.ys.weather.cloudsplendid.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.city.util.StatusBarUtils
import app.city.util.DateUtils
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.adapter.QstqWeatherRainAdapter
import com.ys.weather.cloudsplendid.bean.weather.MojiForecastBean
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity
import com.ys.weather.cloudsplendid.view.LineChartRainView
import com.ys.weather.cloudsplendid.view.LineChartView
import kotlin.math.min

class CoolingRainActivity : YXBaseActivity() {
    companion object {
        var type: Int? = 0
        var title: String? = ""
        var forecastList: MutableList<MojiForecastBean>? = mutableListOf()
        /**
         * The arguments are kept in companion fields rather than Intent extras, so each call
         * overwrites what any screen opened earlier will read on its next initView.
         */
        fun startActivity(activity: Activity, city: String, i: Int, list: MutableList<MojiForecastBean>) {
            title = city
            type = i
            forecastList = list
            val intent = Intent(activity, CoolingRainActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun initData() {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_cooling_rain
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.adaptTopLayout(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtils.setLightStatusBar(this, false)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = Companion.title
        // A type other than 0 or 1 runs neither loader, so the summary, chart and list stay at
        // their layout defaults.
        when (type) {
            0 -> {
                findViewById<TextView>(R.id.tv_content).text = "温度趋势"
                load15DayTemp()
            }
            1 -> {
                findViewById<TextView>(R.id.tv_content).text = "降水趋势"
                load15DayRain()
            }
        }
    }

    private fun load15DayTemp() {
        val list = arrayListOf<MojiForecastBean>()
        // Copies the shared list so that removeAt does not shrink the companion's list, and throws
        // if forecastList is null.
        list.addAll(forecastList!!)
        // The moji forecast starts at yesterday, so its first day is left out.
        if (list.isNotEmpty()) list.removeAt(0)
        var sumday = 0
        val list2 = arrayListOf<MojiForecastBean>()
        // If no days remain, date stays empty and sumday stays 0, so the texts show those values.
        var date = ""
        var lastBean: MojiForecastBean? = null
        var mintemp = 0
        list.forEach {
            if (lastBean == null) {
                // The first remaining day only seeds the minimum and its date, because it has no
                // earlier day to compare against.
                mintemp = min(it.tempDay!!.toInt(), it.tempNight!!.toInt())
                date = DateUtils.format(DateUtils.parse(it.predictDate, "yyyy-MM-dd"), "MM月dd日")
            } else {
                // daytime temperature fell by at least 3° compared with the previous day
                if (lastBean!!.tempDay!!.toInt() - it.tempDay!!.toInt() >= 3) {
                    // For example, a previous day at 20 and a current day at 17 counts, because
                    // the difference is 3, while 18 does not.
                    list2.add(it)
                    sumday++
                }
                // Only a strictly lower minimum replaces the stored one, so ties keep the earliest
                // date: a 5° low on day 2 followed by another 5° low on day 6 keeps day 2.
                if (mintemp - min(it.tempDay!!.toInt(), it.tempNight!!.toInt()) > 0) {
                    mintemp = min(it.tempDay!!.toInt(), it.tempNight!!.toInt())
                    date = DateUtils.format(DateUtils.parse(it.predictDate, "yyyy-MM-dd"), "MM月dd日")
                }
            }
            lastBean = it
        }
        findViewById<TextView>(R.id.tv_sumday).text = "${sumday}天降温"
        findViewById<TextView>(R.id.tv_sumday_2).text = sumday.toString()
        findViewById<TextView>(R.id.tv_sumday_3).text = "天3°以上降温"
        findViewById<TextView>(R.id.tv_min_time).text = "最低温将于${date}前后出现"
        // The chart needs at least 8 days after the first is skipped; a 15-day list leaves 14 and
        // is drawn.
        if (list.size < 8) {
            findViewById<LineChartView>(R.id.linechartview).visibility = View.GONE
        } else {
            findViewById<LineChartView>(R.id.linechartview).visibility = View.VISIBLE
            findViewById<LineChartView>(R.id.linechartview).setData(list)
        }
        setData(list2)
    }

    private fun load15DayRain() {
        val list = arrayListOf<MojiForecastBean>()
        val list2 = arrayListOf<MojiForecastBean>()
        list.addAll(forecastList!!)
        if (list.isNotEmpty()) list.removeAt(0)
        var sumday = 0
        list.forEach {
            // Throws if conditionDay is null, and counts any day whose condition text contains
            // that character anywhere.
            if (it.conditionDay!!.contains("雨")) {
                list2.add(it)
                sumday++
            }
        }
        findViewById<TextView>(R.id.tv_sumday).text = "${sumday}天有雨"
        findViewById<TextView>(R.id.tv_sumday_2).text = sumday.toString()
        findViewById<TextView>(R.id.tv_sumday_3).text = "天有雨"
        // Hidden because rain mode computes no minimum date.
        findViewById<TextView>(R.id.tv_min_time).visibility = View.GONE
        if (list.size < 8) {
            findViewById<LineChartRainView>(R.id.linechartrainview).visibility = View.GONE
        } else {
            findViewById<LineChartRainView>(R.id.linechartrainview).visibility = View.VISIBLE
            findViewById<LineChartRainView>(R.id.linechartrainview).setData(list)
        }
        setData(list2)
    }

    private fun setData(list: MutableList<MojiForecastBean>) {
        // Each call builds a new adapter and layout manager, replacing any that were set before.
        val mRainAdapter = QstqWeatherRainAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mRainAdapter
        mRainAdapter.setList(list)
    }
}
