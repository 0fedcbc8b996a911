/*
 * Flips the selected state of the iv_check button inside the loadInter block and passes the new
 * state to CityCache through updateCollectState.
 */
package com.ys.weather.cloudsplendid.ui.mine

import android.widget.ImageButton
import app.weather.city.core.cache.CityCache
import app.common.loadInter
import com.ys.weather.cloudsplendid.R

class MeCollectSwitchListener(
    private val meActivity: MeActivity
) : (ImageButton) -> Unit {
    override fun invoke(it: ImageButton) {
        meActivity.loadInter {
            val selected = meActivity.findViewById<ImageButton>(R.id.iv_check).isSelected
            meActivity.findViewById<ImageButton>(R.id.iv_check).isSelected = !selected
            // The state is read again after the flip, so the cache receives the new value, not the
            // old one.
            CityCache.getInstance().updateCollectState(meActivity.findViewById<ImageButton>(R.id.iv_check).isSelected)
        }
    }
}
