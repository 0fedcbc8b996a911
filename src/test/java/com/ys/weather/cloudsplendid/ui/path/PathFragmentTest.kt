/*
 * Tests the entries of MainActivity's path tab (index 1, fragment tag tab1) by clicking each one
 * on a fresh host and reading the intent it starts. The picture tools depend on two pieces of
 * state set here: the is_login flag, which decides between the login screen and the picker, and
 * all-files access, which is set through the shadowed AppOpsManager. Without access, the entry
 * shows PermissionTipDialog2. Its button opens the system settings page, and only a RESULT_OK
 * returned to the host starts the picker. The host is kept in a field so these later steps can
 * read its intents after open returns.
 */
package com.ys.weather.cloudsplendid.ui.path

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.os.Process
import android.provider.Settings
import android.view.View
import app.city.util.MmkvUtil
import app.ui.dialog.PermissionTipDialog2
import com.ys.weather.cloudsplendid.AppTest
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.MainActivity
import com.ys.weather.cloudsplendid.ui.dustbin.DustbinActivity
import com.ys.weather.cloudsplendid.ui.huoshan.camera.HmcSelectPictureBaseVMActivity
import com.ys.weather.cloudsplendid.ui.login.CDLoginPhoneActivityZY
import com.ys.weather.cloudsplendid.ui.wish.WishListActivity
import com.ys.weather.cloudsplendid.ui.wish.WriteWishActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class PathFragmentTest : AppTest() {

    @Before
    fun setUp() {
        MmkvUtil.put("plate_total_onoff", false)
        // Registers an external storage directory named sdcard.
        ShadowEnvironment.addExternalDir("sdcard")
    }

    private lateinit var main: MainActivity

    /** Clicks the entry on the path tab of a fresh MainActivity and gives the screen it starts. */
    private fun open(entry: Int): Intent? {
        main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 1)).setup().get()
        main.supportFragmentManager.findFragmentByTag("tab1")!!.requireView().findViewById<View>(entry).performClick()
        return nextStarted(main)
    }

    /**
     * Sets the all-files app-op for this app's uid; MODE_ERRORED stands for not granted.
     */
    private fun allFilesAccess(granted: Boolean) = shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
        AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName,
        if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED
    )

    private fun assertOpens(screen: Class<out Activity>, intent: Intent?) = assertEquals(screen.name, intent!!.component!!.className)

    @Test
    fun eachEntryOpensItsScreen() {
        assertOpens(DustbinActivity::class.java, open(R.id.tv_ljt))
        assertOpens(WishListActivity::class.java, open(R.id.tv_more))
        assertOpens(WishListActivity::class.java, open(R.id.tv_xyc))
        assertOpens(WriteWishActivity::class.java, open(R.id.tv_xy))
        // The write-wish entry leaves WriteWishActivity.selectedWish with a wishId of 0.
        assertEquals(0, WriteWishActivity.selectedWish!!.wishId)
        // The picture tools ask for login first.
        assertOpens(CDLoginPhoneActivityZY::class.java, open(R.id.tv_hb))

        // Once logged in, the same entry goes to the picker instead of the login screen.
        MmkvUtil.put("is_login", true)
        allFilesAccess(true)
        var picker = open(R.id.tv_hb)
        assertOpens(HmcSelectPictureBaseVMActivity::class.java, picker)
        // The tv_hb entry passes type 15; the tv_tz path below passes 14.
        assertEquals(15, picker!!.getIntExtra("type", 0))

        // Without all-files access: the tip, then the settings page, then the picker on return.
        allFilesAccess(false)
        // Nothing is started yet, because without access the entry shows the tip dialog instead.
        assertNull(open(R.id.tv_tz))
        (ShadowDialog.getLatestDialog() as PermissionTipDialog2).findViewById<View>(R.id.bt_quit).performClick()
        val settings = nextStarted(main)
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, settings.action)
        allFilesAccess(true)
        // The result is delivered only after access is granted, so the host finds access on return
        // and starts the picker.
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null)
        picker = nextStarted(main)
        assertOpens(HmcSelectPictureBaseVMActivity::class.java, picker)
        assertEquals(14, picker!!.getIntExtra("type", 0))
    }
}
