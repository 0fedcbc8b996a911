package com.ys.weather.cloudsplendid.ui.home

import app.city.util.ViewClickHelper
import app.common.base.core.ext.loadInterstitialAd
import kotlin.jvm.internal.Ref

// 条目15日气温
class YXHomeCityWeatherFragmentLoad15DayTemp2(val fragment: YXHomeCityWeatherFragment, val flag:Ref.IntRef, val rainList:Ref.ObjectRef<List<YXHomeWeather3Hour>>) :
    ViewClickHelper.ClickListener {
    override fun onEventClick() {
        // Both Refs are read inside the callback, so the flag and rain list used are those current
        // when it runs.
        fragment.requireActivity().loadInterstitialAd {
            // With a zero flag the callback does nothing and no rain detail screen opens.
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
