/*
 * Network client for one host type. It builds its ApiService the first time service is read and
 * attaches the shared cookie jar to the OkHttp builder.
 */
package com.ys.weather.cloudsplendid.api

import okhttp3.OkHttpClient
import app.common.CookieHolder
import app.net.service.ApiClient
import app.net.service.ApiService

class YXRetrofitClient(hostType: Int) : ApiClient() {

    /**
     * createService runs only on the first read of service, and later reads reuse that instance.
     */
    private val serviceDelegate: Lazy<ApiService> = lazy {
        createService(ApiService::class.java, hostType)
    }

    override fun configureBuilder(builder: OkHttpClient.Builder) {
        // 只处理 Cookie
        builder.cookieJar(CookieHolder.cookieJar)
    }

    val service: ApiService get() = serviceDelegate.value
}
