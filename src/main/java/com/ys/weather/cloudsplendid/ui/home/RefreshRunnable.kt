/*
 * Runnable adapter: each run calls refresh on the CityRefresher given at construction.
 */
package com.ys.weather.cloudsplendid.ui.home

import app.widget.refresh.core.listener.CityRefresher

class RefreshRunnable(private val refresher : CityRefresher):Runnable{
    override fun run() {
        refresher.refresh()
    }
}
