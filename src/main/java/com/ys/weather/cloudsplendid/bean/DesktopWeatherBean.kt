package com.ys.weather.cloudsplendid.bean

/** The desktop-widget snapshot that WeatherConverter stores: the current condition and a few days. */
class DesktopWeatherBean {
    var condition: ConditionBean? = null
    var forecast: MutableList<ForecastBean>? = null
}

class ConditionBean {
    var address: String? = null
    var weatherIcon: Int = 0
    var temp: String? = null
    var weatherText: String? = null
    var time: String? = null
    var isLocation: Boolean = false
}

class ForecastBean {
    var weatherIcon: Int = 0
    var temp: String? = null
    var time: String? = null
}
