package com.ys.weather.cloudsplendid.ui.home

import android.content.Intent
import app.common.loadInter
import app.city.util.ViewClickHelper
import com.ys.weather.cloudsplendid.ui.air.AirQualityActivity

class AqiLevelClickListener(val fragment:YXHomeCityWeatherFragment): ViewClickHelper.ClickListener {
    override fun onClick() {
        val activity = fragment.requireActivity()
        activity.loadInter{
            // Same flow as AirClickListener: the city is read when the ad callback fires, not at click
            // time.
            val intent = Intent(fragment.requireActivity(), AirQualityActivity::class.java)
            intent.putExtra("city", YXHomeCityWeatherFragment.getCity(fragment))
            fragment.startActivity(intent)
        }
    }
}
