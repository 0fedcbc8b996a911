/*
 * Checks the camera tab of MainActivity and the age page it leads to. The first test clicks each
 * tab button and reads the intent it starts, going through the feature popup where one comes up.
 * The second test picks a picture from TestGallery through pickPicture and follows the age page
 * that opens. setUp stores a false plate_total_onoff value and a logged-in flag in MmkvUtil before
 * every test, so login-checked actions go ahead.
 */
package com.ys.weather.cloudsplendid.ui.huoshan

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.city.util.MmkvUtil
import app.ui.dialog.common.home.popup.view.HomePopupDialog
import com.ys.weather.cloudsplendid.AppTest
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.MainActivity
import com.ys.weather.cloudsplendid.ui.huoshan.dialog.HmcAgeSelectDialog
import com.ys.weather.cloudsplendid.ui.huoshan.page.AlarmActivity
import com.ys.weather.cloudsplendid.ui.huoshan.page.FunctionalDisplayActivity
import com.ys.weather.cloudsplendid.ui.huoshan.page.LzpxfActivity
import com.ys.weather.cloudsplendid.ui.mine.YXFeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CameraTabTest : AppTest() {

    @Before
    fun setUp() {
        MmkvUtil.put("plate_total_onoff", false)
        MmkvUtil.put("is_login", true)
    }

    @Test
    fun eachButtonOfTheCameraTabOpensItsPage() {
        // Index 3 opens the camera tab, found under the tag "tab3".
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 3)).setup().get()
        val tab = main.supportFragmentManager.findFragmentByTag("tab3")!!.requireView()
        // open clicks a button and returns the next intent the activity started, or null when the
        // click only showed a dialog.
        fun open(button: Int): Intent? {
            tab.findViewById<View>(button).performClick()
            return nextStarted(main)
        }

        assertEquals(AlarmActivity::class.java.name, open(R.id.tv_careme_alarm)!!.component!!.className)
        // Each pair maps a button to the feature type its intro page must carry: 2, 6 and 11.
        for ((button, feature) in listOf(R.id.tv_careme_lzpxf to 2, R.id.tv_careme_rxkt to 6, R.id.tv_careme_lsxf to 11)) {
            // The feature's popup comes first; trying it opens the feature's intro page.
            assertNull(open(button))
            val popup = ShadowDialog.getLatestDialog() as HomePopupDialog
            assertEquals("试试看", popup.findViewById<TextView>(R.id.tv_unlock_home_pop).text.toString())
            // The popup's unlock row dismisses it and starts FunctionalDisplayActivity with the
            // feature's type extra.
            popup.findViewById<View>(R.id.ll_unlock_home_popup).performClick()
            assertFalse(popup.isShowing)
            val intro = nextStarted(main)
            assertEquals(FunctionalDisplayActivity::class.java.name, intro.component!!.className)
            assertEquals(feature, intro.getIntExtra("type", 0))
        }
        // The report button goes straight to the feedback page with a jubao_type of 11.
        val report = open(R.id.tv_careme_report)
        assertEquals(YXFeedbackActivity::class.java.name, report!!.component!!.className)
        assertEquals(11, report.getIntExtra("jubao_type", 0))
    }

    @Test
    fun theAgePageKeepsTheChosenAgeAndGoesOnToTheNextPage() {
        // The gallery holds one picture, so pickPicture(4) chooses it and returns what the picker
        // for type 4 starts.
        TestGallery.install().add(writePicture(app.cacheDir, "face.png"))
        val opened = pickPicture(4)
        assertEquals(LzpxfActivity::class.java.name, opened.component!!.className)
        val page = Robolectric.buildActivity(LzpxfActivity::class.java, opened).setup().get()
        val label = page.findViewById<TextView>(R.id.tv_picture_lzpxf_age_select)
        // The age label stays hidden until an age is chosen.
        assertEquals(View.GONE, label.visibility)

        page.findViewById<View>(R.id.tv_lzpxf_age).performClick()
        var dialog = ShadowDialog.getLatestDialog() as HmcAgeSelectDialog
        val young = dialog.findViewById<TextView>(R.id.tv_age_select_young)
        // The dialog starts with the old option selected and the young one not.
        assertEquals(listOf(false, true), listOf(young.isSelected, dialog.findViewById<View>(R.id.tv_age_select_old).isSelected))
        // Choosing young closes the dialog and shows the label with that age's text.
        young.performClick()
        assertFalse(dialog.isShowing)
        assertEquals(View.VISIBLE, label.visibility)
        assertEquals("5岁的你", label.text.toString())

        // Kept: the page opened again shows it, and the dialog starts on it.
        val again = Robolectric.buildActivity(LzpxfActivity::class.java, opened).setup().get()
        assertEquals("5岁的你", again.findViewById<TextView>(R.id.tv_picture_lzpxf_age_select).text.toString())
        again.findViewById<View>(R.id.tv_lzpxf_age).performClick()
        dialog = ShadowDialog.getLatestDialog() as HmcAgeSelectDialog
        assertTrue(dialog.findViewById<View>(R.id.tv_age_select_young).isSelected)

        // From the age page opened for type 4, next starts the intro page for type 5 and finishes
        // the age page.
        again.findViewById<View>(R.id.tv_lzpxf_next).performClick()
        val next = nextStarted(again)
        assertEquals(FunctionalDisplayActivity::class.java.name, next.component!!.className)
        assertEquals(5, next.getIntExtra("type", 0))
        assertTrue(again.isFinishing)

        // The last page (25) closes without opening another.
        val last = Robolectric.buildActivity(LzpxfActivity::class.java, Intent(opened).putExtra("type", 25)).setup().get()
        last.findViewById<View>(R.id.tv_lzpxf_next).performClick()
        assertNull(nextStarted(last))
        assertTrue(last.isFinishing)
    }
}
