/*
 * Handles a click on the temperature trend item in the same way as the rain listener: inside a
 * loadInter callback it opens the rain detail screen with the shared forecast list.
 */
package com.ys.weather.cloudsplendid.ui.home

import app.city.util.ViewClickHelper
import app.common.loadInter
import com.ys.weather.cloudsplendid.bean.weather.MojiForecastBean
import kotlin.jvm.internal.Ref

// 条目15日气温
class TempTrendClickListener(val fragment: YXHomeCityWeatherFragment, val flag:Ref.IntRef, val rainList:Ref.ObjectRef<List<MojiForecastBean>>) :
    ViewClickHelper.ClickListener {
    override fun onClick() {
        fragment.requireActivity().loadInter {
            // The flag and list are read at callback time; a zero flag leaves the click with no
            // effect.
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
