/*
 * A call's outcome: Success carrying data, or Error carrying its exception.
 */
package com.ys.weather.cloudsplendid.bean.base

sealed class YXResultData<out T> {

    data class Success<out T>(val data: T) : YXResultData<T>()

    data class Error(val exception: Exception) : YXResultData<Nothing>()
}
