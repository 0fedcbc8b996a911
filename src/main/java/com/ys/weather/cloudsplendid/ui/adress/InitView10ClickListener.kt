package com.ys.weather.cloudsplendid.ui.adress

import com.umeng.analytics.MobclickAgent

import app.common.base.core.ads.loadInterstitialAd

import app.city.util.ViewClickHelper

class InitView10ClickListener(
    private val activity: YXCityManagerActivity
) : ViewClickHelper.ClickListener {
    override fun onEventClick() {
        MobclickAgent.onEvent(activity, "jcgx")
        // checkUpdate runs from the ad callback, never directly from the click.
        activity.loadInterstitialAd {
            activity.checkUpdate()
        }
    }
}
