/*
 * Settings click handler: logs an analytics event, then inside loadInter starts MeActivity.
 */
package com.ys.weather.cloudsplendid.ui.adress

import android.content.Intent

import com.umeng.analytics.MobclickAgent

import com.ys.weather.cloudsplendid.ui.mine.MeActivity

import app.common.loadInter

import app.city.util.ViewClickHelper

class SettingsClickListener(
    private val activity: YXCityManagerActivity
) : ViewClickHelper.ClickListener {
    override fun onClick() {
        MobclickAgent.onEvent(activity, "setting")
        // The manager isn't finished here, so back navigation from settings returns to it.
        activity.loadInter {
            activity.startActivity(
                Intent(
                    activity,
                    MeActivity::class.java
                )
            )
        }
    }
}
