package com.ys.weather.cloudsplendid.ui.turntable

import app.city.util.ViewClickHelper
import app.common.loadFull
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.turntable.view.WheelSurfView
import java.util.Random

class TurntableActivitySpinClickListener(private val activity: TurntableActivity) : ViewClickHelper.ClickListener {
    override fun onClick() {
        // The spin is the loadFull callback, so a click alone never rotates the wheel; the slot
        // is chosen only when the callback runs.
        activity.loadFull {
            // Spin the wheel to a random slot from 1 to 6
            val nextInt = Random().nextInt(6) + 1
            with(activity.findViewById<WheelSurfView>(R.id.wheel_sv_turntable)) {
                startRotate(nextInt)
            }
        }

    }

}
