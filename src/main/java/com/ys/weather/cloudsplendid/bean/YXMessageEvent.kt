package com.ys.weather.cloudsplendid.bean

/**
 * The app's EventBus message: code is a city id (or -1), action the kind (city_select,
 * city_select_change, city_location, up).
 */
class YXMessageEvent(val code: Int, val action: String)
