package com.ys.weather.cloudsplendid.ui.home

/**
 * Stateless no-op refresh callback, so one shared instance suffices.
 */
object YXHomeCityWeatherFragmentInitView6OnRefresh1: Function0<Unit> {
    override fun invoke() {
    }
}
