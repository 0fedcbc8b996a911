/*
 * When nobody is logged in, a click on the user header opens the phone login screen for a result.
 * A logged-in user's click does nothing.
 */
package com.ys.weather.cloudsplendid.ui.mine

import android.content.Intent
import app.city.util.ViewClickHelper
import app.common.isLoggedIn
import app.common.loadInter
import com.ys.weather.cloudsplendid.ui.login.CDLoginPhoneActivityZY

class MeUserHeaderListener(val activity: MeActivity) : ViewClickHelper.ClickListener {

    override fun onClick() {

        activity.loadInter {
            if (!isLoggedIn()) {
                val intent = Intent(activity, CDLoginPhoneActivityZY::class.java)
                // Request code 100 is shared with MeLoginLogoutListener.
                activity.startActivityForResult(intent, 100)
            }
        }

    }

}
