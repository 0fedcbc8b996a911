/*
 * Reports whether the app's connectivity service has an active network that is connected; having
 * no active network at all counts as not connected.
 */
package com.ys.weather.cloudsplendid.util

import android.content.Context
import android.net.ConnectivityManager
import com.ys.weather.cloudsplendid.app.MyApplication

/** Whether the device has a connected network now. */
@Suppress("DEPRECATION")
fun isNetworkConnected(): Boolean {
    val manager = MyApplication.getAppInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.activeNetworkInfo?.isConnected == true
}
