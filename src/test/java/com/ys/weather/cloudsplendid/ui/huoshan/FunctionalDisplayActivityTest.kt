/*
 * Checks FunctionalDisplayActivity, the intro page for one feature type, and the path from its
 * use-now button to the picture picker. allFilesAccess sets the MANAGE_EXTERNAL_STORAGE app-op for
 * this app, and each test reads the dialogs and started intents that follow a click. With access,
 * the full-screen prompt's confirm leads on to the picker. Without it, a tip dialog sends the user
 * to the settings page, and what happens next depends on what comes back.
 */
package com.ys.weather.cloudsplendid.ui.huoshan

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.ui.dialog.PermissionTipDialog2
import com.ys.weather.cloudsplendid.AppTest
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.dialog.VideoTipDialog
import com.ys.weather.cloudsplendid.ui.huoshan.camera.HmcSelectPictureBaseVMActivity
import com.ys.weather.cloudsplendid.ui.huoshan.page.FunctionalDisplayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class FunctionalDisplayActivityTest : AppTest() {

    @Before
    fun externalStorage() {
        // Gives Robolectric's environment an external storage folder before each launch.
        ShadowEnvironment.addExternalDir("sdcard")
    }

    /** The all-files access switch of the settings page (Android 11+). */
    private fun allFilesAccess(granted: Boolean) = shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
        AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName,
        if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED
    )

    private fun launch(type: Int) =
        Robolectric.buildActivity(FunctionalDisplayActivity::class.java, Intent().putExtra("type", type)).setup().get()

    private fun useNow(activity: Activity) =
        activity.findViewById<View>(R.id.tv_functional_display_immediate_use).performClick()

    @Test
    fun introShowsTheTitleAndMessageOfItsType() {
        // Type 1 shows its own title and message, with the animation view shown and the still
        // image hidden.
        val intro = launch(1)
        assertEquals("漫画脸", intro.findViewById<TextView>(R.id.functional_display_title).text.toString())
        assertEquals("一键生成专属你的漫画神颜", intro.findViewById<TextView>(R.id.functional_display_message).text.toString())
        assertEquals(View.VISIBLE, intro.findViewById<View>(R.id.lottie_functional_display).visibility)
        assertEquals(View.GONE, intro.findViewById<View>(R.id.iv_functional_display).visibility)
    }

    @Test
    fun useNowWithStorageAccessOpensThePickerForTheType() {
        // Access is set before launch, so the check made on the click already sees it.
        allFilesAccess(true)
        val intro = launch(8)
        useNow(intro)
        // The full-screen ad's prompt comes first; the picker opens once it is done.
        (ShadowDialog.getLatestDialog() as VideoTipDialog).findViewById<View>(R.id.tv_confirm).performClick()
        // idleFor(1_000) gives the picker's start time to run after the confirm.
        idleFor(1_000)

        val picker = nextStarted(intro)
        assertEquals(HmcSelectPictureBaseVMActivity::class.java.name, picker.component!!.className)
        assertEquals(8, picker.getIntExtra("type", -1))
        // The default passed is true, so a false result shows the extra is present and set to
        // false.
        assertFalse(picker.getBooleanExtra("isCameraToGallery", true))
        // Only one activity starts, and the intro finishes behind it.
        assertNull(nextStarted(intro))
        assertTrue(intro.isFinishing)
    }

    @Test
    fun withoutStorageAccessTheTipDialogLeadsToSettingsAndARefusalStaysHere() {
        allFilesAccess(false)
        val intro = launch(13)
        useNow(intro)
        val tip = ShadowDialog.getLatestDialog() as PermissionTipDialog2
        assertTrue(tip.isShowing)
        // The tip's bt_quit button leads to the all-files access settings page.
        tip.findViewById<View>(R.id.bt_quit).performClick()

        val settings = nextStarted(intro)
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, settings.action)
        // A cancelled return with access still off starts nothing and leaves the intro open.
        shadowOf(intro).receiveResult(settings, Activity.RESULT_CANCELED, null)
        idleFor(1_000)
        assertNull(nextStarted(intro))
        assertFalse(intro.isFinishing)

        // Granted on the settings page: coming back goes on to the picker.
        allFilesAccess(true)
        // With access granted and RESULT_OK delivered for the same settings intent, the prompt
        // comes up again, and its confirm starts the picker for type 13.
        shadowOf(intro).receiveResult(settings, Activity.RESULT_OK, null)
        (ShadowDialog.getLatestDialog() as VideoTipDialog).findViewById<View>(R.id.tv_confirm).performClick()
        idleFor(1_000)
        assertEquals(13, nextStarted(intro).getIntExtra("type", -1))
    }
}
