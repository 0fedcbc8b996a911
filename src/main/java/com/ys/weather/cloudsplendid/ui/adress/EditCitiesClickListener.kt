/*
 * Edit-cities click handler: records an analytics event, then inside the loadInter callback
 * switches the city manager into edit mode.
 */
package com.ys.weather.cloudsplendid.ui.adress

import android.view.View
import android.widget.ImageView

import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.SwipeRecyclerView

import com.ys.weather.cloudsplendid.R

import app.common.loadInter

import app.city.util.ViewClickHelper

class EditCitiesClickListener(
    private val activity: YXCityManagerActivity
) : ViewClickHelper.ClickListener {
    override fun onClick() {
        MobclickAgent.onEvent(activity, "wxtq_bjcs")
        activity.loadInter {
            // The edit flag is set on both the activity and its adapter, and notifyDataSetChanged
            // then rebinds every row so each one picks up the new flag.
            YXCityManagerActivity.setEditMode(activity, true)
            YXCityManagerActivity.getAdapter(activity).setEdit(true)
            YXCityManagerActivity.getAdapter(activity)
                .notifyDataSetChanged()
            // Add and edit buttons are hidden and the finish button is shown, leaving finish as
            // the only one of the three visible.
            activity.findViewById<ImageView>(R.id.btn_add).visibility =
                View.GONE
            activity.findViewById<ImageView>(R.id.tv_edit).visibility =
                View.GONE
            activity.findViewById<ImageView>(R.id.btn_finish).visibility =
                View.VISIBLE
            // Long-press drag reordering of the city list is enabled only as part of entering edit
            // mode.
            activity.findViewById<SwipeRecyclerView>(R.id.recycler_city)
                .setLongPressDragEnabled(true)
        }
    }
}
