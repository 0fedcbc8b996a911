package app.city.util

import android.content.Context
import android.content.SharedPreferences
import com.ys.weather.cloudsplendid.app.MyApplication

/**
 * Plain SharedPreferences store of the app's own records (file "sp").
 */
object SpUtils {
    private val prefs: SharedPreferences
        get() = MyApplication.getAppInstance().getSharedPreferences("sp", Context.MODE_PRIVATE)

    fun put(key: String, value: String?) = putString(key, value)

    fun get(key: String): String? = getString(key)

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun getString(key: String): String? = prefs.getString(key, null)

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun getLong(key: String, default: Long = 0L): Long = prefs.getLong(key, default)
}
