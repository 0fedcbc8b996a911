package com.ys.weather.cloudsplendid.ui.start

import android.content.Intent
import app.city.util.ViewClickHelper
import app.common.loadFull

class StartActivityClickListener(private val activity: StartActivity) : ViewClickHelper.ClickListener {

    override fun onClick() {
        activity.loadFull {
            val intent = Intent(activity, QHStarSelectActivityHLWC::class.java)
            // Results from the selection screen come back to the activity's onActivityResult under
            // request code 999.
            activity.startActivityForResult(intent, 999)
        }
    }
}
