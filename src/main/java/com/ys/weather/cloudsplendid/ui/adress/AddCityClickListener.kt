/*
 * Add-city click handler: records an analytics event, then inside the loadFull callback opens city
 * selection and finishes the manager screen.
 */
package com.ys.weather.cloudsplendid.ui.adress

import com.umeng.analytics.MobclickAgent

import app.common.loadFull

import app.city.util.ViewClickHelper

class AddCityClickListener(
    private val activity: YXCityManagerActivity
) : ViewClickHelper.ClickListener {
    override fun onClick() {
        MobclickAgent.onEvent(activity, "wxtq_tjcs")
        activity.loadFull {
            YXCitySelectActivity.start(activity, 1)
            activity.finish()
        }
    }
}
