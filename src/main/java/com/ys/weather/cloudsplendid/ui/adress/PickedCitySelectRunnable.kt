/*
 * When run, posts a city_select event with the referenced city's cityId to the default EventBus.
 */
package com.ys.weather.cloudsplendid.ui.adress

import com.ys.weather.cloudsplendid.bean.YXAdressManagerBean
import com.ys.weather.cloudsplendid.bean.YXMessageEvent

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus

class PickedCitySelectRunnable(
    private val cityRef: Ref.ObjectRef<Any?>
) : Runnable {
    /**
     * The reference is read only at run time, and its element must then be a YXAdressManagerBean
     * or the cast throws.
     */
    override fun run() {
        EventBus.getDefault().post(
            YXMessageEvent(
                (
                    cityRef.element as YXAdressManagerBean
                ).cityId,
                "city_select"
            )
        )
    }
}
