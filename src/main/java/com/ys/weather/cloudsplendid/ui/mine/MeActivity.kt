/*
 * Builds the me screen and holds the state its click listeners share. initView binds each row
 * through throttleClicks to a listener that receives this activity, and those listeners call back
 * into attachJob, showUpdateDialog, deleteAccount or logout, or post mExitRunnable on mHandler.
 * The two confirmation dialogs are created lazily by their listeners and kept here for reuse.
 * showLoginState refreshes the user name and the login button at start and when the login screen
 * returns, and onDestroy cancels the tracked requests and dismisses the update dialog.
 */
package com.ys.weather.cloudsplendid.ui.mine

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import app.city.util.MmkvUtil
import app.city.util.ViewClickHelper
import app.city.util.showToast
import app.city.weather.core.dialog.UpdateDialog
import app.common.AppConfigStore
import app.common.CookieHolder
import app.common.click
import app.common.hidePhoneNumber
import app.common.isLoggedIn
import app.weather.city.core.cache.CityCache
import com.androidx.plate.PlateTools
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.dialog.DeleteDialogYX
import com.ys.weather.cloudsplendid.dialog.DeleteUserDialogYX
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity
import kotlinx.coroutines.Job

/**
 * The me (settings) screen: login state, the collect switch, update check, agreements, about,
 * feedback, account deletion and revoking the agreement. Each entry has its own listener class.
 */
class MeActivity : YXBaseActivity() {

    var deleteDialog: DeleteDialogYX? = null
    var deleteUserDialog: DeleteUserDialogYX? = null
    private var updateDialog: UpdateDialog? = null
    /**
     * Listeners start requests in their own CoroutineScope and add them here through attachJob, so
     * only the cancel in onDestroy ties them to this screen.
     */
    private val jobs = mutableListOf<Job>()

    val mHandler = Handler(Looper.getMainLooper())

    /** Run 3 s after the agreement is revoked: consent and every stored record go, and the app closes. */
    val mExitRunnable = Runnable {
        PlateTools.setAgree(false)
        // Each name is opened as a plain SharedPreferences file and cleared with apply(), which
        // empties it in memory at once and writes to disk in the background.
        for (store in arrayOf(MmkvUtil.FILE_NAME, "sp", AppConfigStore.CONFIG_NAME)) {
            getSharedPreferences(store, Context.MODE_PRIVATE).edit().clear().apply()
        }
        CookieHolder.clearCookies()
        finishAffinity()
    }

    override fun setLayoutId(): Int = R.layout.activity_me

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        val check = findViewById<ImageButton>(R.id.iv_check)
        // The switch starts from the cached collect state; MeCollectSwitchListener flips it and
        // writes it back.
        check.isSelected = CityCache.getInstance().getCollectState()
        check.click(MeCollectSwitchListener(this))
        bind(R.id.tv_check_update, MeCheckUpdateListener(this))
        bind(R.id.tv_user_agreement, MeUserAgreementListener(this))
        bind(R.id.tv_about, MeAboutUsListener(this))
        bind(R.id.tv_feedback, MeFeedbackListener(this))
        bind(R.id.tv_privacy, MePrivacyListener(this))
        bind(R.id.tv_delete_account, MeDeleteAccountListener(this))
        bind(R.id.tv_sdk_list, MeSdkListListener(this))
        bind(R.id.tv_personal_list, MePersonalInfoListListener(this))
        bind(R.id.tv_revoke, MeRevokeAgreementListener(this))
        bind(R.id.tv_login_out, MeLoginLogoutListener(this))
        bind(R.id.ll_user, MeUserHeaderListener(this))
        bind(R.id.tv_record, MeRecordListener(this))
    }

    private fun bind(id: Int, listener: ViewClickHelper.ClickListener) =
        ViewClickHelper.throttleClicks(findViewById(id), listener)

    override fun initData() {
        showLoginState()
    }

    /** Keeps a request of this screen, cancelled when the screen goes. */
    fun attachJob(job: Job) {
        jobs.add(job)
    }

    fun showUpdateDialog(dialog: UpdateDialog) {
        updateDialog?.dismiss()
        // The earlier dialog is dismissed first so that only one update dialog is held, and
        // getUpdateDialog then returns the new one for the caller to show.
        updateDialog = dialog
    }

    fun getUpdateDialog(): Dialog? = updateDialog

    /** The account is gone: login state, token and phone are cleared with the cookies. */
    fun deleteAccount() {
        MmkvUtil.put("is_login", false)
        MmkvUtil.put("login_token", "")
        MmkvUtil.put("login_phone", "")
        CookieHolder.clearCookies()
        showToast("账号已注销")
        showLoginState()
    }

    /** After the stored login state is cleared (MeLoginLogoutListener). */
    fun logout() {
        CookieHolder.clearCookies()
        showToast("已退出登录")
        showLoginState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // MeLoginLogoutListener starts the login screen with request code 100. The label is
        // refreshed whatever the result code is, so a cancelled login just redraws the same state.
        if (requestCode == 100) showLoginState()
    }

    private fun showLoginState() {
        val loggedIn = isLoggedIn()
        findViewById<TextView>(R.id.tv_user_name).text =
            if (loggedIn) hidePhoneNumber(MmkvUtil.getString("login_phone")) else "点击登录"
        findViewById<TextView>(R.id.tv_login_out).text = if (loggedIn) "退出登录" else "登录"
    }

    override fun onDestroy() {
        jobs.forEach { it.cancel() }
        updateDialog?.dismiss()
        super.onDestroy()
    }
}
