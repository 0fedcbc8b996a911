/*
 * Fills one forecast row of the rain list from a MojiForecastBean. The row shows predictDate
 * reformatted from yyyy-MM-dd to MM/dd, a second label from DateUtils.formatTime, a daytime
 * condition icon and text, and a temperature range.
 */
package com.ys.weather.cloudsplendid.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.bean.weather.MojiForecastBean
import app.city.util.DateUtils
import app.city.util.WeatherConverter

class YZWeatherRainAdapter :
    BaseQuickAdapter<MojiForecastBean, BaseViewHolder>(R.layout.hc_item_rain) {

    override fun convert(holder: BaseViewHolder, item: MojiForecastBean) {
        holder.setText(
            R.id.tv_time,
            DateUtils.format(DateUtils.parse(item.predictDate,"yyyy-MM-dd"),"MM/dd")
        )
        holder.setText(
            R.id.tv_week,
            DateUtils.formatTime(item.predictDate)
        )
        // conditionIdDay must be non-null and convertible to Int, or binding this row throws.
        holder.setImageResource(
            R.id.iv_weather_ic,
            WeatherConverter.weatherIconFromCode(item.conditionIdDay!!.toInt())
        )
        holder.setText(
            R.id.tv_weather,
            item.conditionDay
        )

        // Ordering with minOf and maxOf keeps the range low-to-high whichever value is larger. For
        // example, night 25 and day 20 gives "20~25°".
        holder.setText(
            R.id.tv_temp_range,
            "${minOf(item.tempNight!!.toInt(), item.tempDay!!.toInt())}~${maxOf(item.tempNight!!.toInt(), item.tempDay!!.toInt())}°"

        )
    }

}
