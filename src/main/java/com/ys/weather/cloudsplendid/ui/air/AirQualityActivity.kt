/*
 * Shows air quality for one city by asking WeatherViewModel for that city's weather and drawing
 * each result. initData sends the request with the parameters built by
 * YXHomeCityWeatherFragment.weatherParams. startObserve passes every emitted Weather to show. show
 * fills the dashboard, the advice text and the pollutant list. When no city can be found, the
 * title is cleared and no request is made, so the screen stays empty.
 */
package com.ys.weather.cloudsplendid.ui.air

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.city.util.CityUtils
import app.city.util.StatusBarUtils
import app.city.util.WeatherConverter
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.adapter.YXQualityParameterAdapter
import com.ys.weather.cloudsplendid.bean.YXAdressManagerBean
import com.ys.weather.cloudsplendid.bean.YXQualityParameterBean
import com.ys.weather.cloudsplendid.bean.weather.Weather
import com.ys.weather.cloudsplendid.ui.base.YXBaseVMActivity
import com.ys.weather.cloudsplendid.ui.home.YXHomeCityWeatherFragment
import com.ys.weather.cloudsplendid.view.DashboardView
import com.ys.weather.cloudsplendid.vm.WeatherViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The air quality of the city in the extra "city" (without one, the default saved city): the AQI
 * on the gauge with its level and advice, and one row per pollutant.
 */
class AirQualityActivity : YXBaseVMActivity<WeatherViewModel>() {

    /**
     * Lazy, so the intent is read on first use rather than while the activity is being
     * constructed. The fallback picks the saved city flagged default, or else the first saved one,
     * and is null only when nothing is saved.
     */
    private val city by lazy {
        intent.getSerializableExtra("city") as YXAdressManagerBean?
            ?: CityUtils.getSavedCities().let { cities -> cities.firstOrNull { it.isDefault } ?: cities.firstOrNull() }
    }
    private val qualityAdapter = YXQualityParameterAdapter()

    override fun setLayoutId(): Int = R.layout.activity_air_quality

    override fun initVM(): WeatherViewModel = getViewModel()

    override fun startObserve() {
        mViewModel.weather.observe(this) { show(it) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.adaptTopLayout(this, findViewById(R.id.rl_top))
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // The district is preferred and the city name is used only when the district is empty. For
        // example, an empty district and the city "A" gives "A空气质量".
        findViewById<TextView>(R.id.tv_title).text = city?.let { "${it.district.ifEmpty { it.city }}空气质量" }
        findViewById<RecyclerView>(R.id.rv_quality).apply {
            layoutManager = LinearLayoutManager(this@AirQualityActivity)
            adapter = qualityAdapter
        }
    }

    override fun initData() {
        city?.let { mViewModel.getWeather(mutableMapOf(), YXHomeCityWeatherFragment.weatherParams(it)) }
    }

    private fun show(weather: Weather) {
        // Without an AQI the whole update is skipped, so the gauge, advice and list keep whatever
        // they showed before.
        val aqi = weather.aqi ?: return
        findViewById<DashboardView>(R.id.dashboard_aqi).setValue(aqi, "AQI", WeatherConverter.aqiLevel(aqi))
        findViewById<TextView>(R.id.tv_air_advice).text = WeatherConverter.healthAdvice(aqi)
        // With an AQI but no detail, the gauge and advice are updated while the list keeps its
        // previous rows.
        val detail = weather.aqiDetail ?: return
        // Each call replaces the list wholesale with exactly six rows in a fixed order, each row
        // graded by its own level function.
        qualityAdapter.setList(listOf(
            YXQualityParameterBean("PM2.5", "细颗粒物", detail.pm25, WeatherConverter.pm25Level(detail.pm25)),
            YXQualityParameterBean("PM10", "可吸入颗粒物", detail.pm10, WeatherConverter.pm10Level(detail.pm10)),
            YXQualityParameterBean("SO₂", "二氧化硫", detail.so2, WeatherConverter.so2Level(detail.so2)),
            YXQualityParameterBean("NO₂", "二氧化氮", detail.no2, WeatherConverter.no2Level(detail.no2)),
            YXQualityParameterBean("CO", "一氧化碳", detail.co, WeatherConverter.coLevel(detail.co)),
            YXQualityParameterBean("O₃", "臭氧", detail.o3, WeatherConverter.pollutantLevelSmall(detail.o3))
        ))
    }
}
