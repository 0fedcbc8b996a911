/*
 * Checks the picture effect screens against ImageRoutes, whose received list holds each request's
 * fields by name. Each test writes a 64 by 48 portrait, launches a screen with a feature type and
 * that path, taps an effect and waits for the screen's result bitmap. Some effects run only after
 * the VideoTipDialog confirm; others run straight away. Further tests cover a result arriving
 * after the page is gone, a request that cannot connect, and saving a result into TestGallery and
 * the templates list.
 */
package com.ys.weather.cloudsplendid.ui.huoshan

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import app.city.util.SpUtils
import com.ys.weather.cloudsplendid.AppTest
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.dialog.VideoTipDialog
import com.ys.weather.cloudsplendid.ui.huoshan.dialog.HmcRXMHFailDialog
import com.ys.weather.cloudsplendid.ui.huoshan.page.BbfxActivity
import com.ys.weather.cloudsplendid.ui.huoshan.page.RxtxActivity
import com.ys.weather.cloudsplendid.ui.huoshan.page.SYHSRxmhPictureHcActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import standin.ImageRoutes
import java.io.File
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class PictureEffectsTest : AppTest() {

    private lateinit var picture: String

    @Before
    fun picture() {
        ShadowEnvironment.addExternalDir("sdcard")
        // This size is what assertShown later checks on each result.
        picture = writePicture(app.cacheDir, "portrait.png", 64, 48)
    }

    private fun <T : Activity> launch(screen: Class<T>, type: Int): T =
        Robolectric.buildActivity(screen, Intent().putExtra("type", type).putExtra("imageUri", picture)).setup().get()

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /** Watches the video the reward or full-screen prompt offers. */
    private fun watchVideo() {
        (ShadowDialog.getLatestDialog() as VideoTipDialog).findViewById<View>(R.id.tv_confirm).performClick()
    }

    /** The made picture: the stand-in sends back the picture it got, so it has the source's size. */
    private fun assertShown(result: Bitmap?, view: ImageView) {
        assertEquals(64, result!!.width)
        assertEquals(48, result.height)
        idleUntil { view.drawable != null }
    }

    @Test
    fun portraitEffectsSendTheStyleAfterTheRewardAndShowTheResult() {
        val screen = launch(RxtxActivity::class.java, 13)
        click(screen, R.id.rl_picture_rxtx_prs)
        // Nothing is sent before the video is watched, so the bitmap is still null.
        assertNull(screen.pixarBitmap)
        watchVideo()
        idleUntil { screen.pixarBitmap != null }
        val sent = ImageRoutes.received.last()
        assertEquals("13", sent["type"])
        assertEquals("pixar", sent["style"])
        // The image field carries the picture itself, so it must not be empty.
        assertTrue(sent["image"]!!.isNotEmpty())
        assertShown(screen.pixarBitmap, screen.findViewById(R.id.iv_picture_rxtx_picture))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.view_select_1).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.view_select_0).visibility)
    }

    @Test
    fun hairstylesSendTheStyleCodeAndShowTheResult() {
        val screen = launch(BbfxActivity::class.java, 8)
        // Hairstyles need no video; the request goes out on the click.
        click(screen, R.id.rl_picture_bbfx_zhifa)
        idleUntil { screen.bitmap5 != null }
        val sent = ImageRoutes.received.last()
        assertEquals("8", sent["type"])
        assertEquals("901", sent["style"])
        assertShown(screen.bitmap5, screen.findViewById(R.id.iv_picture_bbfx_picture))
    }

    @Test
    fun comicFaceSendsTheStyleAfterTheRewardAndShowsTheResult() {
        val screen = launch(SYHSRxmhPictureHcActivity::class.java, 1)
        click(screen, R.id.rl_qtgmf)
        watchVideo()
        idleUntil { screen.bitmap3 != null }
        val sent = ImageRoutes.received.last()
        assertEquals("1", sent["type"])
        // The comic face sends its style under subStyle rather than style.
        assertEquals("hkcartoon", sent["subStyle"])
        assertShown(screen.bitmap3, screen.findViewById(R.id.iv_picture))
    }

    @Test
    fun aResultArrivingAfterThePageClosedIsDropped() {
        val controller = Robolectric.buildActivity(RxtxActivity::class.java, Intent().putExtra("type", 13).putExtra("imageUri", picture)).setup()
        val screen = controller.get()
        val before = ImageRoutes.received.size
        val answer = CountDownLatch(1)
        // While hold is set, ImageRoutes keeps its answer back until the latch opens. The finally
        // clears hold and opens the latch even when a step fails, so later tests are not left
        // waiting.
        ImageRoutes.hold = answer
        try {
            click(screen, R.id.rl_picture_rxtx_prs)
            watchVideo()
            idleUntil { ImageRoutes.received.size > before } // the reward, and with it the request
            // The activity is destroyed while the answer is still held back.
            controller.pause().stop().destroy()
        } finally {
            ImageRoutes.hold = null
            answer.countDown()
        }
        // The 500 ms sleep is real time for the released answer to come in. idleFor then runs
        // whatever it posted to the main thread, and the bitmap must stay null.
        Thread.sleep(500) // the answer reaches the page meanwhile
        idleFor(100)
        assertNull(screen.pixarBitmap)
    }

    @Test
    fun aFailedRequestShowsTheFailDialog() {
        val server = System.getProperty("app.server.url")
        // Binding port 0 takes a free port, and use closes it at once, so a request to it finds
        // nothing listening.
        val closed = ServerSocket(0).use { it.localPort }
        // The screen launched next is expected to send to this address; finally puts the old value
        // back for later tests.
        System.setProperty("app.server.url", "http://127.0.0.1:$closed/")
        try {
            val screen = launch(BbfxActivity::class.java, 8)
            click(screen, R.id.rl_picture_bbfx_liuhai)
            idleUntil { ShadowDialog.getLatestDialog() is HmcRXMHFailDialog }
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            assertNull(screen.bitmap1)
        } finally {
            System.setProperty("app.server.url", server)
        }
    }

    @Test
    fun saveAddsTheResultToTheGalleryAndFirstUnderTemplates() {
        val gallery = TestGallery.install()
        // One earlier template is stored first, to show that the new one goes in ahead of it.
        SpUtils.putList("templates", listOf("/earlier.jpg"))
        val screen = launch(RxtxActivity::class.java, 13)
        click(screen, R.id.rl_picture_rxtx_emo)
        watchVideo()
        idleUntil { screen.demonBitmap != null }

        click(screen, R.id.tv_picture_bbfx_save)
        // Saving needs its own video.
        watchVideo()
        idleFor(1_000)
        val templates = SpUtils.getList<String>("templates")
        assertEquals(2, templates.size)
        assertEquals("/earlier.jpg", templates[1])
        val saved = templates[0]
        assertTrue(File(saved).isFile)
        // The saved file's path is in the DATA column of the gallery's only row.
        assertEquals(saved, gallery.rows.single().getAsString(MediaStore.Images.Media.DATA))
        assertEquals("保存完成", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }
}
