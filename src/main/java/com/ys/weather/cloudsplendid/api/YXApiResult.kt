package com.ys.weather.cloudsplendid.api

/**
 * The app server's envelope: code 200 is success, anything else an error with message.
 */
class YXApiResult<T>(val code: Int, val message: String?, val data: T)
