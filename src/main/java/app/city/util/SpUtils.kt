package app.city.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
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

    /** A stored list (kept as JSON text), a new empty one when none is stored. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getList(key: String): MutableList<T> =
        getString(key)?.let { Gson().fromJson(it, ArrayList::class.java) as MutableList<T>? } ?: ArrayList()

    fun <T> putList(key: String, list: List<T>?) = putString(key, Gson().toJson(list))
}
