/*
 * Spins the fragment's wheel to a random slot once loadFull runs its callback.
 */
package com.ys.weather.cloudsplendid.ui.turntable

import app.common.loadFull
import app.city.util.ViewClickHelper
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.turntable.view.WheelSurfView
import java.util.Random

class TurntableFragmentSpinClickListener(private val fragment: TurntableFragment) :
    ViewClickHelper.ClickListener {
    override fun onClick() {
        fragment.requireActivity().loadFull {

            // nextInt(6) returns 0..5, so num is 1..6; for example, 0 gives 1 and 5 gives 6.
            val num = Random().nextInt(6) + 1

            // requireView throws if the fragment's view is gone when the callback runs, and
            // startRotate returns without spinning while a spin is already running.
            fragment.requireView().findViewById<WheelSurfView>(R.id.wheel_sv_turntable)
                .startRotate(num)
        }

    }

}
