package com.ys.weather.cloudsplendid.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import com.ys.weather.cloudsplendid.bean.weather.MojiForecastBean

/**
 * The rain trend of forecast days: the temperature lines of LineChartView, with each rainy day
 * (its day condition has "雨") marked by a bar and its condition.
 */
class LineChartRainView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LineChartView(context, attrs) {

    private val rainPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#994FA8FF") }

    override fun drawDay(canvas: Canvas, day: MojiForecastBean, x: Float, bottom: Float) {
        if (day.conditionDay?.contains("雨") != true) return
        canvas.drawRect(x - dp(6f), bottom + dp(4f), x + dp(6f), bottom + dp(20f), rainPaint)
        canvas.drawText(day.conditionDay!!, x, dp(12f), textPaint)
    }
}
