/*
 * Shows a picture fitted and centered in the view with up to ten resource stickers over it, and
 * lets the user select, drag, scale-and-rotate or delete them by touch. setImgUris decodes and
 * scales the picture once the view has been measured, and addSticker appends stickers at the
 * center. onTouchEvent edits the shared stickers list and onDraw paints it, while getCropBitmap
 * renders the same list into a copy of the picture. Sticker geometry is kept in view coordinates,
 * and getCropBitmap shifts it by the picture's offset inside the view. The delete button's
 * rectangle is only computed in onDraw, so touches on it rely on an earlier draw.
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

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import app.sticker.model.StickerBean;
import app.city.util.util.display.DisplayUtils;

public class LPStickerView extends View {
    /**
     * 画笔
     */
    public Paint bitmapPaint;
    /**
     * Draws the 2dp white rounded frame around the selected sticker in onDraw.
     */
    public Paint borderPaint;
    /**
     * 背景
     */
    public Bitmap mainBitmap;
    /**
     * 原图
     */
    public Bitmap sourceBitmap;
    /**
     * 缓存图像
     */
    public Bitmap cacheBitmap;

    /**
     * 图片上下左右的位置
     */
    public int imageTop;
    public int imageBottom;
    public int imageLeft;
    public int imageRight;

    /**
     * 减去padding
     */
    public int padding;

    /**
     * 删除icon
     */
    public Bitmap deleteIcon;
    /**
     * 旋转icon
     */
    public Bitmap remoteIcon;
    /**
     * 处理圆圈的半径
     */
    public int handleRadius = 0;
    /**
     * 按下的位置
     */
    public int downX;
    public int downY;

    /**
     *  0 初始 1、缩放旋转  2、删除  3、移动
     */
    public int touchMode =0;
    /**
     * The sticker object captured on ACTION_DOWN. Move events never reassign it, so each drag or
     * rotate step is computed from the sticker as it was when the finger went down.
     */
    public StickerBean selectedSticker;
    /**
     * Position in stickers where each rebuilt copy replaces the previous one during ACTION_MOVE;
     * it is the index of selectedSticker found at ACTION_DOWN.
     */
    public int selectedIndex=-1;
    /**
     * Set from the raw measure spec sizes in onMeasure; picture centering, sticker placement and
     * the cover bands all use these two values.
     */
    public int viewWidth;
    public int viewHeight;

    /**
     * Drawn in list order, so later entries appear on top; addSticker caps it at ten entries.
     */
    public ArrayList<StickerBean> stickers = new ArrayList<>();

    public LPStickerView(Context context) {
        this(context,null);
    }

    public LPStickerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LPStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Paints and both icons are loaded once here, before any draw or touch can use them.
        initResources();
    }


    private void initResources() {
        bitmapPaint = new Paint();
        // This color doubles as the fill for the four bands onDraw paints around the picture.
        bitmapPaint.setColor(Color.parseColor("#f5f5f5"));
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStyle(Paint.Style.FILL);


        borderPaint= new Paint();
        borderPaint.setColor(Color.parseColor("#FFFFFF"));
        borderPaint.setStrokeWidth(DisplayUtils.dpToPx(getContext(), 2.0F));
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        //减去padding
        padding = DisplayUtils.dpToPx(getContext(), 10.0F);
        // Half the side of the rotate handle square; computeDeleteX and computeDeleteY subtract
        // the same 10dp to find that square's center.
        handleRadius=DisplayUtils.dpToPx(getContext(), 10.0F);

        //删除按钮
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.iv_edit_delect);
        //旋转按钮
        remoteIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.iv_edit_remote);
    }

    //计算删除icon 的位置
    private int computeDeleteX(StickerBean selectedSticker, RectF bitmapBounds, Rect remote) {
        // Reflects the rotate handle's center through the sticker center: both branches reduce to
        // 2*centerX - (remote.left + 10dp). For example, with centerX 500, remote.left 590 and
        // 10dp = 30px, the handle center is 620 and the delete icon center lands at 380.
        if(remote.left>selectedSticker.getCenterX()){
            return selectedSticker.getCenterX()-(remote.left+DisplayUtils.dpToPx(getContext(), 10.0F)-selectedSticker.getCenterX());
        }else {
            return selectedSticker.getCenterX()+(selectedSticker.getCenterX()-DisplayUtils.dpToPx(getContext(), 10.0F)-remote.left);
        }
    }

    /**
     * Same point reflection on the vertical axis, 2*centerY - (remote.top + 10dp), so the delete
     * icon sits diagonally opposite the rotate handle.
     */
    private int computeDeleteY(StickerBean selectedSticker, RectF bitmapBounds, Rect remote) {
        if(remote.top>selectedSticker.getCenterY()){
            return selectedSticker.getCenterY()-(remote.top+DisplayUtils.dpToPx(getContext(), 10.0F)-selectedSticker.getCenterY());
        }else {
            return selectedSticker.getCenterY()+(selectedSticker.getCenterY()-remote.top-DisplayUtils.dpToPx(getContext(), 10.0F));
        }
    }


    /**
     * 将贴纸绘制到图片上并返回该图片
     */
    @Nullable
    public Bitmap getCropBitmap() {
        // Draws into a copy of mainBitmap, so the view keeps showing the picture without them.
        Bitmap cropBitmap = mainBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(cropBitmap);
        if (stickers != null && !stickers.isEmpty()) {
            for (StickerBean model : stickers) {
                canvas.save();
                // 获取bitmap跟view的偏移量
                int offsetX = viewWidth / 2 - mainBitmap.getWidth() / 2;
                int offsetY = viewHeight / 2 - mainBitmap.getHeight()/ 2;
                // 再次旋转
                canvas.rotate(model.getDegrees(),  model.getCenterX() - offsetX, model.getCenterY() - offsetY);
                // 绘制图形
                Rect src = new Rect(0, 0, model.getBitmap().getWidth(), model.getBitmap().getHeight());
                RectF dst = new RectF(model.getRectF().left - offsetX, model.getRectF().top - offsetY, model.getRectF().right - offsetX, model.getRectF().bottom - offsetY);
                canvas.drawBitmap(model.getBitmap(), src, dst, bitmapPaint);
                canvas.restore();// 回复上一个状态
            }
        }
        return cropBitmap;
    }

    /**
     * Runs the preparation hook before invalidate so whatever it sets up is in place for the next
     * onDraw.
     */
    public void refresh() {
        beforeRefresh();
        invalidate();
    }

    /**
     * Releases only the picture bitmaps; sticker bitmaps and the two icons stay alive. Afterwards
     * mainBitmap is null, so onDraw skips drawing the picture.
     */
    public void recycleBitmaps() {
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
        if (mainBitmap != null) {
            mainBitmap.recycle();
            mainBitmap = null;
        }
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centers the picture using the same offsets as imageLeft/imageTop and getCropBitmap.
        if(mainBitmap!=null)
            canvas.drawBitmap(mainBitmap, viewWidth / 2 - mainBitmap.getWidth() / 2, viewHeight / 2 - mainBitmap.getHeight() / 2, bitmapPaint);

        if(stickers!=null&&!stickers.isEmpty()){
            for(StickerBean sticker:stickers){
                canvas.save();
                // Rotating the canvas about the sticker center means getRectF stays unrotated; the
                // hit tests in onTouchEvent also use that unrotated rectangle.
                canvas.rotate(sticker.getDegrees(), sticker.getCenterX(), sticker.getCenterY());
                // 绘制图形
                Rect src = new Rect(0, 0, sticker.getBitmap().getWidth(), sticker.getBitmap().getHeight());
                canvas.drawBitmap(sticker.getBitmap(), src,sticker.getRectF(), bitmapPaint);
                if(sticker.getSelect()){
                    //边框
                    canvas.drawRoundRect(sticker.getRectF(), DisplayUtils.dpToPx(getContext(), 4.0F), DisplayUtils.dpToPx(getContext(), 4.0F), borderPaint);
                }
                canvas.restore();// 回复上一个状态
                // The icons are drawn after restore, so they are not rotated; the rotate handle
                // sits exactly where getRemoteDst says in plain view coordinates.
                if(sticker.getSelect()){
                    Rect remoteSrc = new Rect(0, 0, remoteIcon.getWidth(), remoteIcon.getHeight());
                    canvas.drawBitmap(remoteIcon,remoteSrc, sticker.getRemoteDst(), bitmapPaint);
                    Rect deleteSrc = new Rect(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight());
                    int dstX = computeDeleteX(sticker, sticker.getRectF(), sticker.getRemoteDst());
                    int dstY = computeDeleteY(sticker, sticker.getRectF(), sticker.getRemoteDst());

                    // The delete rectangle is rebuilt and stored on every draw; onTouchEvent reads
                    // it back through getDeleteDst for its hit test.
                    Rect dstDelete = new Rect(dstX-DisplayUtils.dpToPx(getContext(), 10.0F),dstY-DisplayUtils.dpToPx(getContext(), 10.0F), dstX + DisplayUtils.dpToPx(getContext(), 10.0F),dstY + DisplayUtils.dpToPx(getContext(), 10.0F));
                    sticker.setDeleteDst(dstDelete);
                    canvas.drawBitmap(deleteIcon, deleteSrc,dstDelete, bitmapPaint);
                }

            }
            // Four bands in bitmapPaint's fill cover the areas above, left of, right of and below
            // the picture, hiding sticker parts that stray past its edges. They are painted only
            // when at least one sticker exists.
            Rect rect1 = new Rect(0,0,viewWidth,viewHeight/2-mainBitmap.getHeight()/2);
            Rect rect2 = new Rect(0,0,viewWidth/2-mainBitmap.getWidth()/2,viewHeight);
            Rect rect3 = new Rect(viewWidth/2+mainBitmap.getWidth()/2,0,viewWidth,viewHeight);
            Rect rect4 = new Rect(0,viewHeight/2+mainBitmap.getHeight()/2,viewWidth,viewHeight);
            // 屏幕任意四个方向绘制 Rect 做边界，覆盖原有图片超出部分
            canvas.drawRect(rect1, bitmapPaint);
            canvas.drawRect(rect2, bitmapPaint);
            canvas.drawRect(rect3, bitmapPaint);
            canvas.drawRect(rect4, bitmapPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared directly, so only down and move events are handled, and every
        // event is consumed by returning true.
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if(stickers==null||stickers.isEmpty())
                    break;
                downX = x;
                downY = y;
                StickerBean selectSticker =null;
                // The loop keeps the last selected sticker in list order; addSticker deselects all
                // others before selecting the new one.
                for(StickerBean sticker:stickers){
                    if(sticker.getSelect()){
                        selectSticker=sticker;
                    }
                }
                if(selectSticker!=null){
                    touchMode = 0;
                    // Hits are checked in priority order with a 20px margin: rotate handle first,
                    // then delete icon, then the selected sticker's unrotated body.
                    if (downX > selectSticker.getRemoteDst().left - 20 && downX < selectSticker.getRemoteDst().right + 20 && downY > selectSticker.getRemoteDst().top - 20 && downY < selectSticker.getRemoteDst().bottom + 20) {
                        touchMode = 1;
                        this.selectedSticker =selectSticker;
                    } else if (downX > selectSticker.getDeleteDst().left - 20 && downX < selectSticker.getDeleteDst().right + 20 && downY > selectSticker.getDeleteDst().top - 20 && downY < selectSticker.getDeleteDst().bottom + 20) {
                        touchMode = 2;
                        // After deleting, the last remaining sticker becomes selected. Returning
                        // here leaves touchMode at 2, so following move events do nothing until
                        // the next ACTION_DOWN.
                        stickers.remove(selectSticker);
                        if(stickers.size()>0){
                            stickers.get(stickers.size()-1).setSelect(true);
                        }
                        invalidate();
                        return true;
                    }else if (downY > selectSticker.getRectF().top && downY < selectSticker.getRectF().bottom && downX > selectSticker.getRectF().left && downX < selectSticker.getRectF().right) {
                        touchMode = 3;
                        this.selectedSticker =selectSticker;
                    }

                    // No part of the selected sticker was hit, so the first sticker in list order
                    // whose rectangle contains the point becomes selected and is dragged.
                    if(touchMode==0){
                        for(StickerBean sticker:stickers){
                            if (downY > sticker.getRectF().top && downY < sticker.getRectF().bottom && downX > sticker.getRectF().left && downX < sticker.getRectF().right) {
                                touchMode = 3;
                                selectSticker.setSelect(false);
                                sticker.setSelect(true);
                                this.selectedSticker =sticker;
                                invalidate();
                                Log.e("123:","===============:");
                                break;
                            }
                        }
                    }
                    selectedIndex = stickers.indexOf(this.selectedSticker);
                    Log.e("123:","location:"+touchMode);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int curX;
                int curY;
                if(touchMode==1){//缩放旋转
                    curX=(int) event.getX();
                    curY=(int) event.getY();
                    // Distance from the sticker center to the finger.
                    double hypotenuse = Math.sqrt((curX-selectedSticker.getCenterX())*(curX-selectedSticker.getCenterX())+(curY-selectedSticker.getCenterY())*(curY-selectedSticker.getCenterY()));
                    // Half the diagonal of the current rectangle, since right/2 - left/2 is half
                    // the width and bottom/2 - top/2 half the height.
                    double hypotenuselast = Math.sqrt((selectedSticker.getRectF().right/2.0F-selectedSticker.getRectF().left/2.0F)*(selectedSticker.getRectF().right/2.0F-selectedSticker.getRectF().left/2.0F)+(selectedSticker.getRectF().bottom/2.0F-selectedSticker.getRectF().top/2.0F)*(selectedSticker.getRectF().bottom/2.0F-selectedSticker.getRectF().top/2.0F));
                    // Both half-extents are scaled by the same ratio, which keeps the aspect ratio
                    // and moves the corner out to the finger's distance. Example: a 200x100
                    // sticker centered at (500,500) has half-diagonal 111.8; a finger at (600,600)
                    // is 141.4 away, giving a ratio of about 1.265, so mX is 126 and mY is 63.
                    int mX = (int) ((selectedSticker.getRectF().right-selectedSticker.getCenterX())*hypotenuse/hypotenuselast);
                    int mY = (int) ((selectedSticker.getRectF().bottom-selectedSticker.getCenterY())*hypotenuse/hypotenuselast);
                    // Unsigned angle at the center between the scaled bottom-right corner and the
                    // finger; in the example, between (626,563) and (600,600).
                    int degree = (int) computeRotationAngle(selectedSticker,selectedSticker.getCenterX()+mX, selectedSticker.getCenterY()+mY, curX, curY);
                    // The rotate handle is recentered on the finger.
                    Rect remoteDst = new Rect(( curX - handleRadius), ( curY - handleRadius), curX + handleRadius, curY + handleRadius);
                    RectF rectF = new RectF(selectedSticker.getCenterX()-mX, selectedSticker.getCenterY()-mY, selectedSticker.getCenterX()+mX, selectedSticker.getCenterY()+mY);
                    // computeRotationAngle only returns 0 to 180, so the finger's side relative to
                    // the new rectangle picks the sign.
                    if (curY < rectF.top || curX > rectF.right) {
                        degree = -degree;
                    }
                    // A new bean replaces the old one at selectedIndex instead of changing it in
                    // place, so selectedSticker keeps its ACTION_DOWN state and each step starts
                    // from that state. The degree is set as an absolute value, not added to the
                    // earlier rotation.
                    StickerBean model = new StickerBean();
                    model.setSelect(selectedSticker.getSelect());
                    model.setResId(selectedSticker.getResId());
                    model.setCenterX(selectedSticker.getCenterX());
                    model.setCenterY(selectedSticker.getCenterY());
                    model.setDegrees(degree);
                    model.setBitmap(selectedSticker.getBitmap());
                    model.setDeleteDst(selectedSticker.getDeleteDst());
                    model.setRemoteDst(remoteDst);
                    model.setRectF(rectF);
                    stickers.remove(selectedIndex);
                    stickers.add(selectedIndex,model);
                    Log.e("123:", "degrees:" + degree);
                    invalidate();
                }else if(touchMode==3){//移动
                    curX=(int) event.getX();
                    curY=(int) event.getY();
                    // Offsets are measured from the down point, not the previous move event, and
                    // applied to the sticker as captured at ACTION_DOWN, so the whole drag so far
                    // moves it.
                    int dx = curX-downX;
                    int dy = curY-downY;
                    int centerX = selectedSticker.getCenterX()+dx;
                    int centerY = selectedSticker.getCenterY()+dy;
                    RectF rectF = new RectF(selectedSticker.getRectF().left+dx, selectedSticker.getRectF().top+dy, selectedSticker.getRectF().right+dx, selectedSticker.getRectF().bottom+dy);
                    Rect dstRemote = new Rect(selectedSticker.getRemoteDst().left+dx,selectedSticker.getRemoteDst().top+dy,selectedSticker.getRemoteDst().right+dx,selectedSticker.getRemoteDst().bottom+dy);
                    StickerBean model = new StickerBean();
                    model.setSelect(selectedSticker.getSelect());
                    model.setResId(selectedSticker.getResId());
                    model.setCenterX(centerX);
                    model.setCenterY( centerY);
                    model.setDegrees(selectedSticker.getDegrees());
                    model.setBitmap(selectedSticker.getBitmap());
                    // The copied delete rectangle still holds the old position until onDraw
                    // recomputes it from the moved rotate handle.
                    model.setDeleteDst(selectedSticker.getDeleteDst());
                    model.setRemoteDst(dstRemote);
                    model.setRectF(rectF);
                    stickers.remove(selectedIndex);
                    stickers.add(selectedIndex,model);
                    invalidate();

                }

                break;

        }

        return true;
    }

    /**
     * The fit below uses viewWidth and viewHeight from onMeasure, so this has to run after the
     * view has been measured.
     */
    public void setImgUris(@NonNull String imgUris) {
        Log.e("123:。。。","width:"+viewWidth+"===height:"+viewHeight);
        sourceBitmap = BitmapFactory.decodeFile(imgUris);
        // A path that cannot be decoded leaves the view empty.
        if (sourceBitmap == null) return;
        int bitmapWidth = sourceBitmap.getWidth();
        int bitmapHeight = sourceBitmap.getHeight();
        // Fits the picture inside the view minus padding on each side while keeping its aspect
        // ratio. Example: a 1080x1920 view with 30px padding leaves 1020x1860; a 2000x1000 picture
        // gives scales 0.51 and 1.86, so 0.51 wins and the picture becomes 1020x510.
        double scale = Math.min((viewWidth - padding * 2) * 1.0 / bitmapWidth, (viewHeight - padding * 2) * 1.0 / bitmapHeight);
        // A mutable copy of the fitted picture.
        mainBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) (bitmapWidth * scale), (int) (bitmapHeight * scale), true).copy(Bitmap.Config.ARGB_8888, true);

        //图片的上下左右坐标位置
       imageTop = (int) (viewHeight/2 -mainBitmap.getHeight() / 2);
        imageBottom = (int) (viewHeight/2 + mainBitmap.getHeight() / 2);
        imageLeft = (int) (viewWidth/2 - mainBitmap.getWidth() / 2);
        imageRight = (int) (viewWidth/2 + mainBitmap.getWidth() / 2);
        invalidate();
    }

    /**
     * 增加贴纸
     *
     * @param resId 贴纸图片id，来自资源文件
     * @return 是否添加成功
     */
    public boolean addSticker(int resId) {
        final int count = 10;//最多10个
        // With ten stickers already present the call returns false and changes nothing.
        if (stickers.size() >= count) {
            return false;
        }
        // Only the new sticker stays selected, which the ACTION_DOWN lookup of the selected
        // sticker depends on.
        for(StickerBean stroke:stickers){
            stroke.setSelect(false);
        }
        StickerBean sticker = new StickerBean();
        sticker.setResId(resId) ;
        // A mutable ARGB_8888 copy of the decoded resource becomes the sticker's bitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), resId).copy(Bitmap.Config.ARGB_8888, true);
        sticker.setBitmap( bitmap);
        sticker.setCenterX(viewWidth/2);
        sticker.setCenterY(viewHeight/2);
        sticker.setDegrees(0);
        // The sticker starts unrotated at the view center at its natural pixel size, with the
        // rotate handle square centered on its bottom-right corner.
        sticker.setRectF(new RectF(viewWidth/2-bitmap.getWidth()/2, viewHeight/2-bitmap.getHeight()/2, viewWidth/2+bitmap.getWidth()/2, viewHeight/2+bitmap.getHeight()/2));
        sticker.setRemoteDst(new Rect(viewWidth/2+bitmap.getWidth()/2-handleRadius,viewHeight/2+bitmap.getHeight()/2-handleRadius,viewWidth/2+bitmap.getWidth()/2+handleRadius,viewHeight/2+bitmap.getHeight()/2+handleRadius));
        sticker.setSelect(true);
        stickers.add(sticker);
        invalidate();
        return true;
    }

    // 计算旋转角度函数
    private double computeRotationAngle(StickerBean sticker, double startX, double startY, double moveRawX, double moveRawY) {

        // 贴图中心点到起点的距离
        double a1 = sticker.getCenterX() - startX;
        double b1 = sticker.getCenterY() - startY;
        // 贴图中心点到移动点的距离
        double a2 = sticker.getCenterX() - moveRawX;
        double b2 = sticker.getCenterY() - moveRawY;
        // Law of cosines on the triangle formed by the center, the start point and the finger: c1
        // and c2 are the sides from the center and c3 the side opposite it, so cosB is the cosine
        // of the angle at the center.
        double c1 = Math.hypot(a1, b1);
        Log.e("TAG","c == "+c1);
        double c2 = Math.hypot(a2, b2);
        Log.e("TAG","b == "+c2);
        double c3 = Math.hypot(moveRawX - startX, moveRawY - startY);
        Log.e("TAG","a == "+c3);
        double cosB = (c1 * c1 + c2 * c2 - c3 * c3) / (c2 * 2.0 * c1);
        Log.e("TAG","cos == "+cosB);

        // Rounding can push the quotient slightly past 1 or -1, and acos of that would return NaN.
        if (cosB >= 1) {
            cosB = 1;
        }
        if (cosB <= -1) {
            cosB = -1;
        }
        // acos yields 0 to pi, so the returned degrees always lie between 0 and 180 and carry no
        // direction.
        double radianAc = Math.acos(cosB);//弧度值
        double degreeAc = Math.toDegrees(radianAc);//弧度转度数
        return degreeAc;
    }

    // 刷新前的准备步骤，目前为空
    private void beforeRefresh() {}
}
