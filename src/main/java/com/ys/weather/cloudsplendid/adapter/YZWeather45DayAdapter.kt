/*
 * Binds one day of a long-range forecast into a calendar-style cell. Items without a predictDate
 * are hidden and skip the rest of binding. Every other item gets its MM/dd date, week text, day
 * condition icon and text, and its max and min temperatures. The cell's background is then chosen
 * from the selected flag.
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

class YZWeather45DayAdapter : BaseQuickAdapter<MojiForecastBean, BaseViewHolder>(R.layout.item_cal_weather) {
    override fun convert(holder: BaseViewHolder, item: MojiForecastBean) {
        // Returning early keeps the date parse and the !! accesses below from running on items
        // that have no date.
        if (item.predictDate.isNullOrEmpty()) {
            holder.setGone(R.id.ll_item, true)
            return
        } else {
            // Dated items make ll_item visible again, because a recycled holder may come from a
            // dateless item.
            holder.setVisible(R.id.ll_item, true)
        }
        holder.setText(
            R.id.solar_day,
            DateUtils.format(DateUtils.parse(item.predictDate, "yyyy-MM-dd"), "MM/dd")
        )
        // conditionIdDay must be a non-null numeric string, or the !! and toInt throw.
        holder.setImageResource(
            R.id.iv_weather_ic,
            WeatherConverter.weatherIconFromCode(item.conditionIdDay!!.toInt())
        )
        // The higher of tempDay and tempNight goes to tv_temp_max, and the lower goes to
        // tv_temp_min with a trailing "~". For example, day 12 and night 20 give "20°" and "12°~".
        holder.setText(
            R.id.tv_temp_max,
            "${max(item.tempDay!!.toInt(), item.tempNight!!.toInt())}°"
        )
        holder.setText(
            R.id.tv_temp_min,
            "${min(item.tempDay!!.toInt(), item.tempNight!!.toInt())}°~"
        )
        holder.setText(R.id.condition_day, item.conditionDay)
        holder.setText(R.id.tv_week, DateUtils.formatTime(item.predictDate))

        // selected must be non-null. A selected cell gets the shape_15day_bg_today background and
        // the others get shape_15day_bg, while all five text views are coloured color_FFFFFF in
        // both branches.
        if (item.selected!!) {
            holder.setTextColor(R.id.tv_temp_max, context.getColor(R.color.color_FFFFFF))
            holder.setTextColor(R.id.tv_temp_min, context.getColor(R.color.color_FFFFFF))
            holder.setTextColor(R.id.condition_day, context.getColor(R.color.color_FFFFFF))
            holder.setTextColor(R.id.tv_week, context.getColor(R.color.color_FFFFFF))
            holder.setTextColor(R.id.solar_day, context.getColor(R.color.color_FFFFFF))
            holder.setBackgroundResource(R.id.ll_item, R.drawable.shape_15day_bg_today)
        } else {
            holder.setTextColor(R.id.tv_temp_max, context.getColor(R.color.color_FFFFFF))
            holder.setTextColor(R.id.tv_temp_min, context.getColor(R.color.color_FFFFFF))
            holder.setTextColor(R.id.condition_day, context.getColor(R.color.color_FFFFFF))
            holder.setTextColor(R.id.tv_week, context.getColor(R.color.color_FFFFFF))
            holder.setTextColor(R.id.solar_day, context.getColor(R.color.color_FFFFFF))
            holder.setBackgroundResource(R.id.ll_item, R.drawable.shape_15day_bg)
        }
    }

}
