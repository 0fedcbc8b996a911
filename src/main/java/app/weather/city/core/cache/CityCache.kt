package app.weather.city.core.cache

import app.city.util.MmkvUtil
import app.common.updateCollectStateKey
import com.ys.weather.cloudsplendid.bean.YXAdressProvince

/**
 * The app's shared cache: the region tree read from the asset, kept in memory once read, and the
 * collect switch of the me screen (iv_check), kept in the store under updateCollectStateKey.
 */
class CityCache private constructor() {

    var provinces: List<YXAdressProvince>? = null
        private set

    fun saveProvinces(list: List<YXAdressProvince>?) {
        provinces = list
    }

    fun updateCollectState(state: Boolean) = MmkvUtil.put(updateCollectStateKey, state)

    fun getCollectState(): Boolean = MmkvUtil.getBoolean(updateCollectStateKey)

    companion object {
        private val instance = CityCache()

        @JvmStatic
        fun getInstance(): CityCache = instance
    }
}
