/*
 * Tests MainActivity as launched from the splash: each radio button must leave exactly one
 * fragment unhidden, and it must be that tab's page. The star-select test follows the request code
 * 999 round trip. The host starts QHStarSelectActivityHLWC for a result, the fifth cell returns
 * RESULT_OK with astroid 5, and that result is handed back so the host relabels its button.
 */
package com.ys.weather.cloudsplendid.ui.start

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.GridLayout
import android.widget.RadioButton
import android.widget.TextView
import app.city.util.MmkvUtil
import com.ys.weather.cloudsplendid.AppTest
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.MainActivity
import com.ys.weather.cloudsplendid.ui.home.YXHomeFragment
import com.ys.weather.cloudsplendid.ui.huoshan.page.CaremeFragment
import com.ys.weather.cloudsplendid.ui.path.PathFragment
import com.ys.weather.cloudsplendid.ui.planet.PlanetFragment
import com.ys.weather.cloudsplendid.ui.turntable.TurntableFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TabHostTest : AppTest() {

    @Before
    fun adsOff() {
        // Sets plate_total_onoff to false before each test.
        MmkvUtil.put("plate_total_onoff", false)
    }

    /**
     * The extras match what the splash sends: tag "splash" and fromTag 1.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("tag", "splash").putExtra("fromTag", 1)).setup().get()

    @Test
    fun eachRadioTabShowsItsPage() {
        val host = launch()
        val tabs = listOf(
            R.id.rb_album to PathFragment::class.java, R.id.rb_video to TurntableFragment::class.java,
            R.id.rb_camera to CaremeFragment::class.java, R.id.rb_gallery to PlanetFragment::class.java,
            R.id.rb_scan to YXHomeFragment::class.java
        )
        for ((tab, page) in tabs) {
            host.findViewById<RadioButton>(tab).performClick()
            // Tabs are hidden rather than removed, so only the non-hidden fragments are compared.
            val shown = host.supportFragmentManager.fragments.filter { !it.isHidden }
            // Comparing to a one-item list proves that exactly one page is visible after each
            // click.
            assertEquals(listOf(page), shown.map { it.javaClass })
        }
    }

    @Test
    fun theStarSelectScreenReturnsASignToTheHost() {
        val host = launch()
        val button = host.findViewById<TextView>(R.id.tv_star_select)
        button.performClick()
        val request = shadowOf(host).nextStartedActivityForResult
        assertEquals(QHStarSelectActivityHLWC::class.java.name, request.intent.component!!.className)
        assertEquals(999, request.requestCode)

        val select = Robolectric.buildActivity(QHStarSelectActivityHLWC::class.java, request.intent).setup().get()
        // Child 4, the fifth cell, answers with astroid 5, one more than its index.
        select.findViewById<GridLayout>(R.id.gl_star_select).getChildAt(4).performClick()
        val answer = shadowOf(select)
        assertEquals(Activity.RESULT_OK, answer.resultCode)
        assertEquals(5, answer.resultIntent.getIntExtra("astroid", 0))
        // Hands the selector's result back to the host by hand, as Robolectric does not deliver it
        // itself.
        shadowOf(host).receiveResult(request.intent, answer.resultCode, answer.resultIntent)
        // The button now shows the sign name for astroid 5.
        assertEquals("狮子座", button.text.toString())
    }
}
