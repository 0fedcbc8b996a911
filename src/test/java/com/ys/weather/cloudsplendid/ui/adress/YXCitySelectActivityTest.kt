/*
 * Tests choosing a city: the search list highlights the matching area, a chosen result is saved
 * and shown on the home, the hot and level lists add a city, and a full list of ten refuses more.
 * The first test reaches the select screen the way a user does, from the home's add button through
 * the manager and its tip dialog. The second opens the screen directly with type 0. Saved cities
 * are read back from CityUtils.
 */
package com.ys.weather.cloudsplendid.ui.adress

import android.content.Intent
import android.graphics.Color
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.city.util.CityUtils
import com.ys.weather.cloudsplendid.AppTest
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.bean.YXAdressManagerBean
import com.ys.weather.cloudsplendid.dialog.VideoTipDialog
import com.ys.weather.cloudsplendid.ui.MainActivity
import com.ys.weather.cloudsplendid.ui.home.YXHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class YXCitySelectActivityTest : AppTest() {

    /**
     * Idles first so the list has bound its rows after a click or a new search; the !! fails on a
     * missing row.
     */
    private fun RecyclerView.row(index: Int): View {
        idleFor(100)
        return findViewHolderForAdapterPosition(index)!!.itemView
    }

    private fun YXCitySelectActivity.list(id: Int) = findViewById<RecyclerView>(id)

    private fun YXCitySelectActivity.search(text: String) = findViewById<EditText>(R.id.et_search).setText(text)

    private fun open(type: Int) =
        Robolectric.buildActivity(YXCitySelectActivity::class.java, Intent().putExtra("type", type)).setup().get()

    @Test
    fun searchHighlightsTheMatchAndTheChosenCityShowsOnTheHome() {
        CityUtils.addCity(YXAdressManagerBean("北京市", "110000"))
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 0)).setup().get()
        idleFor(100)
        val home = main.supportFragmentManager.findFragmentByTag("tab0") as YXHomeFragment
        home.requireView().findViewById<View>(R.id.ivHomeAddAddress).performClick()
        val manager = Robolectric.buildActivity(YXCityManagerActivity::class.java, nextStarted(main)).setup().get()
        manager.findViewById<View>(R.id.btn_add).performClick()
        (ShadowDialog.getLatestDialog() as VideoTipDialog).findViewById<View>(R.id.tv_cancel).performClick()
        // Cancelling the tip dialog still finishes the manager and starts the select screen.
        assertTrue(manager.isFinishing)
        val select = Robolectric.buildActivity(YXCitySelectActivity::class.java, nextStarted(manager)).setup().get()

        select.search("西湖")
        // The whole district name is coloured, not only the two typed characters, while the city
        // and province stay black.
        val row = select.list(R.id.rv_search).row(0)
        val text = row.findViewById<TextView>(R.id.textView).text as Spanned
        assertEquals("西湖区·杭州市·浙江省", text.toString())
        val colours = text.getSpans(0, text.length, ForegroundColorSpan::class.java)
            .associate { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() to it.foregroundColor }
        assertEquals(mapOf("西湖区" to Color.parseColor("#FFD146"), "杭州市" to Color.BLACK, "浙江省" to Color.BLACK), colours)
        assertEquals(1, select.list(R.id.rv_search).adapter!!.itemCount)

        // The district is saved after Beijing and the screen returns to the manager. The home,
        // which was never closed, gains a second page and turns to it.
        row.performClick()
        val saved = CityUtils.getSavedCities()
        assertEquals(listOf("北京市", "西湖区"), saved.map { it.district.ifEmpty { it.city } })
        assertEquals(YXCityManagerActivity::class.java.name, nextStarted(select)!!.component!!.className)
        idleFor(100)
        val pager = home.requireView().findViewById<ViewPager>(R.id.viewpager)
        assertEquals(2, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        assertEquals("西湖区", home.requireView().findViewById<TextView>(R.id.tvHeadAddress).text.toString())
    }

    @Test
    fun levelsPickAnAreaAndAnEleventhCityIsRefused() {
        (1..8).forEach { CityUtils.addCity(YXAdressManagerBean("城市$it", "99000$it")) }
        // Eight made-up cities plus Beijing make nine, which leaves room for exactly one more.
        CityUtils.addCity(YXAdressManagerBean("北京市", "110000"))
        val select = open(0)
        val hot = select.list(R.id.rv_hot)
        assertTrue(hot.row(0).isSelected)
        assertFalse(hot.row(1).isSelected)

        val levels = select.list(R.id.rv_level)
        // Finds the row by name in the level adapter's data; a missing name gives index -1 and no
        // row.
        fun pick(name: String) = levels.row((levels.adapter as YXCityLevelQueryAdapter).data.indexOfFirst { it.name == name }).performClick()
        pick("浙江省")
        pick("杭州市")
        // After a province and a city have been picked, the level title shows the path so far.
        assertEquals("浙江省 · 杭州市", select.findViewById<TextView>(R.id.tv_level).text.toString())
        // Picking a district saves the tenth city with its province, city and code, starts
        // MainActivity and finishes the screen.
        pick("西湖区")
        val added = CityUtils.getSavedCities().last()
        assertEquals(listOf("浙江省", "杭州市", "西湖区", "330106"), listOf(added.province, added.city, added.district, added.code))
        val main = nextStarted(select)!!
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(select.isFinishing)

        val full = open(0)
        // With ten cities saved, tapping another hot city shows the limit toast, adds nothing and
        // leaves the screen open.
        full.list(R.id.rv_hot).row(1).performClick()
        assertEquals("最多只能添加10个城市", ShadowToast.getTextOfLatestToast())
        assertEquals(10, CityUtils.getSavedCities().size)
        assertFalse(full.isFinishing)
    }
}
