package com.ys.weather.cloudsplendid.ui.home

import app.city.util.ViewClickHelper
import app.common.loadInter

class Day15MoreClickListener(val fragment: YXHomeCityWeatherFragment) : ViewClickHelper.ClickListener {
    override fun onClick() {
        // The click only hands Day15MoreCallback to loadInter, which decides when
        // navigation runs.
        fragment.requireActivity().loadInter(
            Day15MoreCallback(this)
        )
    }
}
