/*
 * Robolectric tests of NativeExpressLoader. Each load sends a request for app-1 and user "user 1",
 * waits until the listener records ads or an error, and then checks what came back, on which
 * thread it arrived, and what DspRoutes recorded for ad/load. The position id selects the server's
 * answer, so each test uses its own id and filters the recorded requests by ad_id.
 */
package ad.feed.loader

import ad.core.core.core.error.AdError
import ad.core.core.core.impl.NativeExpressAdImpl
import android.os.Looper
import com.ipd.dsp.ad.DspNativeExpressAd
import com.ipd.dsp.api.DspLoadManager
import com.ipd.dsp.request.DspNativeExpressAdRequest
import com.ys.weather.cloudsplendid.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.DspRoutes
import standin.StandInServer

/** Native express loads against the stand-in DSP. */
@RunWith(RobolectricTestRunner::class)
class NativeExpressLoaderTest : AppTest() {

    /**
     * The fields are volatile so the waiting loop reads values written by whichever thread
     * delivers the answer; onMain records whether that was the main looper.
     */
    private class Answer : DspLoadManager.NativeExpressAdListener {
        @Volatile var ads: List<DspNativeExpressAd>? = null
        @Volatile var error: Pair<Int, String>? = null
        @Volatile var onMain = false

        override fun onNativeExpressAdLoad(ads: List<DspNativeExpressAd>) {
            onMain = Looper.myLooper() == Looper.getMainLooper()
            this.ads = ads
        }

        override fun onLoadError(code: Int, message: String) {
            onMain = Looper.myLooper() == Looper.getMainLooper()
            error = code to message
        }
    }

    private fun load(posId: String, adNum: Int): Answer {
        val answer = Answer()
        NativeExpressLoader().loadAd(DspNativeExpressAdRequest("app-1", posId, "user 1", true, adNum), answer)
        idleUntil { answer.ads != null || answer.error != null }
        return answer
    }

    private fun requests(posId: String) = DspRoutes.received("ad/load").filter { it.params["ad_id"] == posId }

    @Test
    fun loadsAtMostSixAdsOnTheMainThread() {
        val answer = load("feed_main", 10)
        assertTrue(answer.onMain)
        val ads = answer.ads!!.map { (it as NativeExpressAdImpl).ad }
        assertEquals((1..6).map { "feed-$it" }, ads.map { it.creativeId })
        assertTrue(ads.all { it.r.b && it.posId == "feed_main" && it.adType == "Feed" })
        assertEquals(StandInServer.baseUrl() + "h5/ad/feed-1.html", ads[0].l.url)
        val sent = requests("feed_main").last().params
        // The requested 10 goes out as 6, matching the six creatives feed-1 to feed-6 above.
        assertEquals("6", sent["ad_num"])
        // The space in the user id is form-encoded as "+".
        assertEquals("user+1", sent["user_id"])
        assertEquals("1", sent["psr"])
    }

    @Test
    fun emptyAnswerIsNoAd() {
        val answer = load("feed_empty", 1)
        assertNull(answer.ads)
        assertEquals(AdError.noAd().code, answer.error!!.first)
        assertTrue(answer.onMain)
        // With adNum 1, no ad_num parameter is sent at all.
        assertEquals(null, requests("feed_empty").last().params["ad_num"])
    }

    @Test
    fun failingServerIsTriedSixTimesThenReported() {
        // Recorded requests build up across loads, so the count taken before the load serves as a
        // baseline.
        val before = requests("feed_unknown").size
        val answer = load("feed_unknown", 2)
        assertNull(answer.ads)
        assertEquals(404, answer.error!!.first)
        // The load makes six requests in all before the 404 is passed to onLoadError.
        assertEquals(6, requests("feed_unknown").size - before)
    }

    @Test
    fun pricierRegularAdBeatsTheActivationAd() {
        val answer = load("feed_act", 1)
        // With one slot, only feed-a1, the pricier regular creative, comes back instead of the
        // activation ad.
        assertEquals(listOf("feed-a1"), answer.ads!!.map { (it as NativeExpressAdImpl).ad.creativeId })
    }
}
