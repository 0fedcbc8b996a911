/*
 * Checks MeActivity, the settings page, against MeRoutes, which answers the update check and the
 * sms code, and against the login flag and token kept in MmkvUtil. Tests click an entry and read
 * the intent it starts, the dialog it shows or the toast it raises. The login test also drives
 * CDLoginPhoneActivityZY and hands its result back to MeActivity through receiveResult, since
 * Robolectric does not link the two activities. serveFileVersion clears the served version after
 * each test, so one test's update answer does not reach the next.
 */
package com.ys.weather.cloudsplendid.ui.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import app.city.util.MmkvUtil
import app.city.weather.core.dialog.UpdateDialog
import app.common.AppConfigStore
import app.common.checkLogin
import app.common.updateCollectStateKey
import com.ys.weather.cloudsplendid.AppTest
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.dialog.DeleteDialogYX
import com.ys.weather.cloudsplendid.dialog.DeleteUserDialogYX
import com.ys.weather.cloudsplendid.ui.login.CDLoginPhoneActivityZY
import com.ys.weather.cloudsplendid.ui.wb.WQAActivity3
import com.ys.weather.cloudsplendid.ui.wb.YXWAActivity
import org.junit.After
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
import org.robolectric.shadows.ShadowToast
import standin.MeRoutes

@RunWith(RobolectricTestRunner::class)
class MeActivityTest : AppTest() {

    /**
     * Eleven digits; the page shows it masked as 138****8000, keeping the first three and the last
     * four.
     */
    private val phone = "13800138000"

    @After
    fun serveFileVersion() {
        MeRoutes.servedVersion = null
    }

    /** Opened the way the city manager's settings button opens it. */
    private fun launch(): MeActivity =
        Robolectric.buildActivity(MeActivity::class.java, Intent(app, MeActivity::class.java)).setup().get()

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The !! fails the test when the click started nothing.
     */
    private fun opened(me: Activity, id: Int): Intent {
        me.click(id)
        return nextStarted(me)!!
    }

    @Test
    fun eachEntryOpensItsPage() {
        val me = launch()
        fun check(id: Int, page: Class<*>, url: String? = null) {
            val intent = opened(me, id)
            assertEquals(page.name, intent.component!!.className)
            url?.let { assertEquals(it, intent.getStringExtra("url")) }
        }
        // The user agreement, privacy, SDK list and personal list entries share YXWAActivity and
        // differ only in the url extra.
        check(R.id.tv_user_agreement, YXWAActivity::class.java, "user_agreement")
        check(R.id.tv_privacy, YXWAActivity::class.java, "privacy_agreement")
        check(R.id.tv_sdk_list, YXWAActivity::class.java, "sdk_list_agreement")
        check(R.id.tv_personal_list, YXWAActivity::class.java, "detailed_list_agreement")
        check(R.id.tv_record, WQAActivity3::class.java, "https://beian.miit.gov.cn/#/Integrated/recordQuery")
        check(R.id.tv_about, YXAboutUsActivity::class.java)
        check(R.id.tv_feedback, YXFeedbackActivity::class.java)
        check(R.id.ll_user, CDLoginPhoneActivityZY::class.java)

        // The check box turns selected and stores true under updateCollectStateKey.
        me.click(R.id.iv_check)
        assertTrue(me.findViewById<ImageButton>(R.id.iv_check).isSelected)
        assertTrue(MmkvUtil.getBoolean(updateCollectStateKey))
    }

    @Test
    fun updateCheckShowsTheNewerVersion() {
        // With 1.2.0 served, the check shows UpdateDialog with that version and the served notes.
        MeRoutes.servedVersion = "1.2.0"
        val me = launch()
        me.click(R.id.tv_check_update)
        idleUntil { ShadowDialog.getLatestDialog() is UpdateDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("发现新版本 v1.2.0", dialog.findViewById<TextView>(R.id.tv_update_version).text.toString())
        assertEquals("1. 优化天气页面\n2. 修复已知问题", dialog.findViewById<TextView>(R.id.tv_update_content).text.toString())
    }

    @Test
    fun loginWithTheSmsCodeThenLogout() {
        val me = launch()
        me.click(R.id.ll_user)
        // The user row starts the login page for a result with request code 100. The same intent
        // is used later to hand the result back.
        val forResult = shadowOf(me).nextStartedActivityForResult
        assertEquals(100, forResult.requestCode)
        val loginIntent = forResult.intent
        val login = Robolectric.buildActivity(CDLoginPhoneActivityZY::class.java, loginIntent).setup().get()

        // Seven digits fail the phone check, and the toast is there right after the click, without
        // waiting.
        login.findViewById<EditText>(R.id.et_phone).setText("1380013")
        login.click(R.id.tv_get_code)
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())

        login.findViewById<EditText>(R.id.et_phone).setText(phone)
        login.click(R.id.tv_get_code)
        idleUntil { ShadowToast.getTextOfLatestToast() == "短信发送成功" }
        // smsCode gives the code MeRoutes issued for this phone.
        val code = MeRoutes.smsCode(phone)!!

        // Adding 1 modulo 1,000,000 always gives a different six-digit code: 123456 becomes
        // 123457, and 999999 becomes 000000.
        login.findViewById<EditText>(R.id.et_code).setText(String.format("%06d", (code.toInt() + 1) % 1_000_000))
        login.click(R.id.tv_login)
        idleUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(MmkvUtil.getBoolean("is_login"))

        login.findViewById<EditText>(R.id.et_code).setText(code)
        login.click(R.id.tv_login)
        idleUntil { login.isFinishing }
        assertTrue(MmkvUtil.getBoolean("is_login"))
        assertTrue(MmkvUtil.getString("login_token").isNotEmpty())
        // The login page's result is handed to MeActivity by hand; the page then shows the masked
        // phone and the logout label.
        shadowOf(me).receiveResult(loginIntent, Activity.RESULT_OK, null)
        assertEquals("138****8000", me.text(R.id.tv_user_name))
        assertEquals("退出登录", me.text(R.id.tv_login_out))

        // Logout clears the flag and token at once and resets both labels.
        me.click(R.id.tv_login_out)
        assertFalse(MmkvUtil.getBoolean("is_login"))
        assertEquals("", MmkvUtil.getString("login_token"))
        assertEquals("点击登录", me.text(R.id.tv_user_name))
        assertEquals("登录", me.text(R.id.tv_login_out))
    }

    @Test
    fun checkLoginRunsOnlyWhenLoggedIn() {
        val me = launch()
        var runs = 0
        // Not logged in, checkLogin returns false, skips the block and starts the login page.
        assertFalse(checkLogin(me) { runs++ })
        assertEquals(0, runs)
        assertEquals(CDLoginPhoneActivityZY::class.java.name, nextStarted(me)!!.component!!.className)

        MmkvUtil.put("is_login", true)
        // Logged in, it runs the block once, returns true and starts nothing.
        assertTrue(checkLogin(me) { runs++ })
        assertEquals(1, runs)
        assertNull(nextStarted(me))
    }

    @Test
    fun revokingTheAgreementLeavesTheAppAfterThreeSeconds() {
        AppConfigStore.setAgreementAccepted(true)
        MmkvUtil.put("is_login", true)
        val me = launch()
        me.click(R.id.tv_revoke)
        val dialog = ShadowDialog.getLatestDialog() as DeleteUserDialogYX
        // Confirming revokes the agreement and shows the toast; the page finishes only after a
        // delay.
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())

        // At 2.9 s the page is still open. 200 ms later, past 3 s, it has finished, and the
        // agreement and login flags are cleared.
        idleFor(2_900)
        assertFalse(me.isFinishing)
        idleFor(200)
        assertTrue(me.isFinishing)
        assertFalse(AppConfigStore.isAgreementAccepted())
        assertFalse(MmkvUtil.getBoolean("is_login"))
    }

    @Test
    fun deletingTheAccountConfirmsThenClearsLogin() {
        MmkvUtil.put("is_login", true)
        MmkvUtil.put("login_token", "token-1")
        MmkvUtil.put("login_phone", phone)
        val me = launch()
        assertEquals("138****8000", me.text(R.id.tv_user_name))

        me.click(R.id.tv_delete_account)
        val dialog = ShadowDialog.getLatestDialog() as DeleteDialogYX
        assertEquals("注销提示", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        // Showing the dialog clears nothing; only tv_sure does.
        assertTrue(MmkvUtil.getBoolean("is_login"))
        dialog.findViewById<View>(R.id.tv_sure).performClick()

        assertFalse(dialog.isShowing)
        assertFalse(MmkvUtil.getBoolean("is_login"))
        assertEquals("", MmkvUtil.getString("login_token"))
        assertEquals("点击登录", me.text(R.id.tv_user_name))
    }
}
