/*
 * Opens a private SharedPreferences file by name through the context from
 * MyApplication.getAppInstance() and wraps it in Store. Store's reads fall back to the given
 * default, and its writes go through apply(), which does not wait for the disk.
 */
package com.ys.weather.cloudsplendid.app.city.util

import android.content.Context
import android.content.SharedPreferences
import com.ys.weather.cloudsplendid.app.MyApplication

/**
 * Named SharedPreferences files: open(name) opens one.
 */
object SpUtil {

    fun open(name: String): Store =
        Store(MyApplication.getAppInstance().getSharedPreferences(name, Context.MODE_PRIVATE))

    class Store(private val sp: SharedPreferences) {
        /** Reads a boolean, default when absent. */
        fun getBoolean(key: String, default: Boolean): Boolean = sp.getBoolean(key, default)

        fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
    }
}
