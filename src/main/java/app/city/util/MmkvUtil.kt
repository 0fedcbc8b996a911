package app.city.util

import android.content.Context
import android.content.SharedPreferences
import com.ys.weather.cloudsplendid.app.MyApplication

/**
 * The app's key-value store, in the one preferences file that every MMKV-style store shares
 * ("mmkv"), so a key written through one is read through the others.
 */
object MmkvUtil {
    const val FILE_NAME = "mmkv"

    private val prefs: SharedPreferences
        get() = MyApplication.getAppInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /** Stores a value under its own type; null removes the key. */
    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun get(key: String): String = getString(key)

    /** The stored value as text, "" when the key is absent. */
    fun getString(key: String): String = prefs.all[key]?.toString() ?: ""

    fun putString(key: String, value: String?) = put(key, value)

    fun getInt(key: String, default: Int = 0): Int = (prefs.all[key] as? Number)?.toInt() ?: default

    fun putInt(key: String, value: Int) = put(key, value)

    fun getLong(key: String, default: Long = 0L): Long = (prefs.all[key] as? Number)?.toLong() ?: default

    fun getBoolean(key: String, default: Boolean = false): Boolean = prefs.all[key] as? Boolean ?: default

    fun contains(key: String): Boolean = prefs.contains(key)
}
