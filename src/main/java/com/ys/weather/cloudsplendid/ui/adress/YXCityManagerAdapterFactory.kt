/*
 * Supplies a new YXCityManagerAdapter on each invocation, as a no-argument function.
 */
package com.ys.weather.cloudsplendid.ui.adress

object YXCityManagerAdapterFactory : () -> YXCityManagerAdapter {
    override fun invoke(): YXCityManagerAdapter = YXCityManagerAdapter()
}
