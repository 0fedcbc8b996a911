/*
 * When run, posts a city_select_change event with id -1 on the default EventBus.
 */
package com.ys.weather.cloudsplendid.ui.adress

import com.ys.weather.cloudsplendid.bean.YXMessageEvent

import org.greenrobot.eventbus.EventBus

object CityChangeNotifier : Runnable {
    override fun run() {
        EventBus.getDefault().post(YXMessageEvent(-1, "city_select_change"))
    }
}
