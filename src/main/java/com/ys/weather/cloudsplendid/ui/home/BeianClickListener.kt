package com.ys.weather.cloudsplendid.ui.home

import app.city.util.ViewClickHelper
import app.common.loadInter

class BeianClickListener(val fragment: YXHomeCityWeatherFragment) : ViewClickHelper.ClickListener {
    override fun onClick() {
        // This click only passes BeianCallback to loadInter, which controls when it
        // runs.
        fragment.requireActivity().loadInter(
            BeianCallback(this)
        )
    }
}
