/* Stand-in for PersistentCookieJar's cache: one cookie per name, domain and path. */
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

class SetCookieCache : Iterable<Cookie> {
    private val cookies = LinkedHashMap<String, Cookie>()

    fun addAll(newCookies: Collection<Cookie>) = newCookies.forEach { cookies[key(it)] = it }

    fun removeAll(old: Collection<Cookie>) = old.forEach { cookies.remove(key(it)) }

    fun clear() = cookies.clear()

    override fun iterator(): Iterator<Cookie> = cookies.values.toList().iterator()

    companion object {
        // The library also tells cookies apart by hostOnly; here cookies that differ only there
        // collide.
        fun key(cookie: Cookie): String =
            (if (cookie.secure) "https" else "http") + "://" + cookie.domain + cookie.path + "|" + cookie.name
    }
}
