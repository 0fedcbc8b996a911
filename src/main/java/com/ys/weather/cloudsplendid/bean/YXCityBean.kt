package com.ys.weather.cloudsplendid.bean

/**
 * A location result: state 1 is a place found (its names and region code), any other state a
 * failure.
 */
class YXCityBean(
    var state: Int? = null,
    var province: String? = null,
    var city: String? = null,
    var district: String? = null,
    var code: String? = null
)
