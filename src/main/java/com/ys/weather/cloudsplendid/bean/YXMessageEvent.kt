package com.ys.weather.cloudsplendid.bean

/**
 * The app's EventBus message: code is a city id (or -1), login the kind (city_select,
 * city_select_change, city_location, up).
 */
class YXMessageEvent(val code: Int, val login: String)
