/*
 * Singleton factory that returns a new YXCityLevelQueryAdapter, built with the hot-city item
 * layout, on every call.
 */
package com.ys.weather.cloudsplendid.ui.adress

import com.ys.weather.cloudsplendid.R

object YXCityLevelQueryAdapterProvider : Function0<YXCityLevelQueryAdapter> {
    override fun invoke(): YXCityLevelQueryAdapter {
        return YXCityLevelQueryAdapter(R.layout.kk_item_hot_city)
    }
}
