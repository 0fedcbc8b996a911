package app.weather.city.core.cache

import app.city.util.MmkvUtil
import app.common.updateCollectStateKey

/**
 * The app's shared cache; the collect switch of the me screen (iv_check) is kept in the store
 * under updateCollectStateKey.
 */
class CityCache private constructor() {

    fun updateCollectState(state: Boolean) = MmkvUtil.put(updateCollectStateKey, state)

    fun getCollectState(): Boolean = MmkvUtil.getBoolean(updateCollectStateKey)

    companion object {
        private val instance = CityCache()

        @JvmStatic
        fun getInstance(): CityCache = instance
    }
}
