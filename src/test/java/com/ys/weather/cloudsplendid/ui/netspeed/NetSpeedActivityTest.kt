package com.ys.weather.cloudsplendid.ui.netspeed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.net.service.SERVER_URL_SETTING
import app.ui.netspeed.NetSpeedDeleteDialog
import app.ui.netspeed.NetSpeedHistoryStore
import com.ys.weather.cloudsplendid.AppTest
import com.ys.weather.cloudsplendid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NetSpeedActivityTest : AppTest() {

    private fun launch() = Robolectric.buildActivity(NetSpeedActivity::class.java).setup().get()

    private fun NetSpeedActivity.history() = findViewById<RecyclerView>(R.id.rv_history)

    @Test
    fun measurementGoesOnTopOfTheHistoryAndDeleteEmptiesIt() {
        (1..20).forEach { NetSpeedHistoryStore.addRecord(NetSpeedBean(it.toLong(), it.toLong(), it.toLong())) }
        val speed = launch()
        assertEquals(20, speed.history().adapter!!.itemCount)

        speed.findViewById<View>(R.id.tv_start).performClick()
        idleUntil { NetSpeedHistoryStore.getHistory().first().time > 20 }
        // The new record leads, the oldest of the 20 (time 1) is dropped.
        val history = NetSpeedHistoryStore.getHistory()
        assertEquals(20, history.size)
        assertEquals((20 downTo 2).toList(), history.drop(1).map { it.time.toInt() })
        assertTrue(history[0].speed > 0)
        assertEquals(history[0].speedText(), speed.findViewById<TextView>(R.id.tv_speed).text.toString())
        assertEquals(20, speed.history().adapter!!.itemCount)
        assertEquals(history[0].speedText(), speed.history().getChildAt(0).findViewById<TextView>(R.id.tv_speed).text.toString())

        speed.findViewById<View>(R.id.tv_delete).performClick()
        val dialog = ShadowDialog.getLatestDialog() as NetSpeedDeleteDialog
        dialog.findViewById<View>(R.id.btn_delete).performClick()
        assertEquals(0, NetSpeedHistoryStore.getHistory().size)
        assertEquals(0, speed.history().adapter!!.itemCount)
    }

    @Test
    fun failedMeasurementKeepsTheHistory() {
        NetSpeedHistoryStore.addRecord(NetSpeedBean(1, 1, 1))
        val server = System.getProperty(SERVER_URL_SETTING)
        System.setProperty(SERVER_URL_SETTING, "http://127.0.0.1:1/")
        try {
            val speed = launch()
            speed.findViewById<View>(R.id.tv_start).performClick()
            idleUntil { ShadowToast.getTextOfLatestToast() == "测速失败，请检查网络" }
            assertEquals(1, NetSpeedHistoryStore.getHistory().size)
            assertEquals(1, speed.history().adapter!!.itemCount)
        } finally {
            System.setProperty(SERVER_URL_SETTING, server)
        }
    }
}
