/*
 * Builds Retrofit service proxies for the app's API hosts. Each client gets a common-params
 * interceptor, BASIC logging, a response-buffering interceptor and five-second connect and read
 * timeouts. The client is then passed to the subclass hook and paired with a Gson converter and
 * the base URL for the requested host id.
 */
package app.net.service

import android.annotation.SuppressLint
import app.city.util.AppUtils
import app.city.util.DeviceUtils
import app.city.util.MmkvUtil
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract  class ApiClient {
    companion object {
        const val TIMEOUT_SECONDS = 5
    }

    @SuppressLint("BinaryOperationInTimber")
    @JvmField
    val responseInterceptor = Interceptor { chain ->
        val request = chain.request()
        val t1 = System.nanoTime()
        // Reading the body with string() consumes it, so the response is rebuilt from the text
        // with the same content type to keep it readable downstream.
        val response = chain.proceed(chain.request())
        val t2 = System.nanoTime()
        val contentType = response.body?.contentType()
        val content = response.body?.string()
        response.newBuilder()
            .body(content?.toResponseBody(contentType))
            .build()
    }

    private fun buildClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()

        val loggingInterceptor = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }

        // The common params are computed once here, so reqtime stays fixed for the client's
        // lifetime; interceptors run in the order added.
        builder.addInterceptor(CommonParamsInterceptor(getCommonParams()))
            .addInterceptor(loggingInterceptor)
            .addInterceptor(responseInterceptor)
            .connectTimeout(TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)

        // Runs after the defaults, so subclasses can add interceptors or override the timeouts.
        configureBuilder(builder)

        return builder.build()
    }

    abstract fun configureBuilder(builder: OkHttpClient.Builder)

    /**
     * A new OkHttpClient is built on every call. An unrecognised host id makes getBaseUrl throw.
     */
    fun <S> createService(serviceClass: Class<S>, host: Int): S {
        val retrofit = Retrofit.Builder()
            .client(buildClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(getBaseUrl(host))
            .build()
        return retrofit.create(serviceClass)
    }

    //获取统一参数
    open fun getCommonParams(): MutableMap<String, Any>? {
        val params = hashMapOf<String, Any>()
        val brand = DeviceUtils.getManufacturer().lowercase(Locale.getDefault())
        val currentTime = System.currentTimeMillis()
        val appVersion = AppUtils.getAppVersionName()
        // For example, "1.2.3" becomes 123; a name with non-digit characters throws
        // NumberFormatException.
        val reqversion = appVersion.replace(".", "").toInt()
        params["brand"] = brand
        params["reqtime"] = currentTime
        params["reqAppSource"] = "yhtq"
        params["appver"] = reqversion
        params["reqimei"] = ""
        params["channel"] = MmkvUtil.getString("cpt_chl") ?: ""
        if (!MmkvUtil.getString("login_token").isNullOrEmpty()) {
            params["token"] = MmkvUtil.getString("login_token")
        }
        return params
    }
}
