/*
 * Tests the price accounting that PriceReporter keeps. A JSON rule is stored under
 * plate_price_bean_0, reportRecords counts loads and reportPrice adds a price for a numbered kind.
 * Once the rule is met, the isLoadEcpm flag is set and event 1000 goes to the device server. Each
 * test writes its rule before its first reportRecords call, and the reporter singleton and the
 * stored values carry over between calls.
 */
package app.ecpm.report.price

import app.device.auth.DeviceAuthApi
import com.androidx.utils.PlateMmkvUtils
import com.ys.weather.cloudsplendid.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.DeviceRoutes

/** The price accounting's latch and event 1000, sent to the device server. */
@RunWith(RobolectricTestRunner::class)
class PriceReportTest : AppTest() {

    private val prices = PriceReporter.getInstance()

    @Before
    fun clearEvents() = DeviceRoutes.received.clear()

    private fun config(json: String) = PlateMmkvUtils.set("plate_price_bean_0", json)

    private fun latched() = PlateMmkvUtils.getBoolean("isLoadEcpm", false)

    /**
     * The events the device server received, once a later marker event has arrived too (and, as
     * the reports travel in parallel, at least as many as expected).
     */
    private fun eventsSent(expected: List<String>): List<String> {
        DeviceAuthApi.reportEvent("marker")
        // Re-reads the server's record on each call and keeps only uploads that carry an event
        // parameter.
        val sent = { DeviceRoutes.received("event/upload").mapNotNull { it.params["event"] } }
        // With one expected event this waits for two uploads, the marker and that event; with none
        // expected, the marker alone ends the wait.
        idleUntil { "marker" in sent() && sent().size > expected.size }
        return sent().filter { it != "marker" }
    }

    @Test
    fun cumulativePricesLatchAtTheTarget() {
        config("""{"bid":"30","sumPrice":"100","type":"0","frequency":"1"}""")
        prices.reportRecords()
        // 40.5 + 59.4 = 99.9 stays just under the sumPrice target of 100.
        prices.reportPrice(1, "40.5")
        prices.reportPrice(2, "59.4")
        assertFalse(latched())
        assertEquals(emptyList<String>(), eventsSent(emptyList()))

        // The 0.1 brings the sum to 100.0, which latches; the 500 reported after that leaves the
        // stored sum at 100.0.
        prices.reportPrice(3, "0.1")
        assertTrue(latched())
        prices.reportPrice(1, "500")
        assertEquals("100.0", PlateMmkvUtils.getString("sumPrice"))
        assertEquals(listOf("1000"), eventsSent(listOf("1000")))
    }

    @Test
    fun countRuleLatchesAtTheFrequency() {
        config("""{"bid":"30","sumPrice":"0","kppricenew":"20-1","qppricenew":"30-1","type":"0","frequency":"2"}""")
        prices.reportRecords()
        // 19.9 and 29 fall below the 20 and 30 in the two rules; 20 and 31 reach them, and the
        // second of those reaches frequency 2.
        prices.reportPrice(1, "19.9")
        prices.reportPrice(2, "29")
        prices.reportPrice(1, "20")
        assertFalse(latched())
        prices.reportPrice(2, "31")
        assertTrue(latched())
        assertEquals(listOf("1000"), eventsSent(listOf("1000")))
    }

    @Test
    fun typeOneNeedsLoadsAndEveryRule() {
        config("""{"bid":"30","kppricenew":"20-1","cppricenew":"10-2","type":"1","frequency":"3"}""")
        prices.reportRecords()
        prices.reportRecords()
        prices.reportPrice(1, "25")
        prices.reportPrice(3, "15")
        prices.reportPrice(3, "15")
        // Both rules are met, but only two loads were counted.
        assertFalse(latched())
        prices.reportRecords()
        // With the third load counted, a price of 1 (under the 10 in cppricenew) is enough to
        // latch.
        prices.reportPrice(3, "1")
        assertTrue(latched())
        assertEquals(listOf("1000"), eventsSent(listOf("1000")))
    }

    @Test
    fun nothingCountsOutsideTheWindow() {
        config("""{"bid":"30","sumPrice":"100","type":"0","frequency":"1"}""")
        // A first load 31 minutes back puts these reports outside the counting window, so the 500
        // is neither stored nor latched.
        PlateMmkvUtils.set("firstLoadRequest", System.currentTimeMillis() - 31 * 60 * 1000L)
        prices.reportRecords()
        prices.reportPrice(1, "500")
        assertFalse(latched())
        assertEquals("", PlateMmkvUtils.getString("sumPrice"))
        assertEquals(emptyList<String>(), eventsSent(emptyList()))
    }
}
