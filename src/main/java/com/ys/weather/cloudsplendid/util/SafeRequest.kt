package com.ys.weather.cloudsplendid.util

import com.ys.weather.cloudsplendid.bean.base.YXResultData
import java.io.IOException

/**
 * Runs a request and turns any exception it throws into an Error, so callers only see results.
 */
suspend fun <T> safeRequest(block: suspend () -> YXResultData<T>): YXResultData<T> = try {
    block()
} catch (e: Exception) {
    YXResultData.Error(IOException(e.message, e))
}
