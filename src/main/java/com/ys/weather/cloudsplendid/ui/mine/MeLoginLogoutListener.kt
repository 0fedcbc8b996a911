/*
 * Handles the login/logout click. Inside the callback passed to loadInter, a logged-in user has
 * the stored login flag, token and phone reset before activity.logout() runs. Otherwise the phone
 * login screen is opened for a result.
 */
package com.ys.weather.cloudsplendid.ui.mine

import android.content.Intent
import app.city.util.MmkvUtil
import app.city.util.ViewClickHelper
import app.common.isLoggedIn
import app.common.loadInter
import com.ys.weather.cloudsplendid.ui.login.CDLoginPhoneActivityZY

class MeLoginLogoutListener(val activity: MeActivity) : ViewClickHelper.ClickListener {

    override fun onClick() {

        activity.loadInter {
            if (isLoggedIn()) {
                // The token and phone are overwritten with empty strings rather than removed.
                MmkvUtil.put("is_login", false)
                MmkvUtil.put("login_token", "")
                MmkvUtil.put("login_phone", "")
                activity.logout()
            } else {
                val intent = Intent(activity, CDLoginPhoneActivityZY::class.java)
                // Request code 100 is the same one MeUserHeaderListener uses.
                activity.startActivityForResult(intent, 100)
            }
        }

    }

}
