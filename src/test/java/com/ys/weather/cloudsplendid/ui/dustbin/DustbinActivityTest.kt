/*
 * Tests the dustbin screen. Adding raises the shown count, which is stored under dustbinCount, so
 * every new launch reads it. Clearing resets it, the count stops at 1000, blank text is refused
 * and cancelled text comes back as a draft. Each test sets plate_total_onoff to false before
 * launching.
 */
package com.ys.weather.cloudsplendid.ui.dustbin

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.city.util.MmkvUtil
import com.ys.weather.cloudsplendid.AppTest
import com.ys.weather.cloudsplendid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DustbinActivityTest : AppTest() {

    @Before
    fun adsOff() = MmkvUtil.put("plate_total_onoff", false)

    private fun launch() = Robolectric.buildActivity(DustbinActivity::class.java).setup().get()

    private fun count(activity: DustbinActivity) = activity.findViewById<TextView>(R.id.tv_dustbin_count).text.toString()

    /** Opens the add dialog, types the text and presses the given button. */
    private fun add(activity: DustbinActivity, text: String, button: Int = R.id.tv_sure): AddDustbinDialog {
        activity.findViewById<View>(R.id.tv_add_dustbin).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AddDustbinDialog
        dialog.findViewById<EditText>(R.id.edt_content).setText(text)
        dialog.findViewById<View>(button).performClick()
        return dialog
    }

    @Test
    fun addsSurviveARestartAndClearEmpties() {
        var activity = launch()
        add(activity, "作业太多")
        assertEquals("1", count(activity))
        add(launch(), "加班")

        // A fresh launch shows both adds, each made on a different screen, because the count is
        // stored rather than held by the activity.
        activity = launch()
        assertEquals("2", count(activity))
        // Confirming the clear sets both the shown and the stored count to 0 and shows the success
        // dialog.
        activity.findViewById<View>(R.id.tv_clear_dustbin).performClick()
        (ShadowDialog.getLatestDialog() as ClearDustbinDialog).findViewById<View>(R.id.bt_quit).performClick()
        assertEquals("0", count(activity))
        assertEquals(0, MmkvUtil.getInt("dustbinCount"))
        val success = ShadowDialog.getLatestDialog()
        assertTrue(success is ClearDustbinSuccessDialog && success.isShowing)
    }

    @Test
    fun capBlankTextAndDraft() {
        // At the 1000 cap an add shows the limit toast and the count stays the same.
        MmkvUtil.putInt("dustbinCount", 1000)
        val activity = launch()
        add(activity, "再丢一个")
        assertEquals("最多支持丢入1000个纸团", ShadowToast.getTextOfLatestToast())
        assertEquals("1000", count(activity))

        // Blank text keeps the dialog open and adds nothing; cancel keeps the text as a draft.
        MmkvUtil.putInt("dustbinCount", 0)
        val blank = add(launch(), "   ")
        assertTrue(blank.isShowing)
        blank.findViewById<EditText>(R.id.edt_content).setText("草稿")
        blank.findViewById<View>(R.id.tv_cancel).performClick()
        assertEquals(0, MmkvUtil.getInt("dustbinCount"))
        launch().findViewById<View>(R.id.tv_add_dustbin).performClick()
        val again = ShadowDialog.getLatestDialog() as AddDustbinDialog
        assertEquals("草稿", again.findViewById<EditText>(R.id.edt_content).text.toString())
        // The counter reads 2/1000 for the two-character draft.
        assertEquals("2/1000", again.findViewById<TextView>(R.id.tv_count).text.toString())
    }
}
