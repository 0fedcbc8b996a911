/*
 * Draws a fixed-size, horizontally scrollable chart of hourly weather: time labels, a smoothed
 * temperature curve with a gradient fill, a highlighted band under the run of hours that share the
 * selected hour's weather, merged icons and wind-level pills for runs of equal hours, a left
 * column of axis labels that stays in place, and a knob with a tooltip. setHourItems works out the
 * min and max temperature, gives each hour its tempPoint through getPoint, and records the hours
 * just before each weather change. setScrollPosition stores the scroll state and picks
 * selectedIndex. onDraw then paints the layers in a fixed order, so later layers cover earlier
 * ones. The three curve methods each rebuild the shared xPoints and yPoints lists and fit them
 * with computeSplines, once for x and once for y.
 */
package com.ys.weather.cloudsplendid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.core.motion.utils.HyperSpline;
import androidx.core.content.ContextCompat;

import com.ys.weather.cloudsplendid.R;
import com.ys.weather.cloudsplendid.bean.WeatherHoursModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import app.city.util.util.display.DisplayUtils;

public class Today24HourView extends View {

    public static final String TAG = "Today24HourView";
    public TextPaint tooltipPaint;
    public Paint knobPaint;
    public Paint dotPaint;
    public int bottomMargin;

    public Paint backgroundPaint;

    public Paint curvePaint;


    /**
     * Sizes in pixels converted from dp in initDimensions; leftMargin is the width of the fixed
     * label column, and columnWidth is the width of one hour.
     */
    public int topMargin,leftMargin,columnWidth,bottomPadding,iconSize;
    public TextPaint temperPaint;
    public TextPaint windPaint;
    public Paint gradientPaint,linePaint,glowPaint;
    /**
     * minTempY is the lower pixel row, used for minTemp, and maxTempY the upper row, used for
     * maxTemp. scrollX and scrollRange come from setScrollPosition; getScrollBarX divides by
     * scrollRange, so it must be set to a nonzero value before a draw with data.
     */
    public int viewHeight,viewWidth,minTempY,maxTempY,maxTemp,minTemp,scrollRange=0,scrollX=0;

    public Paint iconPaint;

    public int scrollViewport;

    public Paint arcPaint;

    // 24小时天气数据列表
    public List<WeatherHoursModel> hours;

    /**
     * Each spline segment between two hours is drawn as this many straight line pieces, with t
     * stepping 1/30, 2/30, … 1.
     */
    public static final int CURVE_STEPS = 30;

    /**
     * Scratch lists shared by drawTemperatureArea, drawWeatherBands and drawTemperatureLine; each
     * method clears and refills them before use.
     */
    public List<Integer> xPoints = new ArrayList<>();
    public List<Integer> yPoints = new ArrayList<>();

    // 存储天气发生变化前一小时的下标
    public List<Integer> weatherSegmentIndexList = new ArrayList<>();

    /**
     * Fixes the chart width and bounds the column searches in findIndexAtScroll and getTempBarY.
     */
    public static final int HOUR_COUNT = 25;

    public Today24HourView(Context context) {
        this(context, null);
    }

    public Today24HourView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Today24HourView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions();
    }

    /**
     * Maps a temperature linearly from minTempY (at minTemp) up to maxTempY (at maxTemp). With 89
     * and 39 and a range of 10..20, 15° lands at 64. Equal temperatures all sit at minTempY.
     */
    private Point getPoint(int x1, int x2, int y){
        return new Point(x1,(int) (minTempY -  (y - minTemp ) *1.0 / Math.max(1, maxTemp-minTemp) * (minTempY - maxTempY)));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Fills the area under the whole temperature curve with a vertical gradient, then strokes the
     * same curve in white on top.
     */
    private void drawTemperatureArea(Canvas canvas) {

        Path linePath = new Path();
        Path areaPath = new Path();

        xPoints.clear();
        yPoints.clear();
        // The last hour adds two x values (its own x and one column further) and its y twice, so
        // both lists get one extra point. The curve therefore runs flat for one extra column; for
        // example, 25 hours give 26 points and 25 segments. A null hour stops the loop early.
        for (int i = 0;i<hours.size();i++){
            if(hours.get(i) == null){
                break;
            }
            if(i == hours.size()-1){
                xPoints.add( hours.get(i).getTempPoint().x);
                xPoints.add( hours.get(i).getTempPoint().x + columnWidth);
                yPoints.add( hours.get(i).getTempPoint().y);
            }else{
                xPoints.add( hours.get(i).getTempPoint().x);
            }
            yPoints.add(hours.get(i).getTempPoint().y);
        }

        // x and y are fitted as separate splines over the point index, so segment i runs from
        // point i at t=0 to point i+1 at t=1.
        List<HyperSpline.Cubic> splines = computeSplines(xPoints);
        List<HyperSpline.Cubic>  splinesY = computeSplines(yPoints);

        linePath.moveTo((float) splines.get(0).eval(0), (float) splinesY.get(0).eval(0) );
        areaPath.moveTo((float) splines.get(0).eval(0), (float) splinesY.get(0).eval(0));
        for (int i = 0; i < splines.size(); i++) {
            for (int h = 1; h <= CURVE_STEPS; h++) {
                float t = h / (float) CURVE_STEPS;
                    linePath.lineTo((float)splines.get(i).eval(t), (float) splinesY.get(i).eval(t) );
                    areaPath.lineTo((float)splines.get(i).eval(t), (float) splinesY.get(i).eval(t));
            }
            // At the end of each segment listed in weatherSegmentIndexList (except segment 24),
            // the area path drops to the baseline and comes back up at the same x before the next
            // segment continues.
            for(Integer index : weatherSegmentIndexList){
                if( index == i && i != 24 ){
                    areaPath.lineTo((float)splines.get(i).eval(1), (float) viewHeight  - bottomPadding - bottomMargin);
                    areaPath.lineTo((float)splines.get(i).eval(1), (float) splinesY.get(i).eval(1));
                }
            }
        }

        // Closes the area along the baseline, viewHeight - bottomPadding - bottomMargin, back to
        // the first point.
        areaPath.lineTo( (float)splines.get(splines.size()-1).eval(1), (float) viewHeight  - bottomPadding - bottomMargin);
        areaPath.lineTo( (float)splines.get(0).eval(0), (float) viewHeight  - bottomPadding - bottomMargin);
        areaPath.lineTo( (float)splines.get(0).eval(0), (float) splinesY.get(0).eval(0) );
        areaPath.close();
        int index = 0;
        // Finds the warmest hour; because the test is strict, the first of several equal maxima
        // wins.
        for(int i=1;i<hours.size();i++){
            if (hours.get(i).getTemperature() > hours.get(index).getTemperature()){
                index = i;
            }
        }

        // The gradient runs straight down from the warmest point to the baseline, fading from the
        // parsed colour to 0 (fully transparent). That keeps the strongest colour at the top of
        // the tallest part of the curve.
        gradientPaint.setShader(new LinearGradient(
                hours.get(index).getTempPoint().x,
                hours.get(index).getTempPoint().y,
                hours.get(index).getTempPoint().x,
                viewHeight - bottomPadding - bottomMargin,
                 Color.parseColor("#80238FC7"),
                0,
                Shader.TileMode.MIRROR
        ));


        canvas.drawPath(areaPath, gradientPaint);
        canvas.drawPath(linePath, linePaint);

    }

    private void initDimensions() {
        viewHeight = DisplayUtils.dpToPx(getContext(),160);

        leftMargin = DisplayUtils.dpToPx(getContext(),40);
        topMargin =  DisplayUtils.dpToPx(getContext(),20);
        columnWidth = DisplayUtils.dpToPx(getContext(),30);
        iconSize = DisplayUtils.dpToPx(getContext(),24);
        bottomPadding = DisplayUtils.dpToPx(getContext(),16);
        bottomMargin =  DisplayUtils.dpToPx(getContext(),25);
        // Width is leftMargin plus topMargin plus 25 columns, so 40 + 20 + 30 × 25 = 810 dp.
        viewWidth = leftMargin + topMargin  + columnWidth * HOUR_COUNT;
        
        // The plot height is 160 - 16 - 25 = 119 dp. At density 1, maxTempY = 119 / 3 = 39 and
        // minTempY = 119 × 3 / 4 = 89, so every temperature falls between these rows.
        maxTempY  = (viewHeight-bottomPadding-bottomMargin)/3;
        minTempY  = (viewHeight-bottomPadding-bottomMargin)*3/4;
        // 数据存储初始化
        hours = new ArrayList<>();
        // 画笔初始化
        initPaints();
    }

    private void initPaints() {
        // 温度区域渐变画笔
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setStrokeCap(Paint.Cap.ROUND);   // 圆滑笔触头
        gradientPaint.setStrokeJoin(Paint.Join.ROUND);
        gradientPaint.setStrokeWidth(1);

        // 左侧背景画笔
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.TRANSPARENT);//透明背景
        backgroundPaint.setAntiAlias(true);//抗锯齿
        backgroundPaint.setStyle(Paint.Style.FILL);
        // 温度曲线画笔
        curvePaint = new Paint();
        curvePaint.setColor(Color.parseColor("#85E8FF"));
        curvePaint.setAntiAlias(true);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(DisplayUtils.dpToPx(getContext(),2));

        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#ffffff"));
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DisplayUtils.dpToPx(getContext(),1.5f));
        // 温度绘制工具类
        temperPaint = new TextPaint();
        temperPaint.setColor(Color.parseColor("#ffffff"));
        temperPaint.setTextSize(DisplayUtils.dpToPx(getContext(),14));
        temperPaint.setAntiAlias(true);

        // 风力级别绘制工具类
        windPaint = new TextPaint();
        windPaint.setColor(Color.parseColor("#ffffff"));
        windPaint.setTextSize(DisplayUtils.dpToPx(getContext(),11));
        windPaint.setAntiAlias(true);

        tooltipPaint = new TextPaint();
        tooltipPaint.setColor(Color.parseColor("#ffffff"));
        tooltipPaint.setTextSize(DisplayUtils.dpToPx(getContext(),14));
        tooltipPaint.setAntiAlias(true);
        tooltipPaint.setTextAlign(Paint.Align.CENTER);

        // 图标绘制工具类
        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        arcPaint = new Paint();
        arcPaint.setColor(Color.parseColor("#85E8FF"));
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(2);
        textBounds = new Rect();
        // textBounds holds the measured height of this label. drawTemperatureLabels and
        // drawTimeLabels use that height to position their text vertically.
        temperPaint.getTextBounds("风力", 0, "风力".length(), textBounds);

        glowPaint = new Paint();
        glowPaint.setColor(Color.parseColor("#85E8FF")); // 主色
        glowPaint.setStyle(Paint.Style.FILL);
        // The OUTER blur paints only outside the circle's edge, so the glow shows as a 3 dp halo
        // around the white knob drawn over it.
        glowPaint.setMaskFilter(new BlurMaskFilter(AutoSizeUtils.dp2px(getContext(),3), BlurMaskFilter.Blur.OUTER));

        dotPaint = new Paint();

        dotPaint.setColor(Color.parseColor("#85E8FF"));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeCap(Paint.Cap.ROUND); // 圆滑笔触头
        dotPaint.setAntiAlias(true);


        knobPaint = new Paint();
        knobPaint.setColor(Color.WHITE);
        knobPaint.setStyle(Paint.Style.FILL);
        knobPaint.setStrokeCap(Paint.Cap.ROUND); // 圆滑笔触头
        knobPaint.setAntiAlias(true);
    }
    public Rect textBounds;

    /**
     * Index into hours of the column under the knob; recomputed by setScrollPosition and read by
     * drawWeatherBands and drawScrollIndicator.
     */
    public int selectedIndex = 0;
    /**
     * Length of the current run of equal wind levels or weathers while drawWindLevel and
     * drawWeatherIcon walk the hours in order. Each counter is reset to 1 after its run is drawn.
     */
    public int windLevelRepeat = 1;
    public int weatherRepeat = 1;

    /**
     * Fills only the stretch of curve covered by the run of consecutive hours whose weather equals
     * the selected hour's, using the same gradient. Drawn over the full area fill, it makes that
     * run stand out.
     */
    private void drawWeatherBands(Canvas canvas) {


        Path linePath = new Path();

        xPoints.clear();
        yPoints.clear();
        for (int i = 0;i<hours.size();i++){
            if(hours.get(i) == null){
                break;
            }
            if(i == hours.size()-1){
                xPoints.add( hours.get(i).getTempPoint().x);
                xPoints.add( hours.get(i).getTempPoint().x + columnWidth);
                yPoints.add( hours.get(i).getTempPoint().y);
            }else{
                xPoints.add( hours.get(i).getTempPoint().x);
            }
            yPoints.add(hours.get(i).getTempPoint().y);
        }

        List<HyperSpline.Cubic>  splines = computeSplines(xPoints);
        List<HyperSpline.Cubic>  splinesY = computeSplines(yPoints);
        // Both stay 0 unless the loop reaches selectedIndex, in which case they become the first
        // and last segment of the run.
        int lastIndex = 0;
        int firstIndex = 0;
        for(int i=0;i<splines.size();i++){
            if(i == selectedIndex){
                // 向前找到与当前天气相同的连续时段起点
                firstIndex = i;
                // Walks back while the weather matches. With weathers A, B, B, B and selectedIndex
                // 3, firstIndex ends at 1.
                for(int index = firstIndex;index>=0;index--){
                    if(hours.get(index).getWeather().equals(hours.get(i).getWeather())){
                        firstIndex = index;
                    }else{
                       break;
                    }
                }
                linePath.moveTo((float) splines.get(firstIndex).eval(0), (float) splinesY.get(firstIndex).eval(0) );
                // Adds segments firstIndex up to selectedIndex - 1. The backward walk already
                // checked that they match, so this loop runs through all of them.
                for(int index = firstIndex;index< selectedIndex;index++){
                    if(hours.get(index).getWeather().equals(hours.get(i).getWeather())){
                        for (int h = 1; h <= CURVE_STEPS; h++) {
                            float t = h / (float) CURVE_STEPS;
                            linePath.lineTo((float)splines.get(index).eval(t), (float) splinesY.get(index).eval(t) );
                        }
                    }else{
                        break;
                    }
                }
                for (int h = 1; h <= CURVE_STEPS; h++) {

                    float t = h / (float) CURVE_STEPS;
                    linePath.lineTo((float)splines.get(i).eval(t), (float) splinesY.get(i).eval(t) );
                }

                // Extends forward from the segment after the selected one to the end of the run.
                // lastIndex ends at the last matching segment.
                lastIndex = selectedIndex;
                // Continues forward past the selected segment until the weather changes. In the A,
                // B, B, B example there is no later hour, so lastIndex stays 3.
                for(int index = selectedIndex + 1;index<splines.size();index++){
                    if(hours.get(index).getWeather().equals(hours.get(i).getWeather())){
                        for (int h = 1; h <= CURVE_STEPS; h++) {

                            float t = h / (float) CURVE_STEPS;
                            linePath.lineTo((float)splines.get(index).eval(t), (float) splinesY.get(index).eval(t) );
                            lastIndex = index;
                        }
                    }else{
                        break;
                    }
                }
            }
        }

        // Drops to the baseline at the end of segment lastIndex, runs back to the start of segment
        // firstIndex, and closes the shape.
        linePath.lineTo( (float)splines.get(lastIndex).eval(1), (float) viewHeight  - bottomPadding - bottomMargin);
        linePath.lineTo( (float)splines.get(firstIndex).eval(0), (float) viewHeight  - bottomPadding - bottomMargin);
        linePath.lineTo( (float)splines.get(firstIndex).eval(0), (float) splinesY.get(firstIndex).eval(0) );
        linePath.close();
        int index = 0;
        for(int i=1;i<hours.size();i++){
            if (hours.get(i).getTemperature() > hours.get(index).getTemperature()){
                index = i;
            }
        }

        gradientPaint.setShader(new LinearGradient(
                hours.get(index).getTempPoint().x,
                hours.get(index).getTempPoint().y,
                hours.get(index).getTempPoint().x,
                viewHeight - bottomPadding - bottomMargin,
                 Color.parseColor("#80238FC7"),
               0,
                Shader.TileMode.MIRROR
        ));
        canvas.drawPath(linePath, gradientPaint);
    }

    /**
     * Strokes the whole curve with curvePaint. It comes after both fills, so it covers the thinner
     * white line where they overlap.
     */
    private void drawTemperatureLine(Canvas canvas) {

        Path linePath = new Path();

        xPoints.clear();
        yPoints.clear();
        for (int i = 0;i<hours.size();i++){
            if(hours.get(i) == null){
                break;
            }
            if(i == hours.size()-1){
                xPoints.add( hours.get(i).getTempPoint().x);
                xPoints.add( hours.get(i).getTempPoint().x + columnWidth);
                yPoints.add( hours.get(i).getTempPoint().y);
            }else{
                xPoints.add( hours.get(i).getTempPoint().x);
            }
            yPoints.add(hours.get(i).getTempPoint().y);
        }

        List<HyperSpline.Cubic>  splines = computeSplines(xPoints);
        List<HyperSpline.Cubic>  splinesY = computeSplines(yPoints);

        linePath.moveTo((float) splines.get(0).eval(0), (float) splinesY.get(0).eval(0) );
        for (int i = 0; i < splines.size(); i++) {
            for (int h = 1; h <= CURVE_STEPS; h++) {
                float t = h / (float) CURVE_STEPS;
                 linePath.lineTo((float)splines.get(i).eval(t), (float) splinesY.get(i).eval(t) );

            }

        }

        canvas.drawPath(linePath, curvePaint);
    }

    /**
     * Calls drawWeatherIcon from index 0 upward; that order is needed because weatherRepeat
     * carries the run length from one call to the next.
     */
    private void drawWeatherIcons(Canvas canvas) {
        for(int i =0;i<hours.size();i++){
            drawWeatherIcon(canvas,i);

        }
    }

    // 自然三次样条：解三对角方程组求各点导数，再生成每段的三次多项式
    private List<HyperSpline.Cubic> computeSplines(List<Integer> points) {
        // n is the number of segments, so at least two points are needed. f holds the elimination
        // factors of the tridiagonal system (diagonal 2, 4, …, 4, 2, off-diagonals 1). r is the
        // forward-swept right-hand side, and k the derivatives found by back substitution.
        int n = points.size() - 1;
        float[] r = new float[n + 1];
        float[] f = new float[n + 1];
        float[] k = new float[n + 1];

        f[0] = 0.5f;
        for (int i = 1; i < n; i++) {
            f[i] = 1 / (4 - f[i - 1]);
        }
        f[n] = 1 / (2 - f[n - 1]);

        r[0] = 3 * (points.get(1) - points.get(0)) * f[0];
        for (int i = 1; i < n; i++) {
            r[i] = (3 * (points.get(i + 1) - points.get(i - 1)) - r[i - 1]) * f[i];
        }
        r[n] = (3 * (points.get(n) - points.get(n - 1)) - r[n - 1]) * f[n];

        k[n] = r[n];
        for (int i = n - 1; i >= 0; i--) {
            k[i] = r[i] - f[i] * k[i + 1];
        }



        List<HyperSpline.Cubic> splines = new LinkedList<>();
        for (int i = 0; i < n; i++) {
            splines.add(new HyperSpline.Cubic(points.get(i), k[i], 3 * (points.get(i + 1) - points.get(i)) - 2 * k[i] - k[i + 1], 2 * (points.get(i) - points.get(i + 1)) + k[i] + k[i + 1]));
        }
        return splines;
    }


    /**
     * While the next hour has the same weather it only counts the run. At the end of a run it
     * draws one icon for the whole run, 5 dp below minTempY. For a run of 3 ending at index 5, the
     * run spans leftMargin + 3 columns to leftMargin + 6 columns.
     */
    private void drawWeatherIcon(Canvas canvas,int index) {

            if ( (index <= hours.size() - 2 && hours.get(index).getWeather().equals(hours.get(index + 1).getWeather())) ) {
                weatherRepeat++;
            } else if((index <= hours.size() -2  && !hours.get(index).getWeather().equals(hours.get(index + 1).getWeather())) || index == hours.size() -1){
                int itemLeft = leftMargin + (index-(weatherRepeat-1)) * columnWidth ;
                int itemRight  = itemLeft + weatherRepeat * columnWidth ;
                int itemTop  = minTempY + DisplayUtils.dpToPx(getContext(),5);
                int itemBottom = itemTop + DisplayUtils.dpToPx(getContext(),24);

                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), hours.get(index).getIcon());
                Rect start = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());//图片裁剪位置

                RectF end = new RectF(itemLeft, itemTop, itemRight , itemBottom);

                // For a run that crosses the visible left or right edge, that edge is moved to the
                // screen edge, but never so far that less than one column remains. The icon is
                // then centred in what is left, so it stays on screen while scrolling.
                if(weatherRepeat > 1){
                    if(  getScreenLeftX() > itemLeft && getScreenLeftX() < itemRight ){
                        itemLeft = (int) getScreenLeftX();
                        if(itemRight - itemLeft < columnWidth){
                            itemLeft = itemRight - columnWidth;
                        }
                    }
                    if( itemRight > getScreenRightX() && itemLeft < getScreenRightX() ){
                        itemRight = (int) getScreenRightX();
                        if(itemRight - itemLeft < columnWidth ){
                            itemRight = itemLeft + columnWidth;
                        }
                    }
                    itemLeft += (itemRight - itemLeft) / 2;
                    itemLeft = itemLeft - iconSize / 2;
                    end =  new RectF(itemLeft , itemTop, itemLeft + iconSize , itemBottom);

                }else{
                    // A single hour gets its icon centred in its own column, iconSize wide.
                    itemLeft = itemLeft + columnWidth / 2;
                    itemLeft = itemLeft - iconSize / 2;
                    end =  new RectF(itemLeft , itemTop, itemLeft + iconSize , itemBottom);

                }
                weatherRepeat = 1;
                canvas.drawBitmap(bitmap, start, end, iconPaint);
            }

    }
    private void drawWindLevels(Canvas canvas) {
        for(int i =0;i<hours.size();i++){
            drawWindLevel(canvas,i);

        }
    }
    /**
     * Uses the same run counting as drawWeatherIcon, but on windLevel. It draws one rounded
     * background, 15 dp tall, across the whole run (1 px short of the next run) and one label per
     * run: 微风 for level 0, otherwise the number followed by 级.
     */
    private void drawWindLevel(Canvas canvas,int index) {
        //为风力相同的连续时段绘制背景和文本
        WeatherHoursModel hour = hours.get(index);

        if ( (index <= hours.size() - 2 && hour.getWindLevel() == hours.get(index + 1).getWindLevel()) ) {
            windLevelRepeat++;
        } else if((index <= hours.size()-2 && hour.getWindLevel() != hours.get(index + 1).getWindLevel()) || index == hours.size() -1){
            int itemLeft = leftMargin + (index-(windLevelRepeat-1)) * columnWidth ;
            int itemRight  = itemLeft + windLevelRepeat * (columnWidth) -1;
            int itemTop  = viewHeight - bottomPadding - DisplayUtils.dpToPx(getContext(),15) ;
            int itemBottom = viewHeight - bottomPadding;
            Rect rect1 = new Rect(itemLeft, itemTop, itemRight, itemBottom);
            Drawable drawable1 = ContextCompat.getDrawable(getContext(), R.drawable.shape_rangle_24_eeeeee);
            drawable1.setBounds(rect1);
            drawable1.draw(canvas);
            Paint.FontMetricsInt fontMetrics = windPaint.getFontMetricsInt();
            // Subtracting the font's top and bottom from the rectangle's top plus bottom, then
            // halving, centres the text vertically in the pill.
            float baseline1 = (rect1.bottom + rect1.top -fontMetrics.bottom -fontMetrics.top)/2;
            windPaint.setTextAlign(Paint.Align.CENTER);

            String wind = hour.getWindLevel() == 0 ? "微风" : hour.getWindLevel()+"级";
            // For long runs the label is centred in the visible part of the run, clamped as in
            // drawWeatherIcon. Subtracting iconSize / 2 and then adding it back leaves the text
            // exactly at that centre.
            if(windLevelRepeat > 1){
                if(  getScreenLeftX() > itemLeft && getScreenLeftX() < itemRight ){
                    itemLeft = (int) getScreenLeftX();
                    if(itemRight - itemLeft < columnWidth){
                        itemLeft = itemRight - columnWidth;
                    }
                }
                if( itemRight > getScreenRightX() && itemLeft < getScreenRightX() ){
                    itemRight = (int) getScreenRightX();
                    if(itemRight - itemLeft < columnWidth ){
                        itemRight = itemLeft + columnWidth;
                    }
                }
                itemLeft += (itemRight - itemLeft) / 2;
                itemLeft = itemLeft - iconSize / 2;
                canvas.drawText(wind, itemLeft + iconSize / 2 , baseline1, windPaint);
            }else{

                canvas.drawText(wind, rect1.centerX(), baseline1, windPaint);

            }
            windLevelRepeat = 1;
        }

    }




    /**
     * Draws the left column: a background rectangle and labels whose x includes scrollX, so they
     * keep the same place on screen while the content scrolls. The wind caption sits near the
     * bottom, and the min and max temperatures sit at minTempY and maxTempY.
     */
    private void drawTemperatureLabels(Canvas canvas) {




        //左侧不滑动,风力

        RectF backgroundRectF = new RectF(0 + scrollX, 0 , scrollX + leftMargin, viewHeight );
        canvas.drawRect(backgroundRectF, backgroundPaint);
        // Centres the measured caption width within leftMargin; the temperature labels reuse this
        // x.
        int leftWindX = leftMargin/2 + scrollX - ( textBounds.right - textBounds.left ) / 2;
        int leftWindY = viewHeight - bottomPadding - ( bottomMargin/2 - ( textBounds.bottom - textBounds.top ) /2 ) + DisplayUtils.dpToPx(getContext(),3);
        canvas.drawText("风力", leftWindX, leftWindY, temperPaint);

        leftWindY = minTempY + ( textBounds.bottom - textBounds.top ) / 2  - DisplayUtils.dpToPx(getContext(),1.5f);
        canvas.drawText(String.valueOf(minTemp + "°"), leftWindX, leftWindY, temperPaint);
        leftWindY = maxTempY + ( textBounds.bottom - textBounds.top ) / 2 - DisplayUtils.dpToPx(getContext(),1.5f);
        canvas.drawText(String.valueOf(maxTemp + "°"), leftWindX, leftWindY, temperPaint);


    }

    /**
     * Returns the column whose span contains the knob, since the test reduces to scrollBarX <
     * leftMargin + (i+1)·columnWidth. With columnWidth 30, leftMargin 40 and a knob at 100, it
     * returns 2. Past the last column it returns 24.
     */
    private int findIndexAtScroll() {
        int scrollBarX = getScrollBarX();
        int maxHours = HOUR_COUNT;
        int halfColumn = (int) columnWidth / 2;
        int startX = leftMargin + halfColumn;
        int currentX = startX;
        for (int i = 0; i < maxHours; i++) {
            int nextX = currentX + columnWidth;
            if (scrollBarX + halfColumn < nextX ) {
                return i;
            }
            currentX +=  columnWidth;
        }
        return maxHours - 1;
    }




    /**
     * Draws the knob as a glow, a white disc and a smaller dot, all at the curve's height under
     * the knob. It then draws a tooltip with the hour, weather and temperature.
     */
    private void drawScrollIndicator(Canvas canvas) {

        canvas.drawCircle(getScrollBarX(), getTempBarY(), AutoSizeUtils.dp2px(getContext(),7), glowPaint);
        canvas.drawCircle(getScrollBarX(), getTempBarY(), AutoSizeUtils.dp2px(getContext(),7), knobPaint);
        canvas.drawCircle(getScrollBarX(), getTempBarY(), AutoSizeUtils.dp2px(getContext(),4), dotPaint);

        // Draw tooltip
        WeatherHoursModel weatherHoursModel = hours.get(selectedIndex);
        int tempBarY = getTempBarY();
        // Hours in the second half put the tooltip to the left of the knob, and the rest put it to
        // the right, so it stays inside the chart.
        if(selectedIndex >= hours.size() / 2){
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_rangle_right_blue);
            drawable.setBounds( getScrollBarX() - DisplayUtils.dpToPx(getContext(),105), tempBarY - DisplayUtils.dpToPx(getContext(),30), getScrollBarX() - DisplayUtils.dpToPx(getContext(),4),tempBarY - DisplayUtils.dpToPx(getContext(),8));

            drawable.draw(canvas);

        }else{
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_rangle_left_blue);
            drawable.setBounds(getScrollBarX() + DisplayUtils.dpToPx(getContext(),4), tempBarY - DisplayUtils.dpToPx(getContext(),30), getScrollBarX() + DisplayUtils.dpToPx(getContext(),108),tempBarY - DisplayUtils.dpToPx(getContext(),8));
            drawable.draw(canvas);

        }

        String tempStamp;
        // Pads single-digit hours with a zero, so "7" becomes "07:00"; a stamp that is not a
        // number makes parseInt throw.
        if(Integer.parseInt(hours.get(selectedIndex).getTempStamp()) <= 9){
            tempStamp = "0"+hours.get(selectedIndex).getTempStamp()+":00";
        }else{
            tempStamp = hours.get(selectedIndex).getTempStamp()+":00";
        }
        if(selectedIndex >= hours.size() / 2){
            Rect rect = new Rect(getScrollBarX() - DisplayUtils.dpToPx(getContext(),105), tempBarY - DisplayUtils.dpToPx(getContext(),30), getScrollBarX() - DisplayUtils.dpToPx(getContext(),5),tempBarY - DisplayUtils.dpToPx(getContext(),7));
            Paint.FontMetricsInt fontMetrics = temperPaint.getFontMetricsInt();
            int baseline = (rect.bottom+ rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
            canvas.drawText(tempStamp + " "+weatherHoursModel.getWeather()+" "+ weatherHoursModel.getTemperature() + "°", rect.centerX(), baseline, tooltipPaint);
        }else{
            Rect rect = new Rect(getScrollBarX() + DisplayUtils.dpToPx(getContext(),5), tempBarY - DisplayUtils.dpToPx(getContext(),30), getScrollBarX() + DisplayUtils.dpToPx(getContext(),105),tempBarY - DisplayUtils.dpToPx(getContext(),7));
            Paint.FontMetricsInt fontMetrics = temperPaint.getFontMetricsInt();
            int baseline = (rect.bottom+ rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
            canvas.drawText(tempStamp + " "+weatherHoursModel.getWeather()+" "+ weatherHoursModel.getTemperature() + "°", rect.centerX(), baseline, tooltipPaint);
        }
    }

    /**
     * Finds the hour column containing the knob and interpolates linearly toward the next hour's
     * point. With a column of 30, lp.y 60 at x 100, rp.y 50 and the knob at 115, it returns 60 +
     * 15/30 × (−10) = 55. It reads hours up to index 24, so it expects HOUR_COUNT hours.
     */
    private int getTempBarY() {
        int tempBarX = getScrollBarX();
        Point lp = null;
        int index = 0;
        for(int i = 0;i<HOUR_COUNT;i++){
            index = i;
            if(  tempBarX  < leftMargin + (i+1) * columnWidth){
                lp = hours.get(i).getTempPoint();
                break;
            }

        }

        // 在相邻两点间线性插值
        if((index+1)<HOUR_COUNT && lp != null){
            Point rp = hours.get(index+1).getTempPoint();
            int tempY = (int) (lp.y + (tempBarX - hours.get(index).getTempPoint().x)*1.0 / columnWidth * (rp.y - lp.y));
            return tempY;
        }
        // Used when the knob lies in the last column or beyond, where there is no next hour to
        // interpolate toward.
        return  hours.get(24).getTempPoint().y;
    }

    private int getScrollBarX() {
        // Maps the scroll fraction onto the 25 columns. Multiplying before dividing keeps integer
        // precision: with columnWidth 30, scrollX 500 and scrollRange 1000, it gives 30 × 25 × 500
        // / 1000 + 40 = 415.
        return   columnWidth * HOUR_COUNT * scrollX / scrollRange + leftMargin ;
    }
    /**
     * Labels every second hour at the left edge of its column, inside the bottom padding.
     * temperPaint has no text alignment set, so the text starts at that x.
     */
    private void drawTimeLabels(Canvas canvas) {
        // Draw time on x-axis
        for (int i = 0; i < hours.size(); i++) {
            if(i % 2 == 0){
                String time;
                if(Integer.parseInt(hours.get(i).getTempStamp()) <= 9){
                    time = "0"+hours.get(i).getTempStamp()+":00";
                }else{
                    time = hours.get(i).getTempStamp()+":00";
                }
                int xPos = leftMargin  + i * columnWidth ;
                int yPos = viewHeight - ( bottomPadding / 2 - ( textBounds.bottom - textBounds.top ) / 2 );
                canvas.drawText(time, xPos, yPos, temperPaint);
            }

        }

    }

    /**
     * The content x just right of the fixed left column, moved 9 dp left.
     */
    public float getScreenLeftX() {
        return  scrollX + leftMargin - DisplayUtils.dpToPx(getContext(),9);
    }

    public float getScreenRightX() {
        // Works out to scrollX + screen width, because the leftMargin and 9 dp terms cancel those
        // in getScreenLeftX.
        return DisplayUtils.getScreenWidth(getContext()) - leftMargin + getScreenLeftX() + DisplayUtils.dpToPx(getContext(),9);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (hours == null || hours.isEmpty()) {
            return;
        }



        drawTimeLabels(canvas);

        drawTemperatureArea(canvas);

        drawWeatherBands(canvas);


        drawTemperatureLine(canvas);


        drawWeatherIcons(canvas);

        drawWindLevels(canvas);

        drawTemperatureLabels(canvas);

        drawScrollIndicator(canvas);

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * items must not be empty, because get(0) throws on an empty list. The ArrayList copy holds
     * the same model objects, so setTempPoint writes into the caller's items.
     */
    public void setHourItems(List<WeatherHoursModel> items) {
        hours.clear();
        weatherSegmentIndexList.clear();

        List<WeatherHoursModel> hourlyList = new ArrayList<>(items);
        maxTemp = hourlyList.get(0).getTemperature();
        minTemp = hourlyList.get(0).getTemperature();
        for (WeatherHoursModel weatherHoursModel:hourlyList) {
            if(weatherHoursModel.getTemperature() > maxTemp){
                maxTemp = weatherHoursModel.getTemperature();
            }
            if(weatherHoursModel.getTemperature() < minTemp){
                minTemp = weatherHoursModel.getTemperature();
            }
        }
        for (int i = 0;i<hourlyList.size();i++){
            int leftX = leftMargin + i * columnWidth;
            int rightX = leftX + columnWidth;
            // Each hour's point sits at the left edge of its column, at the height getPoint gives
            // for its temperature.
            Point tempPoint = getPoint( leftX,rightX,hourlyList.get(i).getTemperature());
            hourlyList.get(i).setTempPoint(tempPoint);
            // Records the index of the last hour before a change; weathers A, A, B add 1.
            if(i > 0 && !hourlyList.get(i).getWeather().equals(hourlyList.get(i-1).getWeather())){
                weatherSegmentIndexList.add(i-1);
            }
        }


        hours.addAll(hourlyList);

        invalidate();
    }

    /**
     * Stores the new scroll state, moves selectedIndex to the column under the knob, and requests
     * a redraw.
     */
    public void setScrollPosition(int scrollX, int scrollRange, int scrollViewportWidth) {
        this.scrollRange = scrollRange;
        this.scrollViewport = scrollViewportWidth;
        this.scrollX = scrollX;
        this.selectedIndex = findIndexAtScroll();
        invalidate();
    }
}
