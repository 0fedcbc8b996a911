/*
 * Binds saved-city entries to rows of kk_item_city_manager, showing a title, location marker,
 * weather icon and range, and default-city state. A private edit flag switches every row between
 * browse mode (weather shown, content enabled) and edit mode (delete and set-default controls
 * shown, content disabled). Taps on the delete button, set-default label and content area go
 * through the adapter's child click handling.
 */
package com.ys.weather.cloudsplendid.ui.adress

import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.bean.YXAdressManagerBean

import app.city.common.common.util.LogUtils
import app.city.util.WeatherConverter

class YXCityManagerAdapter :
    BaseQuickAdapter<YXAdressManagerBean, BaseViewHolder>(R.layout.kk_item_city_manager) {
    init {
        // Taps on these three views are delivered to the adapter's child click listener.
        addChildClickViewIds(R.id.ibn_delete)
        addChildClickViewIds(R.id.tv_select_city)
        addChildClickViewIds(R.id.ll_content)

    }
    /**
     * Read on every bind, so a change through setEdit shows on a row only once that row is bound
     * again.
     */
    private var isEdit:Boolean = false
    override fun convert(holder: BaseViewHolder, item: YXAdressManagerBean) {
        if (isEdit){
            holder.getView<ImageButton>(R.id.ibn_delete).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_select_city).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.iv_weather_ic).visibility = View.GONE
            holder.getView<TextView>(R.id.tv_weather_temp).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.ll_content).isEnabled = false
        }else{
            holder.getView<ImageButton>(R.id.ibn_delete).visibility = View.GONE
            holder.getView<TextView>(R.id.tv_select_city).visibility = View.GONE
            holder.getView<ImageView>(R.id.iv_weather_ic).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_weather_temp).visibility = View.VISIBLE
            holder.getView<LinearLayout>(R.id.ll_content).isEnabled = true
        }
        // Title falls back from district to city to province, then to empty; e.g. an empty
        // district with city "X" shows "X".
        holder.getView<TextView>(R.id.tv_title).text = if (!TextUtils.isEmpty(item.district))item.district else if (!TextUtils.isEmpty(item.city)) item.city else item.province?: ""
        holder.getView<ImageView>(R.id.iv_location).visibility = if (item.isLocation)View.VISIBLE else View.GONE
        LogUtils.log("city mangaer ${item.iconId}")
        LogUtils.log("city mangaer type ${item.type}")
        // Type 1 maps iconId with weatherIconRes, type 2 with weatherIconFromCode; any other type
        // leaves the image view unchanged.
        when(item.type){

            1->holder.setImageResource(R.id.iv_weather_ic, WeatherConverter.weatherIconRes(item.iconId))
            2->holder.setImageResource(R.id.iv_weather_ic, WeatherConverter.weatherIconFromCode(item.iconId))
        }
        holder.getView<TextView>(R.id.tv_weather_temp).text = item.weatherRange?: ""
        holder.getView<RelativeLayout>(R.id.rl_city_title).isSelected = item.isCurrentShow
        holder.getView<TextView>(R.id.tv_select_city).isSelected = item.isDefault
        // The labels read "already the default city" and "set as default city".
        holder.getView<TextView>(R.id.tv_select_city).text = if (item.isDefault) "已为默认城市" else "设为默认城市"
    }

    fun getEdit(): Boolean {
        return isEdit
    }

    fun setEdit(isEdit: Boolean) {
        this.isEdit = isEdit
    }
}
