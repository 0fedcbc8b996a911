package com.ys.weather.cloudsplendid.ui.home

import app.city.util.ViewClickHelper
import app.common.loadInter

class Day15TitleClickListener(val fragment: YXHomeCityWeatherFragment) : ViewClickHelper.ClickListener {
    override fun onClick() {
        // Navigation lives in Day15TitleCallback; this click only passes it to loadInter.
        fragment.requireActivity().loadInter(
            Day15TitleCallback(this)
        )
    }
}
