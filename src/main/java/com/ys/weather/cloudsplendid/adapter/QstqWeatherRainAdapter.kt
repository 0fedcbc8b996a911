/*
 * Binds a MojiForecastBean into a rain-forecast row. predictDate is parsed as yyyy-MM-dd and shown
 * as MM/dd next to its DateUtils.formatTime text, along with the day condition icon and text and a
 * low~high temperature range.
 */
package com.ys.weather.cloudsplendid.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.bean.weather.MojiForecastBean
import app.city.util.DateUtils
import app.city.util.WeatherConverter
import kotlin.math.max
import kotlin.math.min

class QstqWeatherRainAdapter: BaseQuickAdapter<MojiForecastBean, BaseViewHolder>(R.layout.item_rain_yx) {
    override fun convert(holder: BaseViewHolder, item: MojiForecastBean) {
        holder.setText(R.id.tv_time, DateUtils.format(DateUtils.parse(item.predictDate, "yyyy-MM-dd"), "MM/dd"))
        holder.setText(R.id.tv_week, DateUtils.formatTime(item.predictDate))
        // conditionIdDay, tempNight and tempDay are asserted non-null and parsed with toInt, so a
        // null or non-numeric value throws during binding.
        holder.setImageResource(
            R.id.iv_weather_ic,
            WeatherConverter.weatherIconFromCode(item.conditionIdDay!!.toInt())
        )
        holder.setText(R.id.tv_weather, item.conditionDay)
        // Min and max order the range low to high, e.g. day "3" and night "-2" give "-2~3°".
        holder.setText(
            R.id.tv_temp_range,
            "${min(item.tempNight!!.toInt(), item.tempDay!!.toInt())}~${max(item.tempNight!!.toInt(), item.tempDay!!.toInt())}°"
        )

    }

}
