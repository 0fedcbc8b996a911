/*
 * Checks how VivoCustomerProxy answers WindMill's initializeADN for several custom_info values,
 * overriding its two init callbacks to record which one ran.
 */
package com.talrevo.luck.custom

import com.windmill.sdk.WindMillError
import com.ys.weather.cloudsplendid.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The vivo network's start-up as WindMill asks for it. */
@RunWith(RobolectricTestRunner::class)
class VivoCustomerProxyTest : AppTest() {

    private fun init(customInfo: Any?): String {
        // This stays none if neither callback ran before initializeADN returned, because answer is
        // read straight afterwards.
        var answer = "none"
        val proxy = object : VivoCustomerProxy() {
            override fun callInitSuccess() { answer = "success" }
            override fun callInitFail(code: Int, message: String?) { answer = "fail $code" }
        }
        proxy.initializeADN(app, mapOf("custom_info" to customInfo))
        return answer
    }

    @Test
    fun initSucceedsWithAnAppIdAndFailsOtherwise() {
        // JSON with an appId succeeds. Text that is not JSON, or a null value, gives the
        // adapter-load error, and JSON without an appId gives the not-init error.
        assertEquals("success", init("""{"appId":"105"}"""))
        assertEquals("fail ${WindMillError.ERROR_AD_ADAPTER_LOAD.errorCode}", init("not json"))
        assertEquals("fail ${WindMillError.ERROR_AD_ADAPTER_LOAD.errorCode}", init(null))
        assertEquals("fail ${WindMillError.ERROR_NOT_INIT.errorCode}", init("""{"name":"x"}"""))
    }
}
