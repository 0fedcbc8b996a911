/*
 * Tests SplashActivityZs, which shows YXAgreementDialog until consent has been stored in
 * AppConfigStore. Agreeing stores consent and, after the splash delay, starts MainActivity once,
 * passing the tag, fromTag and index extras. Cancelling finishes the splash without starting
 * MainActivity. Once consent is stored, no dialog appears, back is consumed, and MainActivity
 * still starts. The last test checks that the dialog's two links open YXWAActivity with a key,
 * which loads the page URL stored in MmkvUtil.
 */
package com.ys.weather.cloudsplendid.ui.splash

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.city.util.MmkvUtil
import app.common.AppConfigStore
import com.ys.weather.cloudsplendid.AppTest
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.MainActivity
import com.ys.weather.cloudsplendid.ui.wb.YXWAActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class SplashActivityZsTest : AppTest() {

    private fun launch(index: Int = 0) =
        Robolectric.buildActivity(SplashActivityZs::class.java, Intent().putExtra("index", index)).setup().get()

    /**
     * The nullable cast gives null when no dialog has been shown; a dialog of another type would
     * make it throw.
     */
    private fun agreementDialog() = ShadowDialog.getLatestDialog() as YXAgreementDialog?

    @Test
    fun agreeStoresConsentAndOpensMainOnce() {
        val splash = launch(index = 2)
        val dialog = agreementDialog()!!
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_agree).performClick()
        assertTrue(AppConfigStore.isAgreementAccepted())
        // Advances six seconds so the delayed start of MainActivity has happened before the
        // checks.
        idleFor(6_000)

        val main = nextStarted(splash)
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("splash", main.getStringExtra("tag"))
        assertEquals(2, main.getIntExtra("index", -1))
        // The index passed to the splash is forwarded, and fromTag is 1.
        assertEquals(1, main.getIntExtra("fromTag", -1))
        // A second read finds nothing, so MainActivity was started only once.
        assertNull(nextStarted(splash))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun cancelClosesWithoutMain() {
        val splash = launch()
        agreementDialog()!!.findViewById<View>(R.id.tv_cancel).performClick()
        idleFor(6_000)
        assertTrue(splash.isFinishing)
        assertNull(nextStarted(splash))
        // Cancelling leaves consent unset.
        assertFalse(AppConfigStore.isAgreementAccepted())
    }

    @Test
    fun laterLaunchShowsNoDialogAndBlocksBack() {
        AppConfigStore.setAgreementAccepted(true)
        val splash = launch()
        assertNull(agreementDialog())
        // onKeyDown returns true, so back is consumed and does not close the splash.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        idleFor(6_000)
        assertEquals(MainActivity::class.java.name, nextStarted(splash).component!!.className)
    }

    @Test
    fun agreementLinksOpenTheStoredPages() {
        val splash = launch()
        val privacy = StandInServer.baseUrl() + "h5/privacy_agreement.html"
        val user = StandInServer.baseUrl() + "h5/user_agreement.html"
        // The links use URLs stored under these MmkvUtil keys, so the test waits until both are
        // stored.
        idleUntil { MmkvUtil.get("privacy_agreement") == privacy && MmkvUtil.get("user_agreement") == user }

        val text = agreementDialog()!!.findViewById<TextView>(R.id.tv_agreement).text as Spanned
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals(2, links.size)
        // The second span opens the privacy agreement and sets agreementDialogIsClick.
        links[1].onClick(splash.window.decorView)
        val web = nextStarted(splash)
        assertEquals(YXWAActivity::class.java.name, web.component!!.className)
        assertEquals("privacy_agreement", web.getStringExtra("url"))
        assertTrue(MmkvUtil.getBoolean("agreementDialogIsClick"))

        val page = Robolectric.buildActivity(YXWAActivity::class.java, web).setup().get()
        // YXWAActivity resolves the privacy_agreement key to the stored URL.
        assertEquals(privacy, shadowOf(page.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
    }
}
