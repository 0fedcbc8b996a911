package com.ys.weather.cloudsplendid.ui.home

import app.city.util.ViewClickHelper
import app.common.loadInter

class Day15AllClickListener(val fragment: YXHomeCityWeatherFragment) : ViewClickHelper.ClickListener {
    override fun onClick() {
        // Nothing navigates here; loadInter receives Day15AllCallback, which starts the
        // next screen.
        fragment.requireActivity().loadInter(
            Day15AllCallback(this)
        )
    }
}
