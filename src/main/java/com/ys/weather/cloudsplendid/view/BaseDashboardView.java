/*
 * Base for square gauge views. onMeasure makes the view a square that fits both bounds.
 * onSizeChanged sets center and hands the padded square to setArcBounds. onDraw turns the value
 * into a clamped fraction of maxValue and calls drawArcs, drawProgress and drawLabels in that
 * order. The constructor builds the three white, centred text paints and then calls initDefaults,
 * which runs before any subclass field initialisers have run.
 */
package com.ys.weather.cloudsplendid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A square gauge: a 270° arc opening at the bottom, filled up to value / maxValue, with the value and
 * a label above and below it in the middle. Subclasses draw the arcs, the progress and the labels.
 */
public abstract class BaseDashboardView extends View {
    /**
     * Canvas arcs count 0° at three o'clock and grow clockwise, so starting at 135° and sweeping
     * 270° ends at 45°, which leaves the bottom quarter open.
     */
    public static final float START_ANGLE = 135;
    public static final float SWEEP_ANGLE = 270;

    public float center;//中心点（正方形，x、y相同）
    public float labelGap;//数值与上下文字的间距
    public Paint valuePaint;
    public Paint topLabelPaint;
    public Paint unitPaint;

    private int value;
    /**
     * onDraw divides by this, so it is expected to stay above zero.
     */
    private int maxValue = 500;
    private String topLabel = "";
    private String bottomLabel = "";

    public BaseDashboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        labelGap = dp(6);
        valuePaint = textPaint(40);
        topLabelPaint = textPaint(14);
        unitPaint = textPaint(14);
        initDefaults();
    }

    private Paint textPaint(float sp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        return paint;
    }

    public float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The height of the text as drawn with the paint. */
    public float measureText(Paint paint, String text) {
        // getTextBounds gives the tight box of the actual glyphs, so the height depends on which
        // characters the text holds.
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    /** Shows the value (kept within 0..maxValue on the arc) with its labels. */
    public void setValue(int value, String topLabel, String bottomLabel) {
        this.value = value;
        this.topLabel = topLabel;
        this.bottomLabel = bottomLabel;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each side resolves against a 200dp wish and the smaller one wins. For example, at 3x
        // density the wish is 600px, and an exact 360px width with an AT_MOST 500px height gives
        // min(360, 500), a 360px square.
        int size = Math.min(resolveSize((int) dp(200), widthMeasureSpec), resolveSize((int) dp(200), heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        center = w / 2f;
        // With a 600px square at 3x density, the padding is 36px, so the arc box runs from 36 to
        // 564 on both axes.
        float padding = dp(12);
        setArcBounds(padding, padding, w - padding, w - padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The value is clamped before dividing: 650 with maxValue 500 gives 1.0, a full 270°
        // sweep, and -5 gives 0. drawLabels still receives the raw value.
        float progress = Math.max(0, Math.min(value, maxValue)) / (float) maxValue;
        drawArcs(canvas, START_ANGLE, SWEEP_ANGLE);
        drawProgress(canvas, START_ANGLE, SWEEP_ANGLE * progress);
        drawLabels(canvas, value, topLabel, bottomLabel);
    }

    public abstract void initDefaults();

    public abstract void setArcBounds(float left, float top, float right, float bottom);

    public abstract void drawArcs(Canvas canvas, float startAngle, float progressAngle);

    public abstract void drawProgress(Canvas canvas, float startAngle, float progressAngle);

    public abstract void drawLabels(Canvas canvas, int value, String topLabel, String bottomLabel);
}
