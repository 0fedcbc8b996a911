/*
 * Follows the entries of a city's weather page to the screens they open: the 15-day list and
 * calendar, rain detail, temperature and rain trends, and air quality, plus the planet tab's air
 * entry. page() saves the cities, opens the home tab, picks the first city's page and waits until
 * its temperature shows. open() clicks an entry, checks which activity was started and builds it
 * from that intent. The expected dates and counts come from the weather the server returns for
 * each city code. The main activity is kept in a field so the After step can tear it down.
 */
package com.ys.weather.cloudsplendid.ui.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.city.util.CityUtils
import com.ys.weather.cloudsplendid.AppTest
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.bean.YXAdressManagerBean
import com.ys.weather.cloudsplendid.ui.MainActivity
import com.ys.weather.cloudsplendid.ui.air.AirQualityActivity
import com.ys.weather.cloudsplendid.ui.planet.PlanetFragment
import com.ys.weather.cloudsplendid.view.DashboardView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class WeatherDetailScreensTest : AppTest() {

    /**
     * Null until a test opens the home; if a test never opens it, close() skips the teardown.
     */
    private var main: ActivityController<MainActivity>? = null

    @After
    fun close() {
        main?.pause()?.stop()?.destroy()
    }

    /** The home tab with the cities saved; the page of the first one, once its weather is shown. */
    private fun page(vararg cities: Pair<String, String>): YXHomeCityWeatherFragment {
        // Cities are saved before the activity starts, so the home builds a page for each of them.
        cities.forEach { CityUtils.addCity(YXAdressManagerBean(it.first, it.second)) }
        main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 0)).setup()
        idleFor(100)
        val home = main!!.get().supportFragmentManager.findFragmentByTag("tab0") as YXHomeFragment
        // Picked by code rather than by position, so the order of the pages does not matter; only
        // the first city's page is returned.
        val page = home.childFragmentManager.fragments.filterIsInstance<YXHomeCityWeatherFragment>()
            .single { it.city!!.code == cities[0].second }
        // An empty temperature means the weather has not arrived yet.
        idleUntil { page.requireView().findViewById<TextView>(R.id.tv_temp).text.isNotEmpty() }
        return page
    }

    /** Clicks the page's entry and opens the screen it starts. */
    private fun <T : Activity> open(page: YXHomeCityWeatherFragment, id: Int, screen: Class<T>): T {
        page.requireView().findViewById<View>(id).performClick()
        // The !! fails the test at once if the click started nothing.
        val intent = nextStarted(main!!.get())!!
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Reads only the rows currently laid out as children, not every adapter item.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

    @Test
    fun fifteenDaysOfThePagesCity() {
        val page = page("上海市" to "310000")
        val day15 = open(page, R.id.tv_15day_more, Day15Activity::class.java)
        val rows = day15.findViewById<RecyclerView>(R.id.rv_15day)
        // Waits until all 15 rows are laid out, so getChildAt can reach them below.
        idleUntil { rows.childCount == 15 }
        assertEquals("上海市", day15.text(R.id.tv_title))
        // Row 0 is yesterday and row 1 is today, so row 3 is two days after today: 05/03 when row
        // 0 is 04/30.
        assertEquals(listOf("昨天", "今天"), rows.texts(R.id.tv_item_weekday).take(2))
        assertEquals("05/03", rows.getChildAt(3).findViewById<TextView>(R.id.tv_item_time).text.toString())
        assertEquals("17~28°", rows.getChildAt(3).findViewById<TextView>(R.id.tv_item_tem).text.toString())

        // The calendar starts on Sunday: 2024-04-30 is a Tuesday, so two empty cells come first.
        val calendar = day15.findViewById<RecyclerView>(R.id.rv_calendar)
        // 18 cells are the 2 leading blanks plus 16 days.
        assertEquals(18, calendar.adapter!!.itemCount)
        // Blank cells hide their content with GONE; the first dated cell is visible.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), (0 until 3).map { calendar.getChildAt(it).findViewById<View>(R.id.ll_item).visibility })
        assertEquals(listOf("04/30", "05/01"), calendar.texts(R.id.solar_day).drop(2).take(2))

        // The page's other entries open the same screen of the same city.
        for (id in listOf(R.id.ll_now, R.id.tv_15day_title, R.id.tv_15day_all)) {
            // Each of these entries is checked by the city it passes, without building the screen.
            page.requireView().findViewById<View>(id).performClick()
            val intent = nextStarted(main!!.get())!!
            assertEquals(Day15Activity::class.java.name, intent.component!!.className)
            // The city is passed as a Serializable extra under "city".
            assertEquals("310000", (intent.getSerializableExtra("city") as YXAdressManagerBean).code)
        }
    }

    @Test
    fun rainDetailListsTheForecastUnderTheCitysName() {
        val page = page("上海市" to "310000")
        val detail = open(page, R.id.tv_rain_trend, YZRainDetailActivity::class.java)
        val rows = detail.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals("上海市", detail.text(R.id.tv_title))
        // 16 items starting at 04/30, a 周二, the same first day as the calendar.
        assertEquals(16, rows.adapter!!.itemCount)
        assertEquals(listOf("04/30", "周二", "多云", "17~25°"),
            listOf(R.id.tv_time, R.id.tv_week, R.id.tv_weather, R.id.tv_temp_range).map { rows.getChildAt(0).findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun rainScreensNeedAMojiForecast() {
        // Beijing's weather is hf, which has no daily list for them: the entries open nothing.
        val page = page("北京市" to "110000")
        for (id in listOf(R.id.tv_temp_trend, R.id.tv_rain_trend, R.id.tv_cooling_trend, R.id.tv_rain_chart)) {
            page.requireView().findViewById<View>(id).performClick()
            // No intent is started at all; a screen with an empty list would fail this check.
            assertNull(nextStarted(main!!.get()))
        }
    }

    @Test
    fun temperatureAndRainTrendsOfTheComingDays() {
        val page = page("上海市" to "310000")
        val cooling = open(page, R.id.tv_cooling_trend, CoolingRainActivity::class.java)
        assertEquals("上海市", cooling.text(R.id.tv_title))
        assertEquals("温度趋势", cooling.text(R.id.tv_content))
        // From 05-01 the day temperature falls 28 -> 25 three times; the first 17° night is 05-03.
        assertEquals("3天降温", cooling.text(R.id.tv_sumday))
        assertEquals("最低温将于05月03日前后出现", cooling.text(R.id.tv_min_time))
        assertEquals(View.VISIBLE, cooling.findViewById<View>(R.id.linechartview).visibility)
        // This list steps four days at a time: 05/04, 05/08, 05/12.
        assertEquals(listOf("05/04", "05/08", "05/12"), cooling.findViewById<RecyclerView>(R.id.recyclerView).texts(R.id.tv_time))

        // This is the same activity class as the cooling screen; tv_content shows which trend the
        // clicked entry asked for.
        val rain = open(page, R.id.tv_rain_chart, CoolingRainActivity::class.java)
        assertEquals("降水趋势", rain.text(R.id.tv_content))
        assertEquals("9天有雨", rain.text(R.id.tv_sumday))
        // The lowest-temperature line belongs only to the temperature trend, so it is hidden here.
        assertEquals(View.GONE, rain.findViewById<View>(R.id.tv_min_time).visibility)
        assertEquals(View.VISIBLE, rain.findViewById<View>(R.id.linechartrainview).visibility)
        val days = rain.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("阵雨", "小雨", "中雨"), days.texts(R.id.tv_weather).take(3))
        // Unlike the temperature list, this list goes day by day from 05/02.
        assertEquals(listOf("05/02", "05/03", "05/04"), days.texts(R.id.tv_time).take(3))
    }

    @Test
    fun airQualityShowsTheCitysAqiAndPollutants() {
        // With two cities saved, the clicked page belongs to the first one, 上海市, and the screen
        // must show that city.
        val page = page("上海市" to "310000", "北京市" to "110000")
        val air = open(page, R.id.ll_air, AirQualityActivity::class.java)
        val gauge = air.findViewById<DashboardView>(R.id.dashboard_aqi)
        val rows = air.findViewById<RecyclerView>(R.id.rv_quality)
        // Waits until the six pollutant rows are laid out.
        idleUntil { rows.childCount == 6 }
        assertEquals("上海市空气质量", air.text(R.id.tv_title))
        assertEquals(128, gauge.value)
        assertEquals(listOf("PM2.5", "PM10", "SO₂", "NO₂", "CO", "O₃"), rows.texts(R.id.tv_name))
        assertEquals(listOf("97", "180", "12", "60", "2", "110"), rows.texts(R.id.tv_value))
        assertEquals("对敏感人群不健康，且有轻度加剧，一般人群出现刺激症状", air.text(R.id.tv_air_advice))
        // The row's rank colour follows its level: PM2.5 97 is 轻度污染, SO₂ 12 is 优.
        assertEquals(listOf(R.drawable.shape_bg_air3, R.drawable.shape_bg_air1), listOf(0, 2).map {
            // createdFromResId gives the drawable resource that the rank view's background was
            // built from.
            shadowOf(rows.getChildAt(it).findViewById<View>(R.id.view_air_rank).background).createdFromResId
        })
    }

    @Test
    fun planetTabsAirQualityShowsTheDefaultCity() {
        // 北京市 is saved first, and the screen must show it even though 上海市 is saved too.
        CityUtils.addCity(YXAdressManagerBean("北京市", "110000"))
        CityUtils.addCity(YXAdressManagerBean("上海市", "310000"))
        // Index 4 opens the planet tab, which is then found by its type.
        main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 4)).setup()
        val planet = main!!.get().supportFragmentManager.fragments.single { it is PlanetFragment }
        planet.requireView().findViewById<View>(R.id.tv_planet_air).performClick()
        val air = Robolectric.buildActivity(AirQualityActivity::class.java, nextStarted(main!!.get())).setup().get()
        val gauge = air.findViewById<DashboardView>(R.id.dashboard_aqi)
        // A zero gauge is taken to mean that the air data has not loaded yet.
        idleUntil { gauge.value != 0 }
        assertEquals("北京市空气质量", air.text(R.id.tv_title))
        assertEquals(42, gauge.value)
    }
}
