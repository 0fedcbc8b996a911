/*
 * Binds one day of a multi-day forecast into a list row. Each row gets an MM/dd date, a low~high
 * temperature range, an optional air-quality label and a day weather icon. The row's label, date
 * visibility and background depend on the item's type and its adapter position. For type 1, the
 * first row is marked as today (今天) with its own background; for type 2, the second row is. Type 1
 * and type 2 items take their icon from two different converter methods on the same iconDay value.
 */
package com.ys.weather.cloudsplendid.adapter

import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.bean.YXWeather15DayBean
import app.city.util.WeatherConverter
import app.city.util.DateFormatHelper.formatDate

class BangWeather15DayAdapter : BaseQuickAdapter<YXWeather15DayBean, BaseViewHolder>(R.layout.hc_item_weather15day_list) {

    override fun convert(holder: BaseViewHolder, item: YXWeather15DayBean) {
        holder.setText(
            R.id.tv_item_time,
            formatDate(item.time, "MM/dd")
        )
        // Min and max are taken so the text reads low to high whichever of tempNight and tempDay
        // is larger, e.g. tempDay 8 and tempNight 15 give "8~15°".
        holder.setText(
            R.id.tv_item_tem,
            "${Math.min(item.tempNight, item.tempDay)}~${Math.max(item.tempNight, item.tempDay)}°"
        )
        // Both branches set the air row's visibility, so a recycled holder does not carry over the
        // previous row's state.
        if (item.getAirLevel() == null) {
            (holder.getView<LinearLayout>(R.id.ll_air)).visibility = View.GONE
        } else {
            (holder.getView<LinearLayout>(R.id.ll_air)).visibility = View.VISIBLE
            holder.setText(R.id.tv_air, item.getAirLevel())
        }
        when (item.type) {
            1 -> {
                // Position 0 shows the today label instead of its date, with the highlighted
                // background; every other row shows its date, hides the weekday label and uses the
                // normal background.
                if (holder.adapterPosition == 0) {
                    holder.setText(R.id.tv_item_weekday, "今天")
                    holder.setGone(R.id.tv_item_time, true)
                    holder.setGone(R.id.tv_item_weekday, false)
                    holder.setBackgroundResource(R.id.ll_item, R.drawable.shape_15day_bg_today)
                } else {
                    holder.setText(R.id.tv_item_weekday, item.weekDay)
                    holder.setGone(R.id.tv_item_time, false)
                    holder.setGone(R.id.tv_item_weekday, true)
                    holder.setBackgroundResource(R.id.ll_item, R.drawable.shape_15day_bg)
                }
                holder.setImageResource(
                    R.id.iv_item_weather,
                    WeatherConverter.weatherIconRes(item.iconDay)
                )
            }
            2 -> {
                // This list starts with yesterday, so today is at position 1
                if (holder.adapterPosition == 0) {
                    // Alpha is reset to 1 in each position branch of this case, so a reused view
                    // is shown fully opaque.
                    holder.itemView.alpha = 1f
                    holder.setText(R.id.tv_item_weekday, "昨天")
                    holder.setGone(R.id.tv_item_time, true)
                    holder.setGone(R.id.tv_item_weekday, false)
                    holder.setBackgroundResource(R.id.ll_item, R.drawable.shape_15day_bg)
                } else if (holder.adapterPosition == 1) {
                    holder.itemView.alpha = 1f
                    holder.setText(R.id.tv_item_weekday, "今天")
                    holder.setGone(R.id.tv_item_time, true)
                    holder.setGone(R.id.tv_item_weekday, false)
                    holder.setBackgroundResource(R.id.ll_item, R.drawable.shape_15day_bg_today)
                } else {
                    holder.itemView.alpha = 1f
                    holder.setText(R.id.tv_item_weekday, item.weekDay)
                    holder.setGone(R.id.tv_item_time, false)
                    holder.setGone(R.id.tv_item_weekday, true)
                    holder.setBackgroundResource(R.id.ll_item, R.drawable.shape_15day_bg)
                }
                // Unlike type 1, which maps iconDay through weatherIconRes, this case uses
                // weatherIconFromCode.
                holder.setImageResource(
                    R.id.iv_item_weather,
                    WeatherConverter.weatherIconFromCode(item.iconDay)
                )
            }

        }
    }
}
