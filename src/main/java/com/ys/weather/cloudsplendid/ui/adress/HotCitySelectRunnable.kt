/*
 * Posts the referenced city's id as a "city_select" EventBus event when run.
 */
package com.ys.weather.cloudsplendid.ui.adress

import com.ys.weather.cloudsplendid.bean.YXAdressManagerBean
import com.ys.weather.cloudsplendid.bean.YXMessageEvent
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

class HotCitySelectRunnable (private val cityRef : Ref.ObjectRef<*>) : Runnable {
    override fun run() {
        // The element is read when the task runs, not when it is built, so its latest value is
        // posted.
        EventBus.getDefault().post(YXMessageEvent((cityRef.element as YXAdressManagerBean).cityId,"city_select"))
    }

}
