/*
 * Shared observer that shows one fixed toast on every change and ignores the value.
 */
package com.ys.weather.cloudsplendid.ui.login

import androidx.lifecycle.Observer
import app.city.util.showToast

object SmsSentObserver : Observer<Any?> {
    override fun onChanged(t: Any?) {
       showToast("短信发送成功")
    }
}
