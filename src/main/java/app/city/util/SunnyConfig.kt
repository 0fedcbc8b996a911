package app.city.util

import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.app.MyApplication

/**
 * The turntable's default options, one per slot of the wheel (string array sunny_decision_options).
 */
object SunnyConfig {
    @JvmStatic
    fun getConfig(): Array<String>? =
        MyApplication.getAppInstance().resources.getStringArray(R.array.sunny_decision_options)
}
