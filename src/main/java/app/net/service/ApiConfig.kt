@file:JvmName("ApiConfig")

package app.net.service

/**
 * Host ids accepted by getBaseUrl and createService.
 */
const val HOST_APP_ID = 2
const val HOST_JISU_ID = 4

/**
 * Compile-time constant; while false, HOST_APP_ID always resolves to APP_BASE_URL.
 */
const val DEBUG = false
const val TEST_BASE_URL = "https://t-app-api.sampleapp.example/"

const val APP_BASE_URL = "https://app-api.sampleapp.example/"
const val JISU_BASE_URL = "https://api.jisuapi.com/"

const val APP_ID = "sampleapp"

/**
 * The one setting that points every server the app calls at another host (here the stand-in
 * server): the system property app.server.url. Without it the fixed hosts stay in force.
 */
const val SERVER_URL_SETTING = "app.server.url"

fun serverUrlOr(host: String): String = System.getProperty(SERVER_URL_SETTING) ?: host

// 未知的 id 不会给 host 赋值，读取时抛出 UninitializedPropertyAccessException
fun getBaseUrl(id: Int): String {
    lateinit var host: String
    when (id) {
        HOST_APP_ID -> {
            host = if (DEBUG) {
                TEST_BASE_URL
            } else {
                APP_BASE_URL
            }
        }
        HOST_JISU_ID -> host = JISU_BASE_URL
    }
    return serverUrlOr(host)
}
