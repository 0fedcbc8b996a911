/*
 * Appends the stored parameters to each request's URL query before passing the request down the
 * OkHttp chain.
 */
package app.net.service

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the common parameters to every request's query.
 */
class CommonParamsInterceptor(private val params: MutableMap<String, Any>?) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.newBuilder()
        // A null map sends the URL unchanged; addQueryParameter appends, so an existing key gets a
        // second value.
        params?.forEach { (key, value) -> url.addQueryParameter(key, value.toString()) }
        return chain.proceed(request.newBuilder().url(url.build()).build())
    }
}
