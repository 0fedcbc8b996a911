package app.weather.city.core.cache

import com.ys.weather.cloudsplendid.bean.YXAdressProvince

/**
 * The region tree read from the asset, kept in memory once read.
 */
class CityCache private constructor() {

    var provinces: List<YXAdressProvince>? = null
        private set

    fun saveProvinces(list: List<YXAdressProvince>?) {
        provinces = list
    }

    companion object {
        private val instance = CityCache()

        @JvmStatic
        fun getInstance(): CityCache = instance
    }
}
