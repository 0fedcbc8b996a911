/*
 * Robolectric tests of MainActivity's ad gates, opened with the extras the splash passes. Each
 * gate runs its callback either at once or after a VideoTipDialog prompt and an ad SDK answer. The
 * tests press the prompt buttons and advance the main looper's clock to see when each callback
 * runs. The plate_inside_onoff value in PlateMmkvUtils turns the prompts off.
 */
package app.common

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import com.androidx.provider.core.CoreLuck
import com.androidx.utils.PlateMmkvUtils
import com.ys.weather.cloudsplendid.AppTest
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.dialog.VideoTipDialog
import com.ys.weather.cloudsplendid.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** The app's ad gates, on the tab host as the splash opens it. */
@RunWith(RobolectricTestRunner::class)
class AdGatesTest : AppTest() {

    /**
     * Builds the activity through its full lifecycle, with tag splash, index 0 and fromTag 1 in
     * the intent.
     */
    private fun main() = Robolectric.buildActivity(
        MainActivity::class.java,
        Intent(app, MainActivity::class.java).putExtra("tag", "splash").putExtra("index", 0).putExtra("fromTag", 1)
    ).setup().get()

    /** The prompt the last gate showed, answered with the given button. */
    private fun answerPrompt(button: Int) {
        // Takes the most recently shown dialog, so it must be called right after the gate that
        // opened it.
        val prompt = ShadowDialog.getLatestDialog() as VideoTipDialog
        assertTrue(prompt.isShowing)
        prompt.findViewById<View>(button).performClick()
    }

    @Test
    fun switchesOnPromptThenAdThenCallback() {
        val activity = main()
        var inter = 0
        activity.loadInter { inter++ }
        // The inter gate calls back synchronously, with no prompt.
        assertEquals(1, inter)

        var full = 0
        activity.loadFull { full++ }
        // The full-screen gate waits for the prompt's confirm and then for the ad answer, which
        // arrives within the 6 s idle.
        assertEquals(0, full)
        answerPrompt(R.id.tv_confirm)
        idleFor(6_000)
        assertEquals(1, full)

        var reward = 0
        loadDefaultReward(activity) { reward++ }
        assertEquals(0, reward)
        answerPrompt(R.id.tv_confirm)
        // Confirming alone is not enough; the reward callback waits for the ad.
        assertEquals(0, reward)
        idleFor(6_000)
        assertEquals(1, reward)
        // The ad showed, so the 5 s load-failure notice was called off.
        assertNull(ShadowToast.getTextOfLatestToast())

        val container = FrameLayout(activity)
        activity.loadNative(container)
        idleFor(1_000)
        // No native ad view is attached to the container within a second.
        assertEquals(0, container.childCount)
    }

    /** Holds back the ad SDK's pending answer, as a video that takes the given time to load does. */
    private fun delayAdAnswer(millis: Long) {
        // Walks the main looper's queue through its private next links to the first message
        // targeting CoreLuck's MAIN handler, and reposts that message's callback after the given
        // delay. The non-null assertion fails the test if no such message is queued.
        val sdk = ReflectionHelpers.getStaticField<Handler>(CoreLuck::class.java, "MAIN")
        var message = ReflectionHelpers.getField<Message?>(Looper.getMainLooper().queue, "mMessages")
        while (message != null && message.target != sdk) message = ReflectionHelpers.getField(message, "next")
        val answer = message!!.callback
        sdk.removeCallbacks(answer)
        sdk.postDelayed(answer, millis)
    }

    @Test
    fun aFullScreenAdSlowerThanTheTimeoutGoesOnOnce() {
        val activity = main()
        var full = 0
        activity.loadFull { full++ }
        answerPrompt(R.id.tv_confirm)
        delayAdAnswer(6_000)
        // The gate stops waiting at 5 s and runs the callback once; the late answer at 6 s must
        // not run it a second time.
        idleFor(5_000)
        assertEquals(1, full)
        idleFor(2_000)
        assertEquals(1, full)
    }

    @Test
    fun cancelledPrompts() {
        val activity = main()
        var reward = 0
        loadDefaultReward(activity) { reward++ }
        answerPrompt(R.id.tv_cancel)
        idleFor(6_000)
        // Cancelling the reward prompt never rewards and shows the unlock notice instead.
        assertEquals(0, reward)
        assertEquals("看完激励视频才可解锁使用哦", ShadowToast.getTextOfLatestToast())

        var full = 0
        activity.loadFull { full++ }
        answerPrompt(R.id.tv_cancel)
        // Cancelling the full-screen prompt runs the callback at once, and nothing later adds a
        // second call.
        assertEquals(1, full)
        idleFor(6_000)
        assertEquals(1, full)
    }

    @Test
    fun switchesOffRunAtOnce() {
        val activity = main()
        PlateMmkvUtils.set("plate_inside_onoff", false)
        val before = ShadowDialog.getShownDialogs().size
        var full = 0
        var reward = 0
        activity.loadFull { full++ }
        loadDefaultReward(activity) { reward++ }
        assertEquals(1, full)
        assertEquals(1, reward)
        // With the switch off, no prompt dialog appears and both callbacks run synchronously.
        assertEquals(before, ShadowDialog.getShownDialogs().size)
    }
}
