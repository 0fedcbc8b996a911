/*
 * Renders an arc gauge by filling in the drawing hooks of BaseDashboardView. It draws a solid
 * outer track, a dashed inner arc inset by arcSpacing, a progress overlay on both arcs, a dot at
 * the progress end, a small triangular pointer, and centred value and caption text. setArcBounds
 * stores the outer rectangle and derives the inner rectangle, the pointer tip height and the
 * pointer path, so it must run before drawArcs or drawProgress, which read those fields. Track and
 * progress passes share paints, so each pass sets its colour just before drawing, and the public
 * setters change that shared state and request a redraw.
 */
package com.ys.weather.cloudsplendid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

public class DashboardView extends BaseDashboardView {
    /**
     * Sizes here are in dp and go through dp() before use; every default colour is white and
     * differs only in alpha.
     */
    public static final float DEFAULT_ARC_STROKE_WIDTH = 1.5f;
    public static final float DEFAULT_ARC_SPACING = 10;
    public static final float DEFAULT_INNER_ARC_STROKE_WIDTH = 1.5f;
    public static final int DEFAULT_HIGHLIGHT_COLOR = 0xffffffff;
    public static final float DEFAULT_INDICATOR_RADIUS = 3;
    public static final int DEFAULT_TRACK_COLOR = Color.argb(80, 255, 255, 255);
    public static final int DEFAULT_PROGRESS_COLOR = Color.argb(200, 255, 255, 255);
    public static final int DEFAULT_INNER_ARC_COLOR = Color.argb(50, 255, 255, 255);
    public static final int DEFAULT_PROGRESS_INNER_COLOR = Color.argb(170, 255, 255, 255);
    public static final int DEFAULT_TICK_COLOR = Color.argb(200, 255, 255, 255);

    public Paint arcPaint;//弧形画笔
    public Paint innerArcPaint;//内弧弧形画笔
    public Paint highlightPaint;//进度指示器
    public Paint pointerPaint;//指针画笔
    public Path pointerPath;//指针路径
    public float indicatorRadius;// 进度指示圆的半径
    public int trackColor;//轨道颜色
    public int progressOuterColor;//进度条颜色
    public int innerArcColor;//内圆颜色
    public int progressInnerColor;//进度内圆
    /**
     * Overwritten on each drawProgress with the x and y of the progress arc's end point.
     */
    public float[] indicatorPos;//进度指示器的位置
    public float arcSpacing;//外弧与虚线弧间的距离
    /**
     * Unrotated y of the pointer tip: innerRect.top plus half the spacing.
     */
    public float arcTopY;
    public RectF innerRect;//内弧区域
    public RectF arcRect;//圆弧区域

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initDefaults() {
        arcSpacing = dp(DEFAULT_ARC_SPACING);
        trackColor = DEFAULT_TRACK_COLOR;
        progressOuterColor = DEFAULT_PROGRESS_COLOR;
        indicatorRadius = dp(DEFAULT_INDICATOR_RADIUS);
        innerArcColor = DEFAULT_INNER_ARC_COLOR;
        progressInnerColor = DEFAULT_PROGRESS_INNER_COLOR;

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(dp(DEFAULT_ARC_STROKE_WIDTH));
        arcPaint.setStyle(Paint.Style.STROKE);

        innerArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerArcPaint.setStrokeWidth(dp(DEFAULT_INNER_ARC_STROKE_WIDTH));
        innerArcPaint.setStyle(Paint.Style.STROKE);
        innerArcPaint.setStrokeCap(Paint.Cap.ROUND);
        // DashPathEffect intervals are in pixels, not dp, so this gives 10px dashes with 10px gaps
        // on every density.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10, 10}, 0);
        innerArcPaint.setPathEffect(dashPathEffect);


        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(dp(8));
        highlightPaint.setColor(DEFAULT_HIGHLIGHT_COLOR);

        pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointerPaint.setStrokeCap(Paint.Cap.SQUARE);
        pointerPaint.setColor(DEFAULT_TICK_COLOR);
        pointerPaint.setStrokeWidth(dp(1f));

        // 需要用两元素的Float数组存放坐标，因此初始化成2
        indicatorPos = new float[2];
    }

    @Override
    public void setArcBounds(float left, float top, float right, float bottom) {
        // Every later geometry value is derived from this rectangle, so updateArcGeometry has to
        // run after it is replaced.
        arcRect = new RectF(left, top, right, bottom);
        updateArcGeometry();
    }

    @Override
    public void drawProgress(Canvas canvas, float startAngle, float progressAngle) {
        // With no sweep, the dot, the inner progress and the pointer are all skipped, not just the
        // arc.
        if (progressAngle == 0) return;

        Path mArcPath = new Path();
        mArcPath.addArc(arcRect, startAngle, progressAngle);
        PathMeasure measure = new PathMeasure(mArcPath, false);
        // Sampling at the full path length yields the arc's end point, which becomes the centre of
        // the progress dot.
        measure.getPosTan(measure.getLength(), indicatorPos, null);

        //绘制进度条
        arcPaint.setColor(progressOuterColor);
        canvas.drawPath(mArcPath, arcPaint);

        //进度点
        if (indicatorPos[0] != 0 && indicatorPos[1] != 0) {//坐标不为0才画
            canvas.drawCircle(indicatorPos[0], indicatorPos[1],
                    indicatorRadius, highlightPaint);
        }
        //绘制内圈进度条
        innerArcPaint.setColor(progressInnerColor);
        canvas.drawArc(innerRect, startAngle, progressAngle, false, innerArcPaint);
        //绘制指针
        canvas.save();
        // Canvas angles run clockwise from 3 o'clock, so 270 is straight up, where the pointer
        // path was built. For example, a start of 135 and a sweep of 90 rotate by -45, which turns
        // the pointer to the 225° end of the progress.
        canvas.rotate(startAngle + progressAngle - 270, center, center);
        pointerPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(pointerPath, pointerPaint);
        // The triangle is filled, then the style goes back to STROKE so the ring is drawn as an
        // outline; the paint keeps STROKE after this pass.
        pointerPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(center, arcTopY + dp(6) + 1, dp(2), pointerPaint);
        canvas.restore();
    }

    @Override
    public void drawArcs(Canvas canvas, float startAngle, float progressAngle) {
        //轨道画笔
        arcPaint.setColor(trackColor);
        //绘制轨道
        canvas.drawArc(arcRect, startAngle, progressAngle, false, arcPaint);
        //绘制内圈虚线弧
        innerArcPaint.setColor(innerArcColor);
        canvas.drawArc(innerRect, startAngle, progressAngle, false, innerArcPaint);
    }

    @Override
    public void drawLabels(Canvas canvas, int value, String topLabel, String bottomLabel) {
        float mValueSize;
        //中间绘制当前温度数值
        mValueSize = center + labelGap;
        // The value's baseline sits labelGap below the centre; both captions are positioned
        // relative to it.
        canvas.drawText(String.valueOf(value), center, mValueSize, valuePaint);
        //绘制上方文字
        if (!TextUtils.isEmpty(topLabel)) {
            // The top caption rises above the centre by labelGap plus measureText of a single
            // digit in the value paint.
            float mTopSize = center - labelGap - measureText(valuePaint, "9");
            canvas.drawText(topLabel, center, mTopSize, topLabelPaint);
        }
        //绘制下方文字
        if (!TextUtils.isEmpty(bottomLabel)) {
            // The bottom caption drops below the value baseline by measureText of the caption
            // itself plus labelGap.
            float mBottomSize = mValueSize + measureText(unitPaint, bottomLabel) + labelGap;
            canvas.drawText(bottomLabel, center, mBottomSize, unitPaint);

        }
    }

    /**
     * The array is used directly as dash intervals in pixels; it affects both the dashed track and
     * the inner progress, since they share innerArcPaint.
     */
    public void setInnerArcPathEffect(float[] lines) {
        DashPathEffect dashPathEffect = new DashPathEffect(lines, 0);
        innerArcPaint.setPathEffect(dashPathEffect);
        postInvalidate();
    }

    public void setTrackWidthAndColor(float mStrokeWidth, @ColorInt int mTrackColor) {
        // arcPaint draws the progress arc too, so this width applies to the track and the progress
        // alike.
        arcPaint.setStrokeWidth(dp(mStrokeWidth));
        trackColor = mTrackColor;
        postInvalidate();
    }

    public void setInnerArcStyle(float strokeWidth, @ColorInt int color) {
        innerArcPaint.setStrokeWidth(dp(strokeWidth));
        innerArcColor = color;
        postInvalidate();
    }

    public void setProgressInnerArcPaint(@ColorInt int color) {
        progressInnerColor = color;
        postInvalidate();
    }

    /**
     * This changes the progress-end dot, drawn with highlightPaint, not the pointer.
     */
    public void setIndicatorRadiusAndColor(float indicatorRadius, @ColorInt int color) {
        this.indicatorRadius = dp(indicatorRadius);
        highlightPaint.setColor(color);
        postInvalidate();
    }

    public void setProgressOuterArcColor(@ColorInt int color) {
        progressOuterColor = color;
        postInvalidate();
    }

    public void setArcSpacing(float spacing) {
        // updateArcGeometry reads arcRect, so this needs setArcBounds to have run first. For
        // example, an outer rect of 0,0,300,300 with 30px spacing gives an inner rect of
        // 30,30,270,270 and arcTopY 45.
        arcSpacing = dp(spacing);
        updateArcGeometry();
        postInvalidate();
    }

    public void setIndicatorPaint(@ColorInt int color) {
        // This colours the triangular pointer and its ring, both drawn with pointerPaint.
        pointerPaint.setColor(color);
        postInvalidate();
    }

    private void updateArcGeometry() {
        // 更新内圆区域
        innerRect = new RectF(arcRect.left + arcSpacing, arcRect.top + arcSpacing,
                arcRect.right - arcSpacing, arcRect.bottom - arcSpacing);
        // 计算内圆最顶部的位置
        arcTopY = innerRect.top + arcSpacing / 2;
        // 更新指针路径
        pointerPath = new Path();
        // This is a triangle with its tip at (center, arcTopY) and a 4dp base 5dp lower. The
        // ring drawn in drawProgress at +6dp sits just below it.
        pointerPath.moveTo(center, arcTopY); // 指针尖部
        // Each step is relative: down-left by (2,5)dp, then right by 4dp, giving a base centred
        // under the tip.
        pointerPath.rLineTo(-dp(2), dp(5));    // 指针左边
        pointerPath.rLineTo(dp(4), 0);       // 指针底边
        pointerPath.close();
    }
}
