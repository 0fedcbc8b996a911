/*
 * Posts a city_select event on the default EventBus, taking the cityId from the city held in the
 * shared reference.
 */
package com.ys.weather.cloudsplendid.ui.adress

import com.ys.weather.cloudsplendid.bean.YXAdressManagerBean
import com.ys.weather.cloudsplendid.bean.YXMessageEvent

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus

class SearchCitySelectRunnable(
    private val cityRef: Ref.ObjectRef<Any?>
) : Runnable {
    /**
     * The cast is evaluated when run executes, so a null or non-bean element at that moment makes
     * it throw.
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
