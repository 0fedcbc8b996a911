/*
 * Check-update click handler: records an analytics event, then calls the activity's checkUpdate
 * from within the loadInter callback.
 */
package com.ys.weather.cloudsplendid.ui.adress

import com.umeng.analytics.MobclickAgent

import app.common.loadInter

import app.city.util.ViewClickHelper

class CheckUpdateClickListener(
    private val activity: YXCityManagerActivity
) : ViewClickHelper.ClickListener {
    override fun onClick() {
        MobclickAgent.onEvent(activity, "jcgx")
        activity.loadInter {
            activity.checkUpdate()
        }
    }
}
