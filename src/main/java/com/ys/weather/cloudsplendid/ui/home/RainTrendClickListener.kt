/*
 * Opens the rain detail screen on click, passing the shared forecast list and the fragment's
 * current address, but only from inside a callback handed to loadInter.
 */
package com.ys.weather.cloudsplendid.ui.home

import app.city.util.ViewClickHelper
import app.common.loadInter
import com.ys.weather.cloudsplendid.bean.weather.MojiForecastBean
import kotlin.jvm.internal.Ref

//降雨
class RainTrendClickListener(val fragment: YXHomeCityWeatherFragment, val flag:Ref.IntRef, val rainList:Ref.ObjectRef<List<MojiForecastBean>>) :
    ViewClickHelper.ClickListener {
    override fun onClick() {
        fragment.requireActivity().loadInter {
            // Both refs are read when the callback runs, so later writes are seen; a zero flag
            // opens nothing.
            if (flag.element != 0) {
                YZRainDetailActivity.start(
                    fragment.requireActivity(),
                    rainList.element,
                    fragment.currentAddress()
                )
            }
        }
    }
}
