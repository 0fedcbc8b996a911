package com.ys.weather.cloudsplendid.ui.home

import android.content.Intent

class CurrentWeatherCallback(private val listener: CurrentWeatherClickListener) : () -> Unit {
    override fun invoke() {
        // Like Day15TitleCallback and Day15AllCallback: the fifteen-day screen of the page's city.
        val intent = Intent(listener.fragment.requireActivity(), Day15Activity::class.java)
        intent.putExtra("city", listener.fragment.city)
        listener.fragment.startActivity(intent)
    }
}
