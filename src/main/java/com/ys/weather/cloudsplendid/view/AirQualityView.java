/*
 * Draws an arc gauge sized from a chord width and an arc height. onMeasure turns those into a
 * circle radius, a start angle and a sweep centred on the top, plus a left shift that centres the
 * circle in the view. onDraw paints the full track, then a gradient progress arc of animatedValue
 * degrees with a dot and a ring thumb at its end. animateTo runs SweepAnimation, which on each
 * frame grows animatedValue toward the target's share of the sweep and can write formatted text
 * into a bound TextView. Attributes are read once in the constructor, and onMeasure must run
 * before the first draw because it sets the angles and arcBounds.
 */
package com.ys.weather.cloudsplendid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.ys.weather.cloudsplendid.R;

public class AirQualityView extends View {

    public static final String styleTag = "circle_bar";
    public  int defaultSize ;
    public Paint progressPaint;
    public Paint markerPaint;
    public Paint trackPaint;
    public RectF arcBounds;
    public float strokeWidth;
    public float dotRadius;
    /**
     * Canvas angle in degrees (0 is three o'clock, clockwise) where the track begins; onMeasure
     * sets it to 270 minus the half sweep.
     */
    public int startAngle;
    public float padding;
    public float sweepAngle;
    public int progressColor;
    public  int[] gradientColors;
    /**
     * Amount the circle's bounding box is moved left so its centre sits at the view's horizontal
     * centre; every drawn x coordinate subtracts it.
     */
    public float horizontalOffset ;
    /**
     * Cached shader; null means it is rebuilt on the next draw from the current target and sweep.
     */
    public SweepGradient sweepGradient;
    public LinearGradient linearGradient;
    public Paint dotPaint;
    public int dotColor;

    public Paint thumbPaint;
    public float chordWidth;
    public float arcHeight;
    public  int thumbColor;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画进度背景
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, trackPaint);

        float radius = arcBounds.width()/2;
        // 渐变从起始角往前偏移的角度开始，按目标值比例铺到进度终点
        if(sweepGradient == null){
            float centerX = (arcBounds.left + arcBounds.right) / 2;
            float centerY = (arcBounds.top + arcBounds.bottom) / 2;
            // Stops: solid min colour up to 30°, min to medium across the target's share of the
            // sweep, then medium to high over the rest of the circle. Example: sweep 178, target
            // 250 of 500 gives (30+89)/360, so medium lands 89° after startAngle.
            float[] colorPositions = {0.0f, (1.0f * gradientAngleOffset) / 360,
                    (1.0f * (gradientAngleOffset+sweepAngle*targetValue/maxValue)/ 360.0f), 1.0f};
            sweepGradient = new SweepGradient(centerX, centerY, gradientColors, colorPositions);
            Matrix matrix = new Matrix();
            // SweepGradient starts at three o'clock; rotating by startAngle-30 puts stop 0 thirty
            // degrees before the start, so the round cap just before startAngle takes the min
            // colour rather than the high colour at the 0/1 seam.
            matrix.setRotate(startAngle-gradientAngleOffset, centerX, centerY);  // 设置旋转中心为圆心
            sweepGradient.setLocalMatrix(matrix);
            progressPaint.setShader(sweepGradient);
        }

        canvas.drawArc(arcBounds, startAngle, animatedValue, false, progressPaint);

        // Subtracting 180 lets the lines below use centre minus cos/sin: cos(a-180) = -cos a, so
        // dotX = padding + r + r·cos(startAngle+animatedValue), the end of the progress arc; the
        // shift also applied to arcBounds is then taken off x.
        double angleInRadian = Math.toRadians(animatedValue+(startAngle-180));
        double dotX = radius - Math.cos(angleInRadian) * radius + padding;
        double dotY  = radius - Math.sin(angleInRadian) * radius + padding;
        canvas.drawCircle((float) dotX-horizontalOffset, (float) dotY, dotRadius, dotPaint);


        float dashRadius = (float) padding;
        // Only shifts the ring's x by a whole pixel count (0.5dp rounded, e.g. 2px at density 3);
        // the ring's radius is padding.
        float ringRadius = dpToPx( getContext(),0.5f);  // 外圈环的水平微调
        canvas.drawCircle((float) dotX-horizontalOffset + ringRadius, (float) dotY, dashRadius, thumbPaint);
    }


    // 渐变起始角度的偏移
    private static final int gradientAngleOffset = 30 ;

    // 动画相关
    public SweepAnimation sweepAnimation;
    public float maxValue;  // 默认满值为500
    public TextView valueView;  // 绑定的TextView
    public TextFormatter textFormatter;  // 自定义文本格式化
    public float animatedValue;
    public void animateTo(float val, int animationDuration) {
        sweepAnimation.setDuration(animationDuration);  // 设置动画持续时间
        this.startAnimation(sweepAnimation);  // 开始动画
        this.targetValue = val;
        // The gradient's stops follow the target, so it is built again at the next draw.
        this.sweepGradient = null;
    }
    public float targetValue;
    public class SweepAnimation extends Animation {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            AirQualityView view = AirQualityView.this;
            // Progress grows linearly with interpolatedTime toward sweepAngle·target/max; e.g.
            // sweep 178, target 250, max 500 reaches 89° at t=1. The target is not clamped here,
            // so a value above maxValue sweeps past the track.
            setAnimatedValue(view, getSweepAngle(view) * interpolatedTime*getTargetValue(view)/getMaxValue(view));
            // Changing animatedValue alone does not repaint, so a redraw is requested each frame.
            postInvalidate();
            // 配文 更新
            if (getValueView(view) != null && getTextFormatter(view) != null) {
                getValueView(view).setText(getTextFormatter(view).format(interpolatedTime, getTargetValue(view), getMaxValue(view)));
            }
        }
    }

    /**
     * Adding 0.5 before the int cast rounds positive inputs to the nearest pixel, e.g. 8.2dp at
     * density 3 gives 24.6, rounded to 25.
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int pxToDp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    public AirQualityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context,attrs);
    }

    // 圆弧外侧按比例位置的 x 坐标
    public float getDotX(float angleFactor,int distan) {
        float radius = arcBounds.width()/2+strokeWidth/2;
        double angleInRadian = Math.toRadians(startAngle -180+ angleFactor*sweepAngle);
        return (float) (padding -strokeWidth/2+ radius - Math.cos(angleInRadian) * (radius + dpToPx(getContext(), distan)) - horizontalOffset);
    }

    // 圆弧外侧按比例位置的 y 坐标
    public float getDotY(float angleFactor,int distan) {
        float radius = arcBounds.width()/2+strokeWidth/2;
        double angleInRadian = Math.toRadians(startAngle-180+angleFactor*sweepAngle);
        return radius + (padding -strokeWidth/2) - (float) Math.sin(angleInRadian) * (dpToPx(getContext(), distan) + radius);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleBarView);


        // 设置渐变色数组
        // 读取最小时渐变色、进度时渐变色、最大时渐变色
        int progressMinColor = typedArray.getColor(R.styleable.CircleBarView_progressMinColor, Color.TRANSPARENT);
        // Each colour falls back to the previous one, so giving only the min colour yields a
        // single-colour gradient.
        int progressMediumColor = typedArray.getColor(R.styleable.CircleBarView_progressMediumColor, progressMinColor);
        int progressHighColor = typedArray.getColor(R.styleable.CircleBarView_progressHighColor, progressMediumColor);
        // Min is listed twice to fill the four stops set in onDraw, giving the flat band before
        // startAngle.
        gradientColors = new int[]{progressMinColor, progressMinColor, progressMediumColor, progressHighColor};

        // Reads the high colour attribute directly with a transparent default, not the cascaded
        // value, so the track is invisible unless that attribute is set.
        progressColor = typedArray.getColor(R.styleable.CircleBarView_progressHighColor, Color.TRANSPARENT);
        chordWidth = typedArray.getDimension(R.styleable.CircleBarView_circleChordWidh, dpToPx(context,248));
        arcHeight = typedArray.getDimension(R.styleable.CircleBarView_circleArcHeight, dpToPx(context,123));
        strokeWidth = typedArray.getDimension(R.styleable.CircleBarView_circleStrokeWidth, dpToPx(context,20));
        dotRadius = typedArray.getDimension(R.styleable.CircleBarView_circleDotRadius, dpToPx(context,5));
        padding = typedArray.getDimension(R.styleable.CircleBarView_circlePadding, dpToPx(context,8.2f));
        dotColor = typedArray.getColor(R.styleable.CircleBarView_circleDotColor, Color.TRANSPARENT);
        thumbColor = typedArray.getColor(R.styleable.CircleBarView_circleThumColor,Color.WHITE);
        maxValue = typedArray.getInt(R.styleable.CircleBarView_circleMaxValue, 500);


        typedArray.recycle();

        markerPaint = new Paint();
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setColor(Color.RED);

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(dotColor);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        int alpha = Color.alpha(thumbColor);
        int red = Color.red(thumbColor);
        int green = Color.green(thumbColor);
        int blue = Color.blue(thumbColor);
        // setColor replaces alpha, so the colour is set opaque first and the original alpha
        // applied afterwards; the result equals thumbColor.
        thumbPaint.setColor(Color.rgb(red, green, blue));

        thumbPaint.setStrokeWidth(dpToPx(context, 5));  // 设置圆圈的宽度
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setAlpha(alpha);

        sweepAnimation = new SweepAnimation();

        // 初始化背景轨迹画笔
        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(progressColor);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        arcBounds = new RectF();

        defaultSize = dpToPx(context, 200);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        float C = chordWidth;
        float h = arcHeight;
        // C is the chord and h the arc height; this R is the distance from the circle's centre to
        // the chord, so R + h is the circle's radius.
        float R = (C * C - 4 * h * h) / (8 * h);


        float halfR = R + h;
        // Half the arc's angle from sin θ = (C/2)/radius, truncated to whole degrees. Example with
        // C=248, h=123 at density 1: R≈1.0, radius≈124.0, θ≈89°, so startAngle is 181 and sweep
        // 178.
        double halfSweepAngleRad =   Math.asin(C / 2 / halfR); // 计算半角
        int halfSweepAngleDeg = (int) Math.toDegrees(halfSweepAngleRad);

        startAngle = 90-halfSweepAngleDeg+180;
        sweepAngle = halfSweepAngleDeg*2;


        double halfHeight  = Math.sqrt(Math.pow(halfR+padding, 2) - Math.pow(R, 2));

        // Width is the chord plus padding on each side, height the arc height plus padding top and
        // bottom, both rounded; these replace the size super.onMeasure chose.
        int measuredWidth = (int) ((C / 2 + padding) * 2 + 0.5f);
        int measuredHeight = (int) (h + padding + 0.5f + padding);

        // 动画需要设置水平移动位移 保证居中
        horizontalOffset = halfR-C/2;
        setMeasuredDimension(measuredWidth, measuredHeight);

        // 尺寸至少容得下两倍描边宽度才设置弧形范围
        float twoStrokeWidth = 2.0f*strokeWidth;
        if(Math.min(measuredWidth,measuredHeight)>=twoStrokeWidth){
            // 设置弧形范围 (由padding，圆弧绘制尺寸半径，如果圆的大小*2，-后 偏移居中 决定)
            float circleAllLen =  padding -strokeWidth/2;
            // Reduces to left = padding - horizontalOffset, top = padding and a 2·radius square:
            // the circle inset by padding, which leaves room for the thumb ring of radius padding.
            // If the size check fails, arcBounds keeps its previous, initially empty, value.
            arcBounds.set( strokeWidth/2+circleAllLen-horizontalOffset, strokeWidth/2+circleAllLen,
                    strokeWidth/2+circleAllLen+halfR*2-horizontalOffset,
                    strokeWidth/2+circleAllLen+halfR*2);
        }
    }


    private int getMeasureSize(int i, int measureSpec){
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if(mode==MeasureSpec.EXACTLY)
            i = size;
        else if(mode==MeasureSpec.AT_MOST)
            i =  Math.min(i,size);
        return  i;
    }

    public static float getSweepAngle(AirQualityView view) {
        return view.sweepAngle;
    }
    public static float getTargetValue(AirQualityView view) {
        return view.targetValue;
    }
    public static float getMaxValue(AirQualityView view) {
        return view.maxValue;
    }
    public static TextView getValueView(AirQualityView view) {
        return view.valueView;
    }
    public static TextFormatter getTextFormatter(AirQualityView view) {
        return view.textFormatter;
    }
    public static float setAnimatedValue(AirQualityView view, float val) {
        view.animatedValue = val;
        return val;
    }

    public interface TextFormatter {
        /**
         * Called on every animation frame with the interpolator's time and the raw target and max;
         * the returned string replaces the TextView's text.
         */
        String format(float interpolatedTime,float targetValue, float maxValue);
    }

    /**
     * The bound label is written only while SweepAnimation runs.
     */
    public void setTextView(TextView valueView) {
        this.valueView = valueView;
    }
}
