/*
 * Fifteen-day forecast screen. initData asks WeatherViewModel for the city's weather with the home
 * fragment's parameters, and every emitted Weather goes to show. show refills the daily list
 * through YXHomeCityWeatherFragment.fifteenDays and the seven-column calendar built from the moji
 * forecast. Without a city no request is sent and the title is cleared.
 */
package com.ys.weather.cloudsplendid.ui.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.city.util.DateUtils
import app.city.util.StatusBarUtils
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.adapter.BangWeather15DayAdapter
import com.ys.weather.cloudsplendid.adapter.YZWeather45DayAdapter
import com.ys.weather.cloudsplendid.bean.YXAdressManagerBean
import com.ys.weather.cloudsplendid.bean.weather.MojiForecastBean
import com.ys.weather.cloudsplendid.bean.weather.Weather
import com.ys.weather.cloudsplendid.ui.base.YXBaseVMActivity
import com.ys.weather.cloudsplendid.vm.WeatherViewModel
import java.util.Calendar
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The fifteen days of the city in the extra "city", from the app server: one row a day and, for a
 * moji forecast, the days as a calendar with today marked.
 */
class Day15Activity : YXBaseVMActivity<WeatherViewModel>() {

    /**
     * Null when the intent has no "city" extra; every later use checks for that.
     */
    private val city by lazy { intent.getSerializableExtra("city") as YXAdressManagerBean? }
    private val dayAdapter = BangWeather15DayAdapter()
    private val calendarAdapter = YZWeather45DayAdapter()

    override fun setLayoutId(): Int = R.layout.activity_day15

    override fun initVM(): WeatherViewModel = getViewModel()

    override fun startObserve() {
        mViewModel.weather.observe(this) { show(it) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.adaptTopLayout(this, findViewById(R.id.rl_top))
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = city?.let { it.district.ifEmpty { it.city } }
        findViewById<RecyclerView>(R.id.rv_15day).apply {
            layoutManager = LinearLayoutManager(this@Day15Activity)
            adapter = dayAdapter
        }
        findViewById<RecyclerView>(R.id.rv_calendar).apply {
            // Seven columns, one per weekday, so the padding from calendar lines each day up under
            // its weekday.
            layoutManager = GridLayoutManager(this@Day15Activity, 7)
            adapter = calendarAdapter
        }
    }

    override fun initData() {
        city?.let { mViewModel.getWeather(mutableMapOf(), YXHomeCityWeatherFragment.weatherParams(it)) }
    }

    private fun show(weather: Weather) {
        dayAdapter.setList(YXHomeCityWeatherFragment.fifteenDays(weather))
        val forecast = weather.mojiData?.forecast.orEmpty()
        // With no moji forecast the grid is hidden and its list is emptied as well, so no stale
        // days remain.
        findViewById<View>(R.id.rv_calendar).visibility = if (forecast.isEmpty()) View.GONE else View.VISIBLE
        calendarAdapter.setList(calendar(forecast))
    }

    /** Weeks from Sunday: empty cells before the first day's weekday; today, the second day, is selected. */
    private fun calendar(forecast: List<MojiForecastBean>): List<MojiForecastBean> {
        if (forecast.isEmpty()) return emptyList()
        // The first day's predictDate is parsed as yyyy-MM-dd, and only its weekday is used.
        val first = Calendar.getInstance().apply { time = DateUtils.parse(forecast[0].predictDate, "yyyy-MM-dd") }
        // This changes the beans in the forecast itself, so index 1 is flagged; a forecast with
        // one day has no selected day.
        forecast.forEachIndexed { i, day -> day.selected = i == 1 }
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. For example, a Wednesday start gives 4 - 1
        // = 3 blank beans, which puts the first day in the fourth column.
        return List(first.get(Calendar.DAY_OF_WEEK) - 1) { MojiForecastBean() } + forecast
    }
}
