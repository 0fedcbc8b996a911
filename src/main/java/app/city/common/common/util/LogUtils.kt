package app.city.common.common.util

import android.util.Log

/** Debug log lines of the city screens. */
object LogUtils {
    fun log(message: String) {
        Log.d("LogUtils", message)
    }
}
