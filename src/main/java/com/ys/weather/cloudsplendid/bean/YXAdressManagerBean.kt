package com.ys.weather.cloudsplendid.bean

import java.io.Serializable

/**
 * A saved city (stored as JSON in the city_manager list) with the summary of its last weather.
 */
class YXAdressManagerBean(var city: String?, var code: String?) : Serializable {
    var province: String? = null
    var district: String = ""
    var pinyin: String? = null
    var address: String? = null
    var cityId: Int = 0
    var isDefault: Boolean = false
    var isLocation: Boolean = false
    var isCurrentShow: Boolean = false

    /** The weather summary: icon number, its provider type (1 hf, 2 moji), range text and the rest. */
    var iconId: Int = 0
    var type: Int = 0
    var weatherRange: String? = null
    var weatherStatus: String? = null
    var airStr: String? = null
    var tem: String? = null
}
