package com.ys.weather.cloudsplendid.bean.weather

/**
 * One day of the moji forecast: dates "yyyy-MM-dd" (updatetime "yyyy-MM-dd HH:mm:ss"), condition
 * codes and temperatures as text. selected marks the day a list shows as chosen.
 */
class MojiForecastBean {
    var predictDate: String? = null
    var updatetime: String? = null
    var conditionIdDay: String? = null
    var conditionIdNight: String? = null
    var conditionDay: String? = null
    var tempDay: String? = null
    var tempNight: String? = null
    var selected: Boolean? = null
}
