/*
 * Tests NetSpeedActivity against a local JDK HttpServer whose header and body delays the test
 * controls. The server URL goes in through the SERVER_URL_SETTING system property. measureTimed
 * points that property at the server and clicks start. It waits until a newer record heads
 * NetSpeedHistoryStore, then checks the record against the delays and the wall time, and restores
 * the property. The first test seeds 20 records, measures twice, and checks the ordering, the cap
 * and the deletion through the dialog. The second points at an unreachable port and checks that a
 * failure leaves the history untouched.
 */
package com.ys.weather.cloudsplendid.ui.netspeed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.net.service.SERVER_URL_SETTING
import app.ui.netspeed.NetSpeedDeleteDialog
import app.ui.netspeed.NetSpeedHistoryStore
import com.sun.net.httpserver.HttpServer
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
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class NetSpeedActivityTest : AppTest() {

    private fun launch() = Robolectric.buildActivity(NetSpeedActivity::class.java).setup().get()

    private fun NetSpeedActivity.history() = findViewById<RecyclerView>(R.id.rv_history)

    /** A payload server of the test's own: the answer starts after [headerMs], its body takes [bodyMs] more. */
    private fun timedPayload(size: Int, headerMs: Long, bodyMs: Long) =
        HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                Thread.sleep(headerMs)
                // A fixed Content-Length equal to size, so the client knows when the body is
                // complete.
                exchange.sendResponseHeaders(200, size.toLong())
                // The body goes out in two halves, 51200 and 51200 bytes for 100 KB; for an odd
                // size the second half carries the extra byte.
                exchange.responseBody.use { out ->
                    out.write(ByteArray(size / 2))
                    // Flushing pushes the first half to the client before the sleep, so the body
                    // time really spans bodyMs instead of being buffered.
                    out.flush()
                    Thread.sleep(bodyMs)
                    out.write(ByteArray(size - size / 2))
                }
            }
            start()
        }

    /** Measures against a payload of 100 KB that takes [headerMs] + [bodyMs]; checks the result against the time taken. */
    private fun NetSpeedActivity.measureTimed(headerMs: Long, bodyMs: Long): NetSpeedBean {
        val server = timedPayload(100 * 1024, headerMs, bodyMs)
        val setting = System.getProperty(SERVER_URL_SETTING)
        System.setProperty(SERVER_URL_SETTING, "http://127.0.0.1:${server.address.port}/")
        try {
            // first() needs a non-empty history; the caller seeds it, otherwise this throws
            // NoSuchElementException.
            val before = NetSpeedHistoryStore.getHistory().first().time
            val begin = System.nanoTime()
            findViewById<View>(R.id.tv_start).performClick()
            // A record is taken as new when its time is greater than the previous head's time.
            idleUntil { NetSpeedHistoryStore.getHistory().first().time > before }
            val wallMs = (System.nanoTime() - begin) / 1_000_000
            val bean = NetSpeedHistoryStore.getHistory().first()
            // 100 KB over the download's time: at most 100 KB over the server's delays, at least over the test's wall time.
            assertTrue("${bean.speed}KB/s in $wallMs ms", bean.speed in 100 * 1000 / wallMs..100 * 1000 / (headerMs + bodyMs))
            // The delay must cover at least the header wait, and cannot exceed the whole wall time
            // seen by the test.
            assertTrue("delay ${bean.delay}ms", bean.delay in headerMs..wallMs)
            assertEquals(bean.speedText(), findViewById<TextView>(R.id.tv_speed).text.toString())
            assertEquals("延迟 ${bean.delay}ms", findViewById<TextView>(R.id.tv_delay).text.toString())
            return bean
        } finally {
            // Restored in finally so a failed assertion does not leave later tests pointing at a
            // stopped server.
            System.setProperty(SERVER_URL_SETTING, setting)
            server.stop(0)
        }
    }

    @Test
    fun measurementsTimeTheDownloadAndGoOnTopOfTheHistoryAndDeleteEmptiesIt() {
        (1..20).forEach { NetSpeedHistoryStore.addRecord(NetSpeedBean(it.toLong(), it.toLong(), it.toLong())) }
        val speed = launch()
        assertEquals(20, speed.history().adapter!!.itemCount)

        // Worked bounds for the quick run: the upper limit is 100000 / 300 = 333 KB/s, and with,
        // say, 400 ms of wall time the lower limit is 250.
        val quick = speed.measureTimed(headerMs = 100, bodyMs = 200)
        val slow = speed.measureTimed(headerMs = 300, bodyMs = 900)
        // The slow run takes 1200 ms of server delay against 300, so its speed must come out
        // lower.
        assertTrue(slow.speed < quick.speed)
        // The new records lead, the two oldest of the 20 are dropped.
        val history = NetSpeedHistoryStore.getHistory()
        assertEquals(20, history.size)
        assertEquals(listOf(slow.time, quick.time), history.take(2).map { it.time })
        // The two new records push out times 1 and 2, leaving 20 down to 3 behind them, so the
        // store holds at most 20.
        assertEquals((20 downTo 3).toList(), history.drop(2).map { it.time.toInt() })
        assertEquals(20, speed.history().adapter!!.itemCount)
        assertEquals(slow.speedText(), speed.history().getChildAt(0).findViewById<TextView>(R.id.tv_speed).text.toString())

        speed.findViewById<View>(R.id.tv_delete).performClick()
        // The cast fails the test if the delete click shows any other dialog.
        val dialog = ShadowDialog.getLatestDialog() as NetSpeedDeleteDialog
        dialog.findViewById<View>(R.id.btn_delete).performClick()
        assertEquals(0, NetSpeedHistoryStore.getHistory().size)
        assertEquals(0, speed.history().adapter!!.itemCount)
    }

    @Test
    fun failedMeasurementKeepsTheHistory() {
        NetSpeedHistoryStore.addRecord(NetSpeedBean(1, 1, 1))
        val server = System.getProperty(SERVER_URL_SETTING)
        // Loopback port 1, where the download is expected to fail to connect.
        System.setProperty(SERVER_URL_SETTING, "http://127.0.0.1:1/")
        try {
            val speed = launch()
            speed.findViewById<View>(R.id.tv_start).performClick()
            // The failure toast is the signal that the measurement has ended.
            idleUntil { ShadowToast.getTextOfLatestToast() == "测速失败，请检查网络" }
            assertEquals(1, NetSpeedHistoryStore.getHistory().size)
            assertEquals(1, speed.history().adapter!!.itemCount)
        } finally {
            System.setProperty(SERVER_URL_SETTING, server)
        }
    }
}
