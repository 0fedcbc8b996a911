/*
 * Tests PlanetFragment, the tab MainActivity shows for index 4. The first test clicks each entry
 * and checks the activity it starts and, for agreements, the url key passed along. It also checks
 * that settings opens SettingsFragment inside the same host and that its back button removes it.
 * The other tests check that an update check with the same version only shows a toast, and that
 * WebLauncher loads a plain URL as given and resolves an agreement key to a page under
 * StandInServer.baseUrl().
 */
package com.ys.weather.cloudsplendid.ui.planet

import android.content.Intent
import android.view.View
import app.ui.web.WebLauncher
import com.ys.weather.cloudsplendid.AppTest
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.MainActivity
import com.ys.weather.cloudsplendid.ui.mine.MeActivity
import com.ys.weather.cloudsplendid.ui.mine.YXAboutUsActivity
import com.ys.weather.cloudsplendid.ui.mine.YXFeedbackActivity
import com.ys.weather.cloudsplendid.ui.notebook.NotebookActivity
import com.ys.weather.cloudsplendid.ui.wb.WQAActivity3
import com.ys.weather.cloudsplendid.ui.wb.YXWAActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class PlanetFragmentTest : AppTest() {

    /** The tab host on its "我的" tab, as the splash opens it with index 4. */
    private fun launch(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 4)).setup().get()

    @Test
    fun eachEntryOpensItsPage() {
        val main = launch()
        // single throws unless exactly one PlanetFragment is attached.
        val tab = main.supportFragmentManager.fragments.single { it is PlanetFragment }
        // Local helpers close over tab and main, so every click reads the intent this host
        // started.
        fun open(id: Int): Intent? {
            tab.requireView().findViewById<View>(id).performClick()
            return nextStarted(main)
        }
        fun check(id: Int, page: Class<*>, url: String? = null) {
            val intent = open(id)!!
            assertEquals(page.name, intent.component!!.className)
            // The url extra is checked only when expected; agreements carry a key rather than a
            // full address.
            url?.let { assertEquals(it, intent.getStringExtra("url")) }
        }
        check(R.id.tv_planet_user_agreement, YXWAActivity::class.java, "user_agreement")
        check(R.id.tv_planet_privacy, YXWAActivity::class.java, "privacy_agreement")
        check(R.id.tv_planet_about, YXAboutUsActivity::class.java)
        check(R.id.tv_planet_feedback, YXFeedbackActivity::class.java)
        check(R.id.tv_planet_notebook, NotebookActivity::class.java)
        // The welfare entry starts no activity.
        assertNull(open(R.id.tv_planet_welfare))

        // Settings starts no activity either; it adds SettingsFragment to this host.
        assertNull(open(R.id.tv_planet_settings))
        // Runs pending transactions and idles the main looper so the fragment is attached before
        // the single lookup.
        main.supportFragmentManager.executePendingTransactions()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val settings = main.supportFragmentManager.fragments.single { it is SettingsFragment }
        settings.requireView().findViewById<View>(R.id.tv_settings_account).performClick()
        assertEquals(MeActivity::class.java.name, nextStarted(main)!!.component!!.className)
        settings.requireView().findViewById<View>(R.id.iv_back).performClick()
        main.supportFragmentManager.executePendingTransactions()
        // Back removes SettingsFragment instead of only hiding it.
        assertTrue(main.supportFragmentManager.fragments.none { it is SettingsFragment })
    }

    @Test
    fun updateCheckWithTheSameVersionSaysUpToDate() {
        val main = launch()
        val tab = main.supportFragmentManager.fragments.single { it is PlanetFragment }
        tab.requireView().findViewById<View>(R.id.tv_planet_update).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
        // No dialog appears when the version matches.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun webLauncherShowsAPlainUrlAndAnAgreementByKey() {
        val main = launch()
        WebLauncher.openWebPage(main, "https://example.org/notice.html", "公告")
        val plain = Robolectric.buildActivity(WQAActivity3::class.java, nextStarted(main)).setup().get()
        // The plain URL reaches the WebView unchanged.
        assertEquals("https://example.org/notice.html", shadowOf(plain.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)

        WebLauncher.openWebPageWithType(main, "user_agreement", "用户协议")
        val agreement = Robolectric.buildActivity(YXWAActivity::class.java, nextStarted(main)).setup().get()
        val page = StandInServer.baseUrl() + "h5/user_agreement.html"
        // The key is resolved to h5/user_agreement.html under the base URL, which the page loads
        // later, so the test waits for it.
        idleUntil { shadowOf(agreement.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl == page }
    }
}
