package com.ys.weather.cloudsplendid.ui.turntable.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * The decision wheel: one slot per option, clockwise from the pointer at the top. startRotate
 * spins it a few turns and stops with the given slot under the pointer, then tells the listener.
 */
class WheelSurfView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var options: Array<String> = arrayOf()
        set(value) {
            field = value
            invalidate()
        }

    /** Called when a spin stops, with the 1-based slot and its option. */
    var rotateListener: ((Int, String) -> Unit)? = null

    private var angle = 0f
    private var animator: ValueAnimator? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = 14 * resources.displayMetrics.scaledDensity
    }

    /** Spins to the 1-based slot (taken round the number of options); a spin under way is kept. */
    fun startRotate(position: Int) {
        if (options.isEmpty() || animator?.isRunning == true) return
        val slot = (position - 1) % options.size
        val sweep = 360f / options.size
        val target = 360f * TURNS - (slot + 0.5f) * sweep
        animator = ValueAnimator.ofFloat(angle % 360, target).apply {
            duration = DURATION
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                angle = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    rotateListener?.invoke(slot + 1, options[slot])
                }
            })
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (options.isEmpty()) return
        val cx = width / 2f
        val cy = height / 2f
        val r = min(width, height) / 2f
        val oval = RectF(cx - r, cy - r, cx + r, cy + r)
        val sweep = 360f / options.size
        canvas.save()
        canvas.rotate(angle, cx, cy)
        options.forEachIndexed { i, option ->
            paint.color = COLORS[i % COLORS.size]
            val start = -90f + i * sweep
            canvas.drawArc(oval, start, sweep, true, paint)
            val mid = Math.toRadians((start + sweep / 2).toDouble())
            canvas.drawText(option, cx + r * 0.62f * cos(mid).toFloat(), cy + r * 0.62f * sin(mid).toFloat(), textPaint)
        }
        canvas.restore()
        // The pointer, fixed at the top.
        paint.color = Color.RED
        canvas.drawPath(Path().apply {
            moveTo(cx - r / 10, cy - r)
            lineTo(cx + r / 10, cy - r)
            lineTo(cx, cy - r * 0.8f)
            close()
        }, paint)
    }

    companion object {
        private const val TURNS = 6
        private const val DURATION = 3000L
        private val COLORS = intArrayOf(
            0xFF497BFF.toInt(), 0xFFF5A623.toInt(), 0xFF7ED321.toInt(),
            0xFFBD10E0.toInt(), 0xFF50E3C2.toInt(), 0xFFD0021B.toInt()
        )
    }
}
