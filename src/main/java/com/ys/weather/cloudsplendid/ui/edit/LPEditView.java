/*
 * Shows a picture fitted into the view and lets the user place one line of text on it, inside a
 * bordered box with a rotate/scale handle and a delete handle. setImgUris decodes and scales the
 * picture and, if the centre is still unset, puts the text centre at the picture's centre. onDraw
 * lazily builds the box and handle rectangles around that centre, and onTouchEvent picks a mode on
 * press and then scales, rotates or shifts the shared centre, box and handle rectangles.
 * getCropBitmap burns the text into a copy of the picture. onMeasure must have run before
 * setImgUris, because the fitting uses viewWidth and viewHeight.
 */
package com.ys.weather.cloudsplendid.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ys.weather.cloudsplendid.R;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

import app.city.util.util.display.DisplayUtils;

/**
 * @desc 编辑视图
 */
public class LPEditView extends View {

    public Paint bgPaint, borderPaint, textPaint;
    public Bitmap editBitmap, sourceBitmap, spareBitmap;

    /**
     * Degrees applied around (centerX, centerY) to the text and box in onDraw and to the text in
     * getCropBitmap; set by the rotate gesture and reset to 0 by resetTextState.
     */
    public int rotation = 0;
    /**
     * Text centre in view coordinates; both stay 0 until setImgUris runs, and 0,0 is what
     * setImgUris treats as unset.
     */
    public int centerX, centerY;
    /**
     * Edges of the centred, fitted picture in view coordinates, filled in by setImgUris.
     */
    public int imageLeft, imageRight, imageTop, imageBottom;

    /**
     * Null means onDraw rebuilds the box from the current text width on its next pass; it is
     * always kept centred on (centerX, centerY).
     */
    public RectF textBoxRect;
    /**
     * Drawn after the canvas rotation is undone, so it sits in unrotated view coordinates.
     */
    public Rect rotateIconRect;
    public int touchRadius = 0; // 拖动旋转图标时图标矩形的半径
    public int touchMode;       // 触摸模式：1 旋转缩放，2 删除，3 移动

    /**
     * startTextSize is captured when the rotate handle is pressed; textSize is in pixels and
     * starts at half of boxHeight.
     */
    public int startTextSize, boxHeight, textSize, touchDownX = 0, touchDownY, padding;
    /**
     * Half-diagonal of the box at the moment the rotate handle was pressed, the baseline for the
     * scale factor.
     */
    public double startDistance = 0;
    /**
     * Points at the same object as textBoxRect at press time; since each move replaces textBoxRect
     * with a new RectF, this keeps the starting bounds.
     */
    public RectF initialBoxRect;

    public int editType = 1;

    public int viewWidth, viewHeight;
    public String text = "", textColor = "#ffffff";
    public Bitmap deleteIcon, rotateIcon;
    public Rect deleteIconRect;

    public ArrayList<Bitmap> bitmapCache;


    public LPEditView(Context context) {
        this(context, null);
    }

    public LPEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the paints, sizes and icons are always ready before any draw
     * or touch.
     */
    public LPEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor("#f5f5f5"));
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setColor(Color.parseColor("#FFFFFF"));
        borderPaint.setStrokeWidth(DisplayUtils.dpToPx(getContext(), 2));
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        padding = DisplayUtils.dpToPx(getContext(), 10);
        //文字大小
        boxHeight = DisplayUtils.dpToPx(getContext(), 50);
        // The text takes half the box height, e.g. at density 2 the box is 100 px and the text 50
        // px.
        textSize = boxHeight / 2;
        touchRadius = DisplayUtils.dpToPx(getContext(), 10);
        //删除图标
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.iv_edit_delect);
        //旋转图标
        rotateIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.iv_edit_remote);
    }

    /**
     * The text is drawn into a copy of editBitmap, which is returned; the view keeps showing the
     * picture without it.
     */
    @Nullable
    public Bitmap getCropBitmap() {
        // editBitmap must be set by a successful setImgUris, or this line throws a
        // NullPointerException.
        Bitmap cropBitmap = editBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(cropBitmap);
        canvas.save();

        // These offsets are the picture's top-left corner in the view, so subtracting them maps
        // the view-space centre into bitmap pixels; e.g. view width 1080 and bitmap width 1000
        // give offsetX 40, and centerX 540 becomes 500.
        int offsetX = viewWidth / 2 - editBitmap.getWidth() / 2;
        int offsetY = viewHeight / 2 - editBitmap.getHeight() / 2;

        canvas.rotate(rotation, centerX - offsetX, centerY - offsetY);

        textPaint.setTextSize(textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Half of top plus bottom is the glyphs' vertical midpoint relative to the baseline;
        // subtracting it centres the text, e.g. top -40 and bottom 10 give -15, so the baseline is
        // 15 px below the centre.
        float offsetY2 = (fm.top + fm.bottom) / 2;
        int textY = (int) (centerY - offsetY - offsetY2);
        // Only the text is burned in; box and handles never reach the copy.
        canvas.drawText(text, centerX - offsetX, textY, textPaint);

        canvas.restore();
        return cropBitmap;
    }

    public String getText() {
        return text;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The picture is centred with the same offsets that getCropBitmap and setImgUris use.
        if (editBitmap != null) {
            canvas.drawBitmap(editBitmap,
                    viewWidth / 2 - editBitmap.getWidth() / 2,
                    viewHeight / 2 - editBitmap.getHeight() / 2,
                    bgPaint);
        }

        if (text != null && !text.isEmpty()) {
            canvas.save();
            // Box and text rotate together around the text centre; the handles below are drawn
            // after restore and do not.
            canvas.rotate(rotation, centerX, centerY);

            textPaint.setTextSize(textSize);
            Rect textBounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), textBounds);

            int textW = textBounds.width();
            int textH = textBounds.height();

            if (textBoxRect == null) {
                // Box width is the text width plus 25dp on each side, and its height is boxHeight;
                // e.g. text 200 px wide at density 2 gives a 300 x 100 box.
                textBoxRect = new RectF(centerX - textW / 2 - DisplayUtils.dpToPx(getContext(), 25),
                        centerY - boxHeight / 2,
                        centerX + textW / 2 + DisplayUtils.dpToPx(getContext(), 25),
                        centerY + boxHeight / 2);
            }
            canvas.drawRoundRect(textBoxRect, DisplayUtils.dpToPx(getContext(), 4), DisplayUtils.dpToPx(getContext(), 4), borderPaint);

            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float offsetY = (fm.top + fm.bottom) / 2;
            // Same baseline centring as in getCropBitmap, using the box centre, which coincides
            // with (centerX, centerY).
            int textY = (int) (textBoxRect.centerY() - offsetY);
            canvas.drawText(text, textBoxRect.centerX(), textY, textPaint);
            canvas.restore();


            Rect rotateSrc = new Rect(0, 0, rotateIcon.getWidth(), rotateIcon.getHeight());
            if (rotateIconRect == null) {
                // First placement is a 20dp square centred on the box's bottom-right corner;
                // afterwards the rotate gesture puts it under the finger and the move gesture
                // shifts it.
                rotateIconRect = new Rect((int) (textBoxRect.right - DisplayUtils.dpToPx(getContext(), 10)),
                        (int) (textBoxRect.bottom - DisplayUtils.dpToPx(getContext(), 10)),
                        (int) (textBoxRect.right + DisplayUtils.dpToPx(getContext(), 10)),
                        (int) (textBoxRect.bottom + DisplayUtils.dpToPx(getContext(), 10)));
            }
            canvas.drawBitmap(rotateIcon, rotateSrc, rotateIconRect, bgPaint);



            double diagonalLength = Math.sqrt((textBoxRect.right / 2 - textBoxRect.left / 2) * (textBoxRect.right / 2 - textBoxRect.left / 2) +
                    ((textBoxRect.bottom / 2 - textBoxRect.top / 2) * (textBoxRect.bottom / 2 - textBoxRect.top / 2)));
            // 获取删除图标的原始尺寸
            Rect deleteSrc = new Rect(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight());
            // 删除图标与旋转图标关于文字中心点对称
            int deleteIconX = computeDeleteIconX(textBoxRect, rotateIconRect);
            // Recomputed on every draw from rotateIconRect, so the delete handle always follows
            // the rotate handle, mirrored through the centre.
            int deleteIconY = computeDeleteIconY(textBoxRect, rotateIconRect);
            // 设置删除图标的目标位置
            deleteIconRect = new Rect(deleteIconX - DisplayUtils.dpToPx(getContext(), 10), deleteIconY - DisplayUtils.dpToPx(getContext(), 10), deleteIconX + DisplayUtils.dpToPx(getContext(), 10), deleteIconY + DisplayUtils.dpToPx(getContext(), 10));
            // 绘制删除图标
            canvas.drawBitmap(deleteIcon, deleteSrc, deleteIconRect, bgPaint);
            // 定义填充像素区域（图片以外的四周）
            // 顶部矩形 (填充)
            Rect topRect = new Rect(0, 0, viewWidth, viewHeight / 2 - editBitmap.getHeight() / 2);
            // 左侧矩形 (填充)
            Rect leftRect = new Rect(0, 0, viewWidth / 2 - editBitmap.getWidth() / 2, viewHeight);
            // 右侧矩形 (填充)
            Rect rightRect = new Rect(viewWidth / 2 + editBitmap.getWidth() / 2, 0, viewWidth, viewHeight);
            // 底部矩形 (填充)
            Rect bottomRect = new Rect(0, viewHeight / 2 + editBitmap.getHeight() / 2, viewWidth, viewHeight);
            // 绘制四个区域
            canvas.drawRect(topRect, bgPaint);
            canvas.drawRect(leftRect, bgPaint);
            canvas.drawRect(rightRect, bgPaint);
            canvas.drawRect(bottomRect, bgPaint);
        }
    }

    // 动态计算 deleteIconX
    private int computeDeleteIconX(RectF textBoxRect, Rect rotateIconRect) {
        // Both branches work out to 2 * centerX - (left + 10dp), mirroring the handle centre
        // through centerX; e.g. centerX 500 and left 630 with 10dp = 20 px give a handle centre of
        // 650 and a delete centre of 350. This holds because the handle square is 20dp wide in
        // both placements.
        int deleteIconX;
        // 取旋转图标中心关于文字中心点的对称位置（X坐标）
        if (rotateIconRect.left > centerX) {
            // 如果旋转图标在右侧，删除图标位于左侧
            deleteIconX = centerX - (rotateIconRect.left + DisplayUtils.dpToPx(getContext(), 10) - centerX);
        } else {
            // 否则，删除图标位于右侧
            deleteIconX = centerX + (centerX - DisplayUtils.dpToPx(getContext(), 10) - rotateIconRect.left);
        }
        return deleteIconX;
    }
    // 动态计算 deleteIconY
    private int computeDeleteIconY(RectF textBoxRect, Rect rotateIconRect) {
        // Both branches reduce to 2 * centerY - (top + 10dp), the vertical mirror of the handle
        // centre through centerY.
        int deleteIconY;
        // 取旋转图标中心关于文字中心点的对称位置（Y坐标）
        if (rotateIconRect.top > centerY) {
            // 如果旋转图标在下方，删除图标位于上方
            deleteIconY = centerY - (rotateIconRect.top + DisplayUtils.dpToPx(getContext(), 10) - centerY);
        } else {
            // 否则，删除图标位于下方
            deleteIconY = centerY + (centerY - rotateIconRect.top - DisplayUtils.dpToPx(getContext(), 10));
        }
        return deleteIconY;
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Raw spec sizes are stored as the area in which setImgUris fits the picture and onDraw
        // centres it.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the rest of the gesture coming to this view.
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Before text has first been drawn, and after a delete, the rectangles are null;
                // the press is consumed and does nothing.
                if (rotateIconRect == null || textBoxRect == null) return true;

                // 记录按下位置，方便后续移动时用
                touchDownX = x;
                touchDownY = y;
                touchMode = 0;

                // 判断是否点到旋转图标
                if (x > rotateIconRect.left - 20 && x < rotateIconRect.right + 20
                        && y > rotateIconRect.top - 20 && y < rotateIconRect.bottom + 20) {
                    touchMode = 1;  // 旋转模式
                    // Half the box diagonal, which is the centre-to-corner distance because the
                    // box is centred; e.g. a 300 x 100 box gives sqrt(150² + 50²) ≈ 158.1.
                    startDistance = Math.sqrt(
                            (textBoxRect.right / 2 - textBoxRect.left / 2)
                                    * (textBoxRect.right / 2 - textBoxRect.left / 2)
                                    + (textBoxRect.bottom / 2 - textBoxRect.top / 2)
                                    * (textBoxRect.bottom / 2 - textBoxRect.top / 2));
                    initialBoxRect = textBoxRect;   // 记录初始框
                    startTextSize = textSize;       // 记录初始字号
                    return true;
                } else if (touchDownX > deleteIconRect.left - 20 && touchDownX < deleteIconRect.right + 20 && touchDownY > deleteIconRect.top - 20 && touchDownY < deleteIconRect.bottom + 20) {
                    touchMode = 2;  // 删除模式
                    // 清空文字，重置所有状态
                    text = "";
                    resetTextState();
                    invalidate();
                    return true;
                } else if (touchDownY > textBoxRect.top && touchDownY < textBoxRect.bottom) {
                    // Moving starts only inside a square whose side is the box height, centred on
                    // the text centre and tested in unrotated coordinates; other presses in the
                    // band leave touchMode at 0.
                    if (touchDownX > centerX - (textBoxRect.bottom - textBoxRect.top) / 2f && touchDownX < centerX + (textBoxRect.bottom - textBoxRect.top) / 2f) {
                        touchMode = 3;
                    }
                    return true;
                } else {
                    // 点到了其他位置（不在框内或图标上），什么也不做
                    return true;
                }
            case MotionEvent.ACTION_MOVE:

                if (touchMode == 1) {
                    // 计算当前手指到中心点距离
                    int curX = (int) event.getX();
                    int curY = (int) event.getY();

                    double curDist = Math.sqrt((curX - centerX) * (curX - centerX)
                            + (curY - centerY) * (curY - centerY));

                    // 通过比例缩放初始框（保持初始比例）
                    int newWidth = (int) ((initialBoxRect.right - centerX) * curDist / startDistance);
                    int newHeight = (int) ((initialBoxRect.bottom - centerY) * curDist / startDistance);

                    // 计算旋转角（相对初始状态）
                    double rotateDegree = computeRotationAngle(
                            centerX + newWidth, centerY + newHeight,
                            curX, curY
                    );

                    // 绑定字号缩放比例（可直接等比）
                    int newTextSize = (int) (startTextSize * curDist / startDistance);

                    // Below 8dp the whole move is dropped, so size, box, handle and rotation all
                    // keep their last values.
                    if (newTextSize < DisplayUtils.dpToPx(getContext(), 8)) return true;

                    textSize = newTextSize;
                    // 更新旋转图标矩形
                    rotateIconRect = new Rect(curX - touchRadius, curY - touchRadius,
                            curX + touchRadius, curY + touchRadius);
                    // 更新文字框范围
                    textBoxRect = new RectF(centerX - newWidth, centerY - newHeight,
                            centerX + newWidth, centerY + newHeight);
                    // 判断上下翻转：如果手指触点在 y < top 或 x > right，反向旋转
                    if (curY < textBoxRect.top || curX > textBoxRect.right) {
                        rotation = -(int) rotateDegree;
                    } else {
                        rotation = (int) rotateDegree;
                    }
                    Log.e("123:", "degrees:" + rotation);
                    invalidate();
                } else if (touchMode == 3) {
                    int curX = (int) event.getX();
                    int curY = (int) event.getY();

                    // 计算手指相对中心点的偏移
                    int dx = curX - centerX;
                    int dy = curY - centerY;

                    // 更新中心点位置
                    centerX += dx;
                    centerY += dy;

                    // 同步更新文字矩形框
                    textBoxRect = new RectF(textBoxRect.left + dx, textBoxRect.top + dy,
                            textBoxRect.right + dx, textBoxRect.bottom + dy);
                    // 同步更新旋转图标矩形
                    rotateIconRect = new Rect(rotateIconRect.left + dx, rotateIconRect.top + dy,
                            rotateIconRect.right + dx, rotateIconRect.bottom + dy);
                    invalidate();
                }
                // Up and cancel events leave touchMode as it is; the next press resets it to 0.
                break;
        }
        return true;
    }

    private double computeRotationAngle(double x1, double y1, double x2, double y2) {
        // The triangle is centre, p1 and p2: c is centre to p1, b is centre to p2, a is p1 to p2.
        // E.g. centre (500, 400), p1 (600, 400) and p2 (500, 300) give c = b = 100, a ≈ 141.4 and
        // cos 0, so 90 degrees.
        double c = Math.hypot(centerX - x1, centerY - y1);
        Log.e("TAG", "c == " + c);
        double b = Math.hypot(centerX - x2, centerY - y2);
        Log.e("TAG", "b == " + b);
        double a = Math.hypot(x2 - x1, y2 - y1);
        Log.e("TAG", "a == " + a);
        // This is the law of cosines for the angle at the centre. Capping at 1 and -1 stops
        // rounding from making acos return NaN.
        double cos = (c * c + b * b - a * a) / (2 * b * c);
        Log.e("TAG", "cos == " + cos);
        if (cos >= 1) cos = 1;
        if (cos <= -1) cos = -1;
        return Math.toDegrees(Math.acos(cos));
    }

    private void resetTextState() {
        // The centre is kept, so new text appears where the old text was; the nulled rectangles
        // are rebuilt by onDraw for the new text width.
        boxHeight = DisplayUtils.dpToPx(getContext(), 50);
        textSize = boxHeight / 2;
        textBoxRect = null;
        rotateIconRect = null;
        rotation = 0;
    }


    public void setEditType(int editType) {
        this.editType = editType;
    }

    public void setImgUris(@NotNull String uris) {
        Log.e("123:。。。", "width:" + viewWidth + "===" + "height:" + viewHeight);
        // decodeFile returns null for a path it cannot decode; the view then stays empty.
        sourceBitmap = BitmapFactory.decodeFile(uris);
        if (sourceBitmap == null) return;
        int sourceWidth = sourceBitmap.getWidth();
        int sourceHeight = sourceBitmap.getHeight();
        double wScale = (viewWidth - padding * 2) * 1.0 / sourceWidth;
        double hScale = (viewHeight - padding * 2) * 1.0 / sourceHeight;
        // The smaller ratio fits the whole picture inside the view less 10dp padding per side,
        // keeping its aspect; e.g. view 1080 x 1600, padding 30 and a 4000 x 3000 image give 0.255
        // and a 1020 x 765 bitmap.
        double scale = Math.min(wScale, hScale);
        int newWidth = (int) (sourceWidth * scale);
        int newHeight = (int) (sourceHeight * scale);
        Bitmap newBitmap = Bitmap.createScaledBitmap(sourceBitmap, newWidth, newHeight, true);

        // A mutable ARGB_8888 copy of the fitted picture is kept.
        editBitmap = newBitmap.copy(Bitmap.Config.ARGB_8888, true);

        imageTop = viewHeight / 2 - editBitmap.getHeight() / 2;
        imageBottom = viewHeight / 2 + editBitmap.getHeight() / 2;
        imageLeft = viewWidth / 2 - editBitmap.getWidth() / 2;
        imageRight = viewWidth / 2 + editBitmap.getWidth() / 2;
        // The centre is set only while it is still 0,0, so loading another picture keeps the text
        // where it was.
        if (centerX == 0 && centerY == 0) {
            centerX = imageLeft + ((imageRight - imageLeft) / 2);
            centerY = imageTop + ((imageBottom - imageTop) / 2);
        }

        invalidate();
    }

    public void setText(@Nullable String text) {
        // The stored colour is reapplied so new text keeps the last colour chosen.
        textPaint.setColor(Color.parseColor(textColor));
        this.text = text;
        resetTextState();
        invalidate();
    }

    public void setTextColor(@NotNull String textColor) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, and this
        // happens before the field is updated.
        textPaint.setColor(Color.parseColor(textColor));
        this.textColor = textColor;
        invalidate();
    }

    /**
     * Recycles the working bitmaps and drops their references; afterwards onDraw shows no picture.
     * The cache list is only cleared, and the handle icons stay loaded.
     */
    public void recycleBitmaps() {
        if (spareBitmap != null) {
            spareBitmap.recycle();
            spareBitmap = null;
        }
        if (editBitmap != null) {
            editBitmap.recycle();
            editBitmap = null;
        }
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (bitmapCache != null) {
            bitmapCache.clear();
            bitmapCache = null;
        }
    }

    public void clearText() {
        // Same effect as tapping the delete handle.
        text = "";
        resetTextState();
        invalidate();
    }
}
