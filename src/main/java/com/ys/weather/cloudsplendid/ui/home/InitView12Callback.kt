package com.ys.weather.cloudsplendid.ui.home

import android.content.Intent

class InitView12Callback(private val listener: InitView12Listener) : () -> Unit {
    override fun invoke() {
        // Like InitView13/14: the fifteen-day screen of the page's city.
        val intent = Intent(listener.fragment.requireActivity(), Day15Activity::class.java)
        intent.putExtra("city", listener.fragment.city)
        listener.fragment.startActivity(intent)
    }
}
