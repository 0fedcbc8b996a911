package app.city.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.ys.weather.cloudsplendid.app.MyApplication

private val toastHandler = Handler(Looper.getMainLooper())

/**
 * Shows a short toast; safe from any thread (it is posted to the main thread). Null or empty text
 * shows nothing.
 */
fun showToast(message: String?) {
    if (message.isNullOrEmpty()) return
    val show = Runnable { Toast.makeText(MyApplication.getAppInstance(), message, Toast.LENGTH_SHORT).show() }
    if (Looper.myLooper() == Looper.getMainLooper()) show.run() else toastHandler.post(show)
}

fun showToastMessage(message: String) = showToast(message)
