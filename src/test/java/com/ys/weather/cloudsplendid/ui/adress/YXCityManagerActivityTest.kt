package com.ys.weather.cloudsplendid.ui.adress

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.city.util.CityUtils
import app.city.weather.core.dialog.UpdateDialog
import com.ys.weather.cloudsplendid.AppTest
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.bean.YXAdressManagerBean
import com.ys.weather.cloudsplendid.ui.MainActivity
import com.ys.weather.cloudsplendid.ui.home.YXHomeFragment
import com.ys.weather.cloudsplendid.ui.mine.MeActivity
import com.ys.weather.cloudsplendid.ui.mine.YXFeedbackActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.MeRoutes

@RunWith(RobolectricTestRunner::class)
class YXCityManagerActivityTest : AppTest() {

    /**
     * Set by manager(), so a test must call that before homeShows.
     */
    private lateinit var home: YXHomeFragment

    /** The manager as the home's add button opens it, over the tab host with Beijing and Shanghai saved. */
    private fun manager(): YXCityManagerActivity {
        CityUtils.addCity(YXAdressManagerBean("北京市", "110000"))
        CityUtils.addCity(YXAdressManagerBean("上海市", "310000"))
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 0)).setup().get()
        // Lets posted work run before the fragment is looked up by its tab0 tag.
        idleFor(100)
        home = main.supportFragmentManager.findFragmentByTag("tab0") as YXHomeFragment
        home.requireView().findViewById<View>(R.id.ivHomeAddAddress).performClick()
        return Robolectric.buildActivity(YXCityManagerActivity::class.java, nextStarted(main)).setup().get()
    }

    private fun YXCityManagerActivity.row(index: Int): View {
        idleFor(100)
        // The !! fails the test if no holder is bound at that position, for example for an index
        // past the list.
        return findViewById<RecyclerView>(R.id.recycler_city).findViewHolderForAdapterPosition(index)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The home's page count and header. */
    private fun homeShows() = home.requireView().findViewById<ViewPager>(R.id.viewpager).adapter!!.count to
        home.requireView().text(R.id.tvHeadAddress)

    @Test
    fun deletesOneCityAndSetsTheOtherDefaultAndTheHomeFollows() {
        val manager = manager()
        assertEquals(listOf("北京市", "上海市"), (0..1).map { manager.row(it).text(R.id.tv_title) })
        // Beijing, added first, is the default, and its title area shows as selected.
        assertTrue(manager.row(0).findViewById<View>(R.id.rl_city_title).isSelected)

        // Edit mode swaps the add button for finish and labels each row with its default state.
        manager.findViewById<View>(R.id.tv_edit).performClick()
        assertEquals(View.VISIBLE, manager.findViewById<View>(R.id.btn_finish).visibility)
        assertEquals(View.GONE, manager.findViewById<View>(R.id.btn_add).visibility)
        assertEquals("已为默认城市", manager.row(0).text(R.id.tv_select_city))
        // Deleting the default Beijing leaves only Shanghai saved, not yet default, and the home
        // drops to one page headed by Shanghai.
        manager.row(0).findViewById<View>(R.id.ibn_delete).performClick()
        assertEquals(listOf("上海市"), CityUtils.getSavedCities().map { it.city })
        assertEquals(1 to "上海市", homeShows())

        assertEquals("设为默认城市", manager.row(0).text(R.id.tv_select_city))
        // Tapping the label makes the single city default, and the label changes to match.
        manager.row(0).findViewById<View>(R.id.tv_select_city).performClick()
        assertTrue(CityUtils.getSavedCities().single().isDefault)
        assertEquals("已为默认城市", manager.row(0).text(R.id.tv_select_city))

        // Finishing edit mode brings the add button back and hides the delete buttons.
        manager.findViewById<View>(R.id.btn_finish).performClick()
        assertEquals(View.VISIBLE, manager.findViewById<View>(R.id.btn_add).visibility)
        assertEquals(View.GONE, manager.row(0).findViewById<View>(R.id.ibn_delete).visibility)
    }

    @Test
    fun rowShowsItsCityOnTheHomeAndTheButtonsOpenTheirScreens() {
        val manager = manager()
        // Tapping Shanghai's row closes the manager and turns the home pager to its second page,
        // with both cities still there.
        manager.row(1).findViewById<View>(R.id.ll_content).performClick()
        assertTrue(manager.isFinishing)
        assertEquals(1, home.requireView().findViewById<ViewPager>(R.id.viewpager).currentItem)
        assertEquals(2 to "上海市", homeShows())

        manager.findViewById<View>(R.id.tv_setting).performClick()
        assertEquals(MeActivity::class.java.name, nextStarted(manager)!!.component!!.className)
        manager.findViewById<View>(R.id.tv_feedback).performClick()
        assertEquals(YXFeedbackActivity::class.java.name, nextStarted(manager)!!.component!!.className)
        // A version with more parts than the app's 1.0.0 is newer when its extra part is.
        MeRoutes.servedVersion = "1.0.0.1"
        manager.findViewById<View>(R.id.tv_update).performClick()
        idleUntil { ShadowDialog.getLatestDialog() is UpdateDialog }
        assertEquals("发现新版本 v1.0.0.1", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_update_version).text.toString())

        // A version with a part that is no number cannot be compared: the up-to-date toast.
        MeRoutes.servedVersion = "1.0.x"
        Thread.sleep(2_000) // the button lets one tap through every two seconds
        manager.findViewById<View>(R.id.tv_update).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
    }

    @After
    fun serveFileVersion() {
        // MeRoutes is shared by all tests, so the version set in a test must not carry over to the
        // next.
        MeRoutes.servedVersion = null
    }
}
