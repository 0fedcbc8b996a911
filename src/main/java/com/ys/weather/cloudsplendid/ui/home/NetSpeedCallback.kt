/*
 * When invoked, starts NetSpeedActivity from the listener fragment's host activity.
 */
package com.ys.weather.cloudsplendid.ui.home

import com.ys.weather.cloudsplendid.ui.netspeed.NetSpeedActivity
import org.jetbrains.anko.startActivity

class NetSpeedCallback(private val listener: NetSpeedClickListener) : () -> Unit {
    override fun invoke() {
        // Anko's reified startActivity builds the intent with no extras, and requireActivity
        // throws if the fragment is detached.
        listener.fragment.requireActivity().startActivity<NetSpeedActivity>()
    }
}
