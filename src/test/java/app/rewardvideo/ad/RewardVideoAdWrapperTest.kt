package app.rewardvideo.ad

import android.app.Activity
import android.content.Intent
import app.ads.sdk.core.error.AdError
import app.ads.sdk.core.interaction.AdController
import com.ipd.dsp.ad.DspRewardVideoAd
import com.ipd.dsp.internal.d1.d
import com.ys.weather.cloudsplendid.AppTest
import com.ys.weather.cloudsplendid.ui.wb.WQAActivity3
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.DspRoutes
import standin.StandInServer

/** A DSP reward video's show and click reports. */
@RunWith(RobolectricTestRunner::class)
class RewardVideoAdWrapperTest : AppTest() {

    private val events = mutableListOf<String>()

    private val listener = object : DspRewardVideoAd.InteractionListener {
        override fun onRewardVideoClick() { events += "click" }
        override fun onRewardVideoShow() { events += "show" }
        override fun onRewardVideoError(code: Int, message: String) { events += "error $code" }
        override fun onRewardVideoComplete() { events += "complete" }
        override fun onRewardVideoVerify() { events += "verify" }
        override fun onRewardVideoClose() { events += "close" }
    }

    /**
     * The ecpm of 250 comes back as the expose report's trans_price. Landing 0 leads to
     * WQAActivity3, 1 to a browser view of the page URL, and 2 to an error callback.
     */
    private fun ad(creative: String, landing: Int) = d().apply {
        posId = "reward_main"
        adType = "RewardVideo"
        creativeId = creative
        ecpm = 250
        l.e = landing
        l.url = StandInServer.baseUrl() + "h5/ad/$creative.html"
        clickUrls = arrayOf(StandInServer.baseUrl() + "dsp/track/click?c=$creative")
        exposeUrls = arrayOf(StandInServer.baseUrl() + "dsp/track/expose?c=$creative")
    }

    /**
     * Report requests name the creative in creative_id and the tracking URLs built in ad() name it
     * in c, so one filter serves both.
     */
    private fun sent(path: String, creative: String) =
        DspRoutes.received(path).filter { it.params["creative_id"] == creative || it.params["c"] == creative }

    @Test
    fun showReportsOnceAndClickPassesTheGateOnce() {
        val wrapper = RewardVideoAdWrapper(ad("reward-1", 0))
        wrapper.setInteractionListener(listener)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        wrapper.adController = AdController(activity, StandInServer.baseUrl() + "h5/ad/reward-1.html")

        // Two shows and two immediate clicks give one show callback, one click callback and one
        // started page.
        wrapper.reportAdShow()
        wrapper.reportAdShow()
        wrapper.performClick()
        wrapper.performClick()
        assertEquals(listOf("show", "click"), events)
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WQAActivity3::class.java.name, page.component!!.className)
        assertEquals(StandInServer.baseUrl() + "h5/ad/reward-1.html", page.getStringExtra("url"))
        assertNull(shadowOf(activity).nextStartedActivity)

        // Waiting for both click requests and then letting a second of looper time pass lets the
        // third click through the gate.
        idleUntil { sent("report/click", "reward-1").isNotEmpty() && sent("track/click", "reward-1").isNotEmpty() }
        idleFor(1_000)
        wrapper.performClick()
        idleUntil { sent("report/click", "reward-1").size == 2 }
        assertEquals(listOf("show", "click", "click"), events)
        // Each kind of show request arrives once despite the two reportAdShow calls.
        val expose = sent("report/expose", "reward-1")
        assertEquals(1, expose.size)
        assertEquals("250", expose[0].params["trans_price"])
        assertEquals(1, sent("report/impression", "reward-1").size)
        assertEquals(1, sent("track/expose", "reward-1").size)
        assertEquals("click", sent("report/click", "reward-1")[0].params["message"])
    }

    @Test
    fun landingTypeChoosesPageBrowserOrError() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        RewardVideoAdWrapper(ad("reward-2", 1)).openLanding(activity)
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(StandInServer.baseUrl() + "h5/ad/reward-2.html", browser.dataString)

        // Landing 2 gives onRewardVideoError with the default error code.
        val other = RewardVideoAdWrapper(ad("reward-3", 2))
        other.setInteractionListener(listener)
        other.openLanding(activity)
        assertEquals(listOf("error ${AdError.defaultError().code}"), events)

        // The close is reported to the server as EVENT_CLOSE, and afterwards getInstance returns
        // null.
        other.reportClose()
        assertEquals(listOf("error ${AdError.defaultError().code}", "close"), events)
        assertNull(RewardVideoAdWrapper.getInstance())
        idleUntil { DspRoutes.received("report/event").any { it.params["creative_id"] == "reward-3" && it.params["event"] == "EVENT_CLOSE" } }

        // Closing an earlier ad leaves the one still showing its landing page.
        val earlier = RewardVideoAdWrapper(ad("reward-4", 1))
        val showing = RewardVideoAdWrapper(ad("reward-5", 1))
        earlier.reportClose()
        showing.openLanding(activity)
        assertEquals(StandInServer.baseUrl() + "h5/ad/reward-5.html", shadowOf(activity).nextStartedActivity.dataString)
    }
}
