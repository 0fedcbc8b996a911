/*
 * Holds one process-wide cookie jar, built from an in-memory set cache and a shared-preferences
 * persistor bound to the application instance.
 */
package app.common

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.ys.weather.cloudsplendid.app.MyApplication

object CookieHolder {
    val cookiePersistor: SharedPrefsCookiePersistor = SharedPrefsCookiePersistor(MyApplication.getAppInstance())

    val cookieJar: PersistentCookieJar = PersistentCookieJar(SetCookieCache(), cookiePersistor)

    fun hasCookies(): Boolean {
        // Asks the persistor rather than the cache, so cookies saved in an earlier run count.
        return !cookiePersistor.loadAll().isEmpty()
    }

    fun clearCookies() {
        // Clearing through the jar empties both the cache and the persisted store.
        cookieJar.clear()
    }
}
