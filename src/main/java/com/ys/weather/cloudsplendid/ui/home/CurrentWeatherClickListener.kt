package com.ys.weather.cloudsplendid.ui.home

import app.city.util.ViewClickHelper
import app.common.loadInter

class CurrentWeatherClickListener(val fragment: YXHomeCityWeatherFragment) : ViewClickHelper.ClickListener {
    override fun onClick() {
        // The click only hands CurrentWeatherCallback to loadInter, which decides when
        // navigation runs.
        fragment.requireActivity().loadInter(
            CurrentWeatherCallback(this)
        )
    }
}
