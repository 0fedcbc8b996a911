/*
 * Drives the home tab of MainActivity under Robolectric and checks how its city pager, header,
 * page indicator, empty view and toolbar follow the saved city list. Each test seeds cities
 * through CityUtils before home() builds the activity, because the fragment reads the list when it
 * is created. Later list changes only show after an EventBus message. home() keeps the controller
 * in main so close() can tear the activity down after each test, or midway through one. The view
 * and header extensions go through requireView, so they need the fragment's view to exist.
 */
package com.ys.weather.cloudsplendid.ui.home

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.city.util.CityUtils
import app.ui.web.WebLauncher
import com.ys.weather.cloudsplendid.AppTest
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.bean.YXAdressManagerBean
import com.ys.weather.cloudsplendid.bean.YXMessageEvent
import com.ys.weather.cloudsplendid.ui.MainActivity
import com.ys.weather.cloudsplendid.ui.adress.YXCityManagerActivity
import me.relex.circleindicator.CircleIndicator
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class YXHomeFragmentTest : AppTest() {

    private var main: ActivityController<MainActivity>? = null

    @After
    fun close() {
        // The ?. chain makes close do nothing when no activity was built; after a midway close,
        // home() replaces main, so teardown destroys the newer activity.
        main?.pause()?.stop()?.destroy()
    }

    /** The app's tab host on its home tab, as the splash opens it. */
    private fun home(): YXHomeFragment {
        // The "index" extra 0 selects the home tab, which the tab host adds under the tag "tab0".
        // idleFor(100) lets posted setup run before the lookup, and the cast fails if another
        // fragment holds that tag.
        main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 0)).setup()
        idleFor(100)
        return main!!.get().supportFragmentManager.findFragmentByTag("tab0") as YXHomeFragment
    }

    /**
     * Only the third test passes a district, to show the header preferring it over the city name.
     */
    private fun city(name: String, code: String, district: String = "") =
        YXAdressManagerBean(name, code).apply { this.district = district }

    private fun <T : View> YXHomeFragment.view(id: Int): T = requireView().findViewById(id)

    private fun YXHomeFragment.header() = view<TextView>(R.id.tvHeadAddress).text.toString()

    @Test
    fun twoCitiesGiveTwoPagesWithHeaderIndicatorAndCitySelect() {
        CityUtils.addCity(city("北京市", "110000"))
        CityUtils.addCity(city("上海市", "310000"))
        val home = home()
        val pager = home.view<ViewPager>(R.id.viewpager)
        val indicator = home.view<CircleIndicator>(R.id.indicator)
        // Two saved cities give two pages, the header shows the first page's city, and the
        // indicator draws one dot per page.
        assertEquals(2, pager.adapter!!.count)
        assertEquals("北京市", home.header())
        assertEquals(View.VISIBLE, indicator.visibility)
        assertEquals(2, indicator.childCount)

        // Setting currentItem fires the page change that rewrites the header, so no idle step is
        // needed before the assertion.
        pager.currentItem = 1
        assertEquals("上海市", home.header())

        // The event carries the first city's id with the key "city_select". The assertions follow
        // the post at once, so the fragment handles it on the posting thread and moves the pager
        // back to page 0.
        EventBus.getDefault().post(YXMessageEvent(CityUtils.getSavedCities()[0].cityId, "city_select"))
        assertEquals(0, pager.currentItem)
        assertEquals("北京市", home.header())

        // Each page stores its city's summary back when its weather arrives; the manager's mark
        // comes after that.
        idleUntil { CityUtils.getSavedCities().all { it.tem != null } }
        // Once the weather summaries are stored, opening the city manager marks only the shown
        // page (page 0) as isCurrentShow in the saved list.
        home.view<View>(R.id.ivHomeAddAddress).performClick()
        idleFor(100)
        assertEquals(YXCityManagerActivity::class.java.name, nextStarted(main!!.get()).component!!.className)
        assertEquals(listOf(true, false), CityUtils.getSavedCities().map { it.isCurrentShow })
    }

    @Test
    fun citySelectChangeReloadsTheSavedList() {
        CityUtils.addCity(city("北京市", "110000"))
        CityUtils.addCity(city("上海市", "310000"))
        val home = home()
        val pager = home.view<ViewPager>(R.id.viewpager)
        pager.currentItem = 1
        // Removing a city from storage does not touch the pager by itself. The
        // "city_select_change" message with id -1 makes the fragment reload the list, which here
        // leaves one page, resets to page 0 and hides the indicator.
        CityUtils.removeCity(CityUtils.getSavedCities()[0])
        EventBus.getDefault().post(YXMessageEvent(-1, "city_select_change"))
        assertEquals(1, pager.adapter!!.count)
        assertEquals(0, pager.currentItem)
        assertEquals("上海市", home.header())
        assertEquals(View.GONE, home.view<View>(R.id.indicator).visibility)

        // The last city deleted: the no-city view, as the home starts with none.
        CityUtils.removeCity(CityUtils.getSavedCities()[0])
        EventBus.getDefault().post(YXMessageEvent(-1, "city_select_change"))
        assertEquals(0, pager.adapter!!.count)
        // With no cities, the header shows a fixed title instead of a city name, and ll_net_error
        // is the view shown.
        assertEquals("云锦天气", home.header())
        assertEquals(View.VISIBLE, home.view<View>(R.id.ll_net_error).visibility)
        assertEquals(View.GONE, home.view<View>(R.id.indicator).visibility)
        // The ll_beian entry in the empty view opens the web page launcher with a title extra.
        home.view<View>(R.id.ll_beian).performClick()
        assertEquals("备案", nextStarted(main!!.get()).getStringExtra(WebLauncher.EXTRA_TITLE))
    }

    @Test
    fun headerPrefersTheDistrictAndNoCityShowsTheEmptyPage() {
        CityUtils.addCity(city("北京市", "110000", district = "海淀区"))
        assertEquals("海淀区", home().header())
        // close destroys the first activity, so the second home() builds a fresh one that reads
        // the now empty list at creation.
        close()
        CityUtils.removeCity(CityUtils.getSavedCities()[0])
        val empty = home()
        assertEquals(0, empty.view<ViewPager>(R.id.viewpager).adapter!!.count)
        assertEquals(View.VISIBLE, empty.view<View>(R.id.ll_net_error).visibility)
        assertEquals("云锦天气", empty.header())
    }

    @Test
    fun scrollingThePageFadesThenHidesTheToolbar() {
        CityUtils.addCity(city("北京市", "110000"))
        val home = home()
        // One saved city gives exactly one child page fragment; single fails otherwise.
        val page = home.childFragmentManager.fragments.filterIsInstance<YXHomeCityWeatherFragment>().single()
        // Waits until the temperature is bound, so the scroll view holds content to scroll.
        idleUntil { page.requireView().findViewById<TextView>(R.id.tv_temp).text.isNotEmpty() }
        val content = page.requireView().findViewById<ScrollView>(R.id.sv_content)
        val toolbar = home.view<View>(R.id.toolbar)
        // The fade distance is 150 dp turned into pixels with rounding. At density 1 it is 150 px,
        // so scrolling half of it (75) gives alpha 127, about half of 255.
        val fade = (150 * home.resources.displayMetrics.density + 0.5f).toInt()

        content.scrollTo(0, fade / 2)
        assertEquals(127, Color.alpha((toolbar.background as ColorDrawable).color))
        // Scrolling past the content height hides the toolbar outright. Back at the top it shows
        // again, fully transparent.
        content.scrollTo(0, content.height + 1)
        assertEquals(View.GONE, toolbar.visibility)
        content.scrollTo(0, 0)
        assertEquals(View.VISIBLE, toolbar.visibility)
        assertEquals(0, Color.alpha((toolbar.background as ColorDrawable).color))
    }
}
