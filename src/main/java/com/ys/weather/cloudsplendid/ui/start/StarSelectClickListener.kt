/*
 * Handles a click by calling activity.loadFull, whose callback opens QHStarSelectActivityHLWC for
 * a result.
 */
package com.ys.weather.cloudsplendid.ui.start

import android.content.Intent
import app.city.util.ViewClickHelper
import app.common.loadFull
import com.ys.weather.cloudsplendid.ui.MainActivity

class StarSelectClickListener(private val activity: MainActivity) : ViewClickHelper.ClickListener {

    override fun onClick() {
        activity.loadFull {
            val intent = Intent(activity, QHStarSelectActivityHLWC::class.java)
            // The result returns to the activity's onActivityResult under request code 999, so
            // that handler must check for this code.
            activity.startActivityForResult(intent, 999)
        }
    }
}
