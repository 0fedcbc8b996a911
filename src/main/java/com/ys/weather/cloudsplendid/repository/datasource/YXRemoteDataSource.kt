/*
 * Fetches a login token, an SMS request, feedback, weather and update status from a remote API,
 * and wraps each response in a YXResultData. Each public suspend function passes its private
 * request function to safeRequest. The private function builds a new YXRetrofitClient for
 * HOST_APP_ID, calls one service method, and maps code 200 to Success and any other code to Error
 * holding an IOException. Every call creates its own client, so calls share no state.
 */
package com.ys.weather.cloudsplendid.repository.datasource

import android.util.Log
import app.city.util.showToast
import com.ys.weather.cloudsplendid.api.YXApiResult
import app.net.service.HOST_APP_ID
import com.ys.weather.cloudsplendid.api.YXRetrofitClient
import com.ys.weather.cloudsplendid.bean.YXFeedbackBean
import com.ys.weather.cloudsplendid.bean.YXUpdateBean
import com.ys.weather.cloudsplendid.bean.YXUpdateRequest
import com.ys.weather.cloudsplendid.bean.ZYTokenBean
import com.ys.weather.cloudsplendid.bean.base.YXResultData
import com.ys.weather.cloudsplendid.bean.weather.Weather
import com.ys.weather.cloudsplendid.util.safeRequest
import java.io.IOException

/**
 * Holds no fields, so its methods can be called in any order and from separate coroutines.
 */
class YXRemoteDataSource {


    /**
     * Phone and code go to the service as their own arguments, separate from the extra map; on
     * success the response data is passed through as received.
     */
    private suspend fun requestLogin(map: MutableMap<String, Any>,phone: String,code:String): YXResultData<ZYTokenBean> {
        val destination = HOST_APP_ID
        val retrofitClient = YXRetrofitClient(destination)
        val apiService = retrofitClient.service
        val dataArrayResult: YXApiResult<ZYTokenBean> = apiService.login(phone,code,map)
        // Only exactly 200 counts as success; 201 or 0, for example, both produce Error.
        return if (dataArrayResult.code == 200) {
            YXResultData.Success(dataArrayResult.data)
        }  else {
            // The message becomes the exception text; if it is null, toString() gives the text
            // "null".
            YXResultData.Error(IOException(dataArrayResult.message.toString()))
        }
    }
    suspend fun login(map: MutableMap<String, Any>,phone: String,code:String) =
        safeRequest {
            requestLogin(map,phone,code)
        }


    private suspend fun requestSMS(headers: MutableMap<String, Any>,phone: String,from:String): YXResultData<Any> {
        val destination = HOST_APP_ID
        val retrofitClient = YXRetrofitClient(destination)
        val apiService = retrofitClient.service
        val dataArrayResult: YXApiResult<Any> = apiService.requestSMS(headers,phone,from)
        return if (dataArrayResult.code == 200) {
            // Success carries an empty string, not the response data, so callers learn only
            // whether the request succeeded.
            YXResultData.Success("")
        }  else {
            YXResultData.Error(IOException(dataArrayResult.message.toString()))
        }
    }

    suspend fun getSMS(headers: MutableMap<String, Any>,phone: String,from:String)
    =safeRequest {
        requestSMS(headers,phone,from)
    }

    private suspend fun requestFeedback(bean: YXFeedbackBean): YXResultData<String> {
        val destination = HOST_APP_ID
        val retrofitClient = YXRetrofitClient(destination)
        val apiService = retrofitClient.service
        val dataArrayResult: YXApiResult<String> = apiService.feedback(bean)
        return if (dataArrayResult.code == 200) {
            YXResultData.Success(dataArrayResult.data)
        } else {
            // The prefix is joined to the message with no separator, so message "busy" gives
            // "Failed to get feedbackbusy".
            YXResultData.Error(IOException("Failed to get feedback"+ dataArrayResult.message))
        }
    }
    suspend fun feedback(bean: YXFeedbackBean) = safeRequest { requestFeedback(bean) }

    private suspend fun getWeather(headers: MutableMap<String, Any>,map:MutableMap<String, Any>): YXResultData<Weather> {
        val destination = HOST_APP_ID
        val retrofitClient = YXRetrofitClient(destination)
        val apiService = retrofitClient.service
        val dataArrayResult: YXApiResult<Weather> = apiService.getWeather(headers,map)
        // Logs the status code on every call, before the success check.
        Log.e("天气数据","获取数据"+dataArrayResult.code)
        return if (dataArrayResult.code == 200) {
            YXResultData.Success(dataArrayResult.data)
        } else {
            // Unlike the other requests, a failure here also shows the server message as a toast
            // and still returns Error.
            showToast(dataArrayResult.message)
            YXResultData.Error(IOException("Failed to get weather"+dataArrayResult.message))
        }
    }
    suspend fun getWeatherInfo(headers: MutableMap<String, Any>,map:MutableMap<String, Any>) =
        safeRequest {
            getWeather(headers,map)
        }

    /**
     * Public entry for the update check; like the others, it runs the private request inside
     * safeRequest.
     */
    suspend fun getUpdateStatu(body: YXUpdateRequest) =
        safeRequest {
            updateStatu(body)
        }



    private suspend fun updateStatu(body: YXUpdateRequest): YXResultData<YXUpdateBean> {
        val destination = HOST_APP_ID
        val retrofitClient = YXRetrofitClient(destination)
        val apiService = retrofitClient.service
        val dataArrayResult: YXApiResult<YXUpdateBean> = apiService.checkUpdate(body)
        return if (dataArrayResult.code == 200) {
            YXResultData.Success(dataArrayResult.data)
        } else {
            // Builds the exception text by joining the prefix and the message, as the feedback
            // request does.
            YXResultData.Error(IOException("Failed to ad"+dataArrayResult.message))
        }
    }
}
