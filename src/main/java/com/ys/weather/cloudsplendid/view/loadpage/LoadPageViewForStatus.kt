/*
 * Inflates the status layout into itself once at construction and hands out its four state
 * children by id. Each getter runs findViewById on every call and changes no visibility itself.
 */
package com.ys.weather.cloudsplendid.view.loadpage

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ys.weather.cloudsplendid.R

/**
 * The page-state view: one child each for loading, failed, empty and no network.
 */
class LoadPageViewForStatus(activity: Activity) : FrameLayout(activity) {

    init {
        LayoutInflater.from(activity).inflate(R.layout.kk_load_page_status, this, true)
    }

    fun getLoadingView(): View = findViewById(R.id.load_page_loading)

    fun getFailView(): View = findViewById(R.id.load_page_fail)

    fun getEmptyView(): View = findViewById(R.id.load_page_empty)

    fun getNoNetView(): View = findViewById(R.id.load_page_no_net)
}
