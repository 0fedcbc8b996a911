package com.ys.weather.cloudsplendid.bean

import app.city.util.WeatherConverter

/**
 * One row of the 15-day list. type 1 rows come from the hf forecast (iconDay an hf icon number),
 * type 2 from the moji one (a moji condition code); time is the day's date text.
 */
class YXWeather15DayBean(
    val time: String?,
    val tempDay: Int,
    val tempNight: Int,
    val iconDay: Int,
    val type: Int,
    val weekDay: String?,
    private val aqi: Int? = null
) {
    /** The short air-quality label of the day, or null when the day has no AQI. */
    fun getAirLevel(): String? = aqi?.let { WeatherConverter.aqiLevel(it, 1) }
}
