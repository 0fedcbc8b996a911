/*
 * Checks the per-city weather pages of the home tab. Each saved city gets one
 * YXHomeCityWeatherFragment, which loads that city's weather, fills its texts, 24-hour view and
 * 15-day list, and writes a summary back onto the saved city. The default city's forecast is also
 * stored through WeatherConverter. shortened() rebuilds a Weather with fewer forecast entries to
 * show how saving handles short lists. The tests also open the life-index and alert dialogs and
 * check that a server error only shows a toast.
 */
package com.ys.weather.cloudsplendid.ui.home

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.city.util.CityUtils
import app.city.util.WeatherConverter
import app.ui.dialog.LiveIndexDialog
import app.ui.dialog.WeatherAlertDialog
import com.ys.weather.cloudsplendid.AppTest
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.bean.YXAdressManagerBean
import com.ys.weather.cloudsplendid.bean.weather.Weather
import com.google.gson.Gson
import com.ys.weather.cloudsplendid.ui.MainActivity
import com.ys.weather.cloudsplendid.view.Today24HourView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class YXHomeCityWeatherFragmentTest : AppTest() {

    /**
     * Null until pages() opens the home; if it stays null, close() skips the teardown.
     */
    private var main: ActivityController<MainActivity>? = null

    @After
    fun close() {
        main?.pause()?.stop()?.destroy()
    }

    /** Saves the cities, opens the home tab and returns its city pages by city code. */
    private fun pages(vararg cities: Pair<String, String>): Map<String, YXHomeCityWeatherFragment> {
        cities.forEach { CityUtils.addCity(YXAdressManagerBean(it.first, it.second)) }
        main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 0)).setup()
        idleFor(100)
        val home = main!!.get().supportFragmentManager.findFragmentByTag("tab0") as YXHomeFragment
        // Keyed by city code; the !! fails the test if a page has no city or no code.
        return home.childFragmentManager.fragments.filterIsInstance<YXHomeCityWeatherFragment>().associateBy { it.city!!.code!! }
    }

    private fun YXHomeCityWeatherFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    private fun YXHomeCityWeatherFragment.rows() = requireView().findViewById<RecyclerView>(R.id.rv_15day).adapter!!.itemCount

    private fun YXHomeCityWeatherFragment.hours() = requireView().findViewById<Today24HourView>(R.id.view_24).hours.size

    @Test
    fun eachPageShowsItsCitysWeatherFromTheServer() {
        val pages = pages("北京市" to "110000", "上海市" to "310000")
        val beijing = pages.getValue("110000")
        val shanghai = pages.getValue("310000")
        // The two pages load on their own; the wait ends only when both show a temperature.
        idleUntil { beijing.text(R.id.tv_temp).isNotEmpty() && shanghai.text(R.id.tv_temp).isNotEmpty() }

        assertEquals("23°", beijing.text(R.id.tv_temp))
        assertEquals("晴", beijing.text(R.id.tv_weather))
        assertEquals("12~24°", beijing.text(R.id.tv_range))
        // 25 hourly points, one more than a day's 24.
        assertEquals(25, beijing.hours())
        assertEquals(15, beijing.rows())

        assertEquals("19°", shanghai.text(R.id.tv_temp))
        assertEquals("阵雨", shanghai.text(R.id.tv_weather))
        assertEquals("18~26°", shanghai.text(R.id.tv_range))
        assertEquals(25, shanghai.hours())
        assertEquals(15, shanghai.rows())
    }

    @Test
    fun summaryIsStoredForTheManagerAndTheDefaultCitysWidget() {
        pages("北京市" to "110000", "上海市" to "310000")
        // A null weatherRange means that city's summary has not been stored yet.
        idleUntil { CityUtils.getSavedCities().all { it.weatherRange != null } }
        // Destructured in saving order: 北京市 first, then 上海市.
        val (beijing, shanghai) = CityUtils.getSavedCities()
        // Compared in this order: type, iconId, weatherRange, weatherStatus, airStr.
        assertEquals(listOf(1, 1, "12~24°", "晴", "优"), listOf(beijing.type, beijing.iconId, beijing.weatherRange, beijing.weatherStatus, beijing.airStr))
        assertEquals(listOf(2, 3, "18~26°", "阵雨", "轻度污染"), listOf(shanghai.type, shanghai.iconId, shanghai.weatherRange, shanghai.weatherStatus, shanghai.airStr))

        // Beijing, the first city added, is the default one: its hf forecast is the widget's.
        val widget = WeatherConverter.loadWeather()!!
        assertEquals("23°", widget.condition!!.temp)
        // Four stored forecast temperatures, written with ～ rather than the page's ~.
        assertEquals(listOf("13～25°", "14～26°", "15～27°", "12～28°"), widget.forecast!!.map { it.temp })

        // Shorter forecast lists save the days they have past the skipped ones.
        WeatherConverter.saveWeather(shortened("weather/110000.json", 3, "hfData", "forecastsDaily", "dailyForecasts"), "北京市")
        // Of the 3 kept entries, 2 come out, so one entry is skipped; what remains matches the
        // first two of the full list.
        assertEquals(listOf("13～25°", "14～26°"), WeatherConverter.loadWeather()!!.forecast!!.map { it.temp })
        WeatherConverter.saveWeather(shortened("weather/310000.json", 4, "mojiData", "forecast"), "上海市")
        // Of the 4 entries kept under mojiData.forecast, 2 come out, so two entries are skipped
        // for this list.
        assertEquals(listOf("19～27°", "17～28°"), WeatherConverter.loadWeather()!!.forecast!!.map { it.temp })
    }

    /** The stand-in's weather of a city with its forecast list (at the given path) cut to its first entries. */
    private fun shortened(file: String, keep: Int, vararg path: String): Weather {
        // Reads the city's JSON from StandInServer, so the cut copy starts from the same data the
        // page loaded.
        val json = StandInServer.parse(StandInServer.data(file)).asJsonObject
        // Walks every key but the last as nested objects and reads the last one as the array; for
        // example, hfData, forecastsDaily, dailyForecasts reads
        // hfData.forecastsDaily.dailyForecasts.
        val list = path.dropLast(1).fold(json) { node, key -> node.getAsJsonObject(key) }.getAsJsonArray(path.last())
        // Removes index keep until the size equals keep, so entries 0 to keep-1 stay; a list that
        // is already short enough is left as it is.
        while (list.size() > keep) list.remove(keep)
        // Parsed after the cut, so the Weather holds only the kept entries.
        return Gson().fromJson(json, Weather::class.java)
    }

    @Test
    fun lifeIndexAndAlertOpenTheirDialogs() {
        val beijing = pages("北京市" to "110000").getValue("110000")
        idleUntil { beijing.text(R.id.tv_temp).isNotEmpty() }

        val indices = beijing.requireView().findViewById<ViewGroup>(R.id.ll_index)
        // Three index entries; the first is the clothing entry checked next.
        assertEquals(3, indices.childCount)
        indices.getChildAt(0).performClick()
        val index = ShadowDialog.getLatestDialog() as LiveIndexDialog
        assertEquals("穿衣：薄外套", index.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("12～24°", index.findViewById<TextView>(R.id.tv_tem).text.toString())
        // tv_know dismisses the dialog.
        index.findViewById<View>(R.id.tv_know).performClick()
        assertFalse(index.isShowing)

        beijing.requireView().findViewById<View>(R.id.tv_alert).performClick()
        val alert = ShadowDialog.getLatestDialog() as WeatherAlertDialog
        assertTrue(alert.isShowing)
        assertEquals("北京市", alert.findViewById<TextView>(R.id.tv_city).text.toString())
        assertTrue(alert.findViewById<TextView>(R.id.tv_content).text.startsWith("预计今天午后"))
    }

    @Test
    fun serverErrorToastsItsMessageAndThePageStays() {
        // The server has no weather for code 999999; its error message is the toast awaited below.
        val nowhere = pages("无此城市" to "999999").getValue("999999")
        idleUntil { ShadowToast.getTextOfLatestToast() == "暂无该城市的天气数据" }
        assertTrue(nowhere.isResumed)
        // The page keeps an empty temperature and stays resumed, and the activity is not finished.
        assertEquals("", nowhere.text(R.id.tv_temp))
        assertFalse(main!!.get().isFinishing)
    }
}
