/*
 * Robolectric tests of DeviceAuthApi against the server recorded by DeviceRoutes. One auth run
 * makes one fingerprint, one device-info and one token request, and the tests compare those
 * request counts before and after the run. They then check the values stored through
 * PlateMmkvUtils and DeviceStore. Steps records each WorkCallBack call in order, so each test can
 * see exactly which callbacks fired.
 */
package app.device.auth

import app.net.service.SERVER_URL_SETTING
import com.androidx.plate.callback.WorkCallBack
import com.androidx.utils.PlateMmkvUtils
import com.ys.weather.cloudsplendid.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.DeviceRoutes
import java.net.ServerSocket

/** The device auth chain and the blacklist check against the stand-in device server. */
@RunWith(RobolectricTestRunner::class)
class DeviceAuthApiTest : AppTest() {

    private class Steps : WorkCallBack {
        val seen = mutableListOf<String>()
        override fun onSuccess() { seen += "success" }
        override fun onFail() { seen += "fail" }
        override fun onFinish() { seen += "finish" }
    }

    private fun count(path: String) = DeviceRoutes.received(path).size

    @Test
    fun authChainStoresTheTokenThenBlacklistAnswer() {
        val before = listOf("device/fingerprint/get", "device/info/init", "device/login/token").map(::count)
        val steps = Steps()
        DeviceAuthApi.startDeviceAuth(steps)
        idleUntil { steps.seen.isNotEmpty() }
        // A completed chain reports finish alone, with no success call.
        assertEquals(listOf("finish"), steps.seen)
        val token = PlateMmkvUtils.getString("token")
        assertTrue(token in DeviceRoutes.tokens)
        assertTrue(PlateMmkvUtils.getString("fingerprint").isNotEmpty())
        assertTrue(DeviceStore.getDeviceId().isNotEmpty())
        // Each of the three endpoints is hit exactly once by the run.
        assertEquals(before.map { it + 1 }, listOf("device/fingerprint/get", "device/info/init", "device/login/token").map(::count))
        // The token request carries the registration just made.
        assertEquals(DeviceStore.getDeviceId(), DeviceRoutes.received("device/login/token").last().params["deviceId"])

        val black = Steps()
        // Unlike the auth chain, the blacklist check reports success before finish. It stores the
        // answer under device_black and sends the stored token as a header.
        DeviceAuthApi.checkDeviceBlack(black, "splash", mapOf("imei" to ""))
        idleUntil { "finish" in black.seen }
        assertEquals(listOf("success", "finish"), black.seen)
        assertEquals("0", PlateMmkvUtils.getString("device_black"))
        assertEquals(token, DeviceRoutes.received("device/black").last().headers["token"])
    }

    @Test
    fun withTheMarkerOnlyTheTokenIsFetched() {
        PlateMmkvUtils.set("fingerprint", "fp-1")
        PlateMmkvUtils.set("plate_marker", true)
        val before = listOf("device/fingerprint/get", "device/info/init", "device/login/token").map(::count)
        val steps = Steps()
        DeviceAuthApi.startDeviceAuth(steps)
        idleUntil { steps.seen.isNotEmpty() }
        assertEquals(listOf("finish"), steps.seen)
        // With a saved fingerprint and plate_marker set, only the token endpoint is called, and
        // the fingerprint and device-info counts stay the same.
        assertEquals(listOf(before[0], before[1], before[2] + 1), listOf("device/fingerprint/get", "device/info/init", "device/login/token").map(::count))
        assertTrue(PlateMmkvUtils.getString("token") in DeviceRoutes.tokens)
    }

    @Test
    fun failedStepsStillEndTheChain() {
        val server = System.getProperty(SERVER_URL_SETTING)
        // Binding port 0 picks a free port, and closing it at once leaves a port that refuses
        // connections.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty(SERVER_URL_SETTING, "http://127.0.0.1:$closedPort/")
        try {
            val steps = Steps()
            DeviceAuthApi.startDeviceAuth(steps)
            idleUntil { steps.seen.isNotEmpty() }
            // Even when every request fails, the chain still ends with finish alone and stores no
            // token.
            assertEquals(listOf("finish"), steps.seen)
            assertEquals("", PlateMmkvUtils.getString("token"))
        } finally {
            // The server address is restored in finally so later tests reach the recorded server
            // again.
            System.setProperty(SERVER_URL_SETTING, server)
        }
    }
}
