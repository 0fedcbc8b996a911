/*
 * Zero-argument Unit function whose invoke does nothing, usable wherever a no-op callback fits.
 */
package com.ys.weather.cloudsplendid.ui.home

object NoOpRefresh: Function0<Unit> {
    override fun invoke() {
    }
}
