package com.ys.weather.cloudsplendid.bean

import android.graphics.Point

/**
 * One hour of the 24-hour view: tempStamp is the hour of day ("0".."23"), icon a bitmap drawable,
 * tempPoint the place the view gives it.
 */
class WeatherHoursModel(
    val tempStamp: String,
    val temperature: Int,
    val weather: String,
    val windLevel: Int,
    val icon: Int
) {
    var tempPoint: Point? = null
}
