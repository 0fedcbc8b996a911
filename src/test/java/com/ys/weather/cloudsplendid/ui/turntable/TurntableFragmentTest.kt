/*
 * Tests the turntable tab of MainActivity (index 2, fragment tag tab2) and the standalone
 * TurntableActivity. A renamed title survives a fresh host, and a spin records one decision in
 * DecisionRepository only when it ends. The history screen lists that decision and clears it from
 * both the list and the repository. SunnyActivitiesActivity, opened from TurntableActivity, lists
 * activities whose collect button selects only the clicked row.
 */
package com.ys.weather.cloudsplendid.ui.turntable

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.city.util.MmkvUtil
import app.sunny.decision.store.DecisionRepository
import com.ys.weather.cloudsplendid.AppTest
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.MainActivity
import com.ys.weather.cloudsplendid.ui.turntable.dialog.ModifyTitleDialog
import com.ys.weather.cloudsplendid.ui.turntable.view.WheelSurfView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TurntableFragmentTest : AppTest() {

    @Before
    fun adsOff() = MmkvUtil.put("plate_total_onoff", false)

    /** The turntable tab of a freshly started MainActivity. */
    private fun tab(): View {
        // Each call builds a new host, so values read through it come from storage, not from the
        // previous view.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 2)).setup().get()
        return main.supportFragmentManager.findFragmentByTag("tab2")!!.requireView()
    }

    @Test
    fun spinRecordsHistoryAndTitleIsKept() {
        var tab = tab()
        val title = tab.findViewById<TextView>(R.id.tv_turntable_activity)
        assertEquals("今天做什么？", title.text.toString())
        val wheel = tab.findViewById<WheelSurfView>(R.id.wheel_sv_turntable)
        // The six default options, all of them.
        assertArrayEquals(app.resources.getStringArray(R.array.sunny_decision_options), wheel.options)

        tab.findViewById<View>(R.id.tv_turntable_modify).performClick()
        val dialog = ShadowDialog.getLatestDialog() as ModifyTitleDialog
        dialog.findViewById<EditText>(R.id.et_modify_title).setText("周末去哪")
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        // Confirming the dialog closes it and updates the title right away.
        assertFalse(dialog.isShowing)
        assertEquals("周末去哪", title.text.toString())

        tab.findViewById<View>(R.id.tv_turntable_start).performClick()
        // Nothing is recorded at the click; the decision is written only once the spin ends.
        assertTrue(DecisionRepository.getHistoricalDecisions().isEmpty())
        // 3.5 seconds of idling lets the spin finish, after which exactly one decision exists,
        // with the new title.
        idleFor(3_500)
        val decision = DecisionRepository.getHistoricalDecisions().single()
        assertEquals("周末去哪", decision.title)
        assertTrue(decision.result in wheel.options)

        // A new host still shows the renamed title, so the title is persisted.
        tab = tab()
        assertEquals("周末去哪", tab.findViewById<TextView>(R.id.tv_turntable_activity).text.toString())
        tab.findViewById<View>(R.id.tv_turntable_history).performClick()
        // The tab view's context is its host MainActivity, whose started intent opens the history
        // screen.
        val history = Robolectric.buildActivity(HistoricalDecisionsActivity::class.java, nextStarted(tab.context as MainActivity))
            .setup().get()
        val rows = history.findViewById<RecyclerView>(R.id.rv_historical_decisions)
        assertEquals(1, rows.childCount)
        assertEquals(decision.result, rows.getChildAt(0).findViewById<TextView>(R.id.tv_decision_result).text.toString())
        history.findViewById<View>(R.id.tv_history_clear).performClick()
        idleFor(100)
        // rows is the same RecyclerView, so clearing updates the shown list as well as the
        // repository.
        assertEquals(0, rows.childCount)
        assertTrue(DecisionRepository.getHistoricalDecisions().isEmpty())
    }

    @Test
    fun sunnyActivitiesOpenFromTheTurntableAndCollect() {
        // TurntableActivity is started on its own, outside MainActivity.
        val turntable = Robolectric.buildActivity(TurntableActivity::class.java).setup().get()
        turntable.findViewById<View>(R.id.tv_sunny_activities).performClick()
        val sunny = Robolectric.buildActivity(SunnyActivitiesActivity::class.java, nextStarted(turntable)).setup().get()
        val rows = sunny.findViewById<RecyclerView>(R.id.rv_sunny_activities)
        assertEquals("公园散步", rows.getChildAt(0).findViewById<TextView>(R.id.tv_sunny_activities_title).text.toString())
        rows.getChildAt(0).findViewById<View>(R.id.tv_sunny_activities_collect).performClick()
        idleFor(100)
        // Collecting selects only the row that was clicked; row 1 stays unselected.
        assertTrue(rows.getChildAt(0).findViewById<View>(R.id.tv_sunny_activities_collect).isSelected)
        assertFalse(rows.getChildAt(1).findViewById<View>(R.id.tv_sunny_activities_collect).isSelected)
    }
}
