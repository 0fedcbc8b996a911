/*
 * When invoked, starts Day15Activity from the listener fragment's activity and passes the
 * fragment's city along.
 */
package com.ys.weather.cloudsplendid.ui.home

import android.content.Intent

class Day15TitleCallback(private val listener: Day15TitleClickListener) : () -> Unit {
    override fun invoke() {
        val intent = Intent(listener.fragment.requireActivity(),
            Day15Activity::class.java)
        // The city goes under the "city" key and is read when invoke runs, not when the callback
        // is built.
        intent.putExtra(
            "city",
            listener.fragment.city
        )
        listener.fragment.startActivity(intent)
    }
}
