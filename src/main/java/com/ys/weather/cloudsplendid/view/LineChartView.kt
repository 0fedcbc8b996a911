/*
 * Draws one column per forecast day. Both temperature series share one vertical scale, from the
 * lowest to the highest of all day and night values, and are plotted between 28dp from the top and
 * 40dp above the bottom, with each date underneath. setData replaces the list and redraws. onDraw
 * builds the x and y mappings once, passes them to drawLine for each series, and then calls
 * drawDay for every column so subclasses can add marks.
 */
package com.ys.weather.cloudsplendid.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import app.city.util.DateUtils
import com.ys.weather.cloudsplendid.bean.weather.MojiForecastBean

/**
 * The temperature trend of forecast days: a line of the day and one of the night temperatures, each
 * point with its value, and the dates below.
 */
open class LineChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    protected val days = mutableListOf<MojiForecastBean>()
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = dp(2f) }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, resources.displayMetrics)
    }

    fun setData(list: List<MojiForecastBean>) {
        days.clear()
        days.addAll(list)
        invalidate()
    }

    protected fun dp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(dp(180f).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (days.isEmpty()) return
        // Columns are equal slices of the width and points sit at slice centres: width 700 with 7
        // days gives step 100 and x values 50, 150 … 650.
        val step = width / days.size.toFloat()
        val temps = days.flatMap { listOf(temp(it.tempDay), temp(it.tempNight)) }
        // The non-null assertions hold because the list was checked non-empty above.
        val min = temps.minOrNull()!!
        // The range is at least 1 so equal temperatures do not divide by zero; in that case every
        // point sits on the bottom line.
        val range = maxOf(1, temps.maxOrNull()!! - min)
        val top = dp(28f)
        val bottom = height - dp(40f)
        fun x(i: Int) = step * i + step / 2
        // Higher temperatures get smaller y. With min 10, range 20, top 84 and bottom 480, a 20°
        // value maps to 480 - 10·396/20 = 282.
        fun y(t: Int) = bottom - (t - min) * (bottom - top) / range
        // Day labels sit 6dp above their dots and night labels 14dp below, which keeps the text of
        // close values apart.
        drawLine(canvas, days.map { temp(it.tempDay) }, ::x, ::y, DAY_COLOR, -dp(6f))
        drawLine(canvas, days.map { temp(it.tempNight) }, ::x, ::y, NIGHT_COLOR, dp(14f))
        days.forEachIndexed { i, day ->
            canvas.drawText(DateUtils.format(DateUtils.parse(day.predictDate, "yyyy-MM-dd"), "MM/dd"), x(i), height - dp(6f), textPaint)
            drawDay(canvas, day, x(i), bottom)
        }
    }

    /** More to draw for one day at column x above the dates; nothing here. */
    protected open fun drawDay(canvas: Canvas, day: MojiForecastBean, x: Float, bottom: Float) {}

    private fun drawLine(canvas: Canvas, values: List<Int>, x: (Int) -> Float, y: (Int) -> Float, color: Int, labelOffset: Float) {
        val path = Path()
        values.forEachIndexed { i, t -> if (i == 0) path.moveTo(x(i), y(t)) else path.lineTo(x(i), y(t)) }
        linePaint.color = color
        canvas.drawPath(path, linePaint)
        dotPaint.color = color
        values.forEachIndexed { i, t ->
            canvas.drawCircle(x(i), y(t), dp(3f), dotPaint)
            canvas.drawText("$t°", x(i), y(t) + labelOffset, textPaint)
        }
    }

    /**
     * Missing or non-numeric text counts as 0°, which also takes part in the shared min and range.
     */
    protected fun temp(text: String?) = text?.toIntOrNull() ?: 0

    companion object {
        val DAY_COLOR = Color.parseColor("#FFD146")
        val NIGHT_COLOR = Color.parseColor("#8FD3FF")
    }
}
