package com.ys.weather.cloudsplendid.ui.mine

import android.widget.ImageButton
import app.city.weather.core.cache.CityCache
import app.city.weather.core.common.loadInterstitialAd
import com.ys.weather.cloudsplendid.R

class MeActivityInitView2(
    private val meActivity: MeActivity
) : (ImageButton) -> Unit {
    override fun invoke(it: ImageButton) {
        // The toggle happens only inside the ad callback. The clicked button argument is ignored,
        // and iv_check is looked up instead.
        meActivity.loadInterstitialAd {
            val selected = meActivity.findViewById<ImageButton>(R.id.iv_check).isSelected
            meActivity.findViewById<ImageButton>(R.id.iv_check).isSelected = !selected
            CityCache.getInstance().updateCollectState(meActivity.findViewById<ImageButton>(R.id.iv_check).isSelected)
        }
    }
}
