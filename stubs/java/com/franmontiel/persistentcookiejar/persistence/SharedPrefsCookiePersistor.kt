/* Stand-in for PersistentCookieJar's store: cookies as Set-Cookie texts in SharedPreferences. */
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl

class SharedPrefsCookiePersistor(context: Context) {
    private val prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    fun loadAll(): List<Cookie> = prefs.all.mapNotNull { (key, value) ->
        val url = key.substringBefore('|').toHttpUrl()
        Cookie.parse(url, value.toString())
    }

    fun saveAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        // The library stores each cookie serialized and hex-encoded; this stub stores its
        // Set-Cookie text.
        cookies.forEach { editor.putString(SetCookieCache.key(it), it.toString()) }
        editor.apply()
    }

    fun removeAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        cookies.forEach { editor.remove(SetCookieCache.key(it)) }
        editor.apply()
    }

    fun clear() = prefs.edit().clear().apply()
}
