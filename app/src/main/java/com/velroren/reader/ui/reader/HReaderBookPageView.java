/*
 * Draws a horizontal page-turn effect from a single offset, touchPoint.x. A drag sets it from the
 * gesture, and a Scroller animation drives it from computeScroll, so both paths share the same
 * drawing. onDraw splits the width at that offset: part of the current-page bitmap shows through a
 * clip, and the next-page bitmap fills the remaining strip. Releasing a drag calls startAnimation,
 * which scrolls the offset on to a page edge; voice and flip calls scroll a full page width from
 * zero instead.
 */
package com.velroren.reader.ui.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.velroren.reader.utils.LogUtils;

public class HReaderBookPageView extends View 
{
    /**
     * 动画时长
     */
    private static final int ANIMATION_DURATION = 500;

    /**
     * View的宽度
     */
    private int pageWidth = 0;

    /**
     * View的高度
     */
    private int pageHeight = 0;
    /**
     * Rebuilt on every draw. drawClippedPage reuses currentPath exactly as drawCurl left it in the
     * same frame, so drawCurl must run first.
     */
    private Path currentPath;
    private Path nextPath;

    /**
     * 触摸点
     * **/
    private PointF touchPoint = new PointF();
    /**
     * Only set and read through setScroll, getIsScroll and handleTouchUp; nothing in this class
     * acts on it.
     */
    private boolean mIsScroll = false;
    private Paint paint;
    private Scroller scroller;

    public HReaderBookPageView(Context context, int screenWidth, int screenHeight)
    {
        super(context);

        this.pageWidth = screenWidth;
        this.pageHeight = screenHeight;

        currentPath = new Path();
        nextPath = new Path();
        paint = new Paint();

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);


        scroller = new Scroller(getContext());

        // A small positive start makes the first draw take the x>=0 branch of drawCurl.
        touchPoint.x = 0.01f;
        touchPoint.y = 0.01f;
    }

    /**
     * 手势滑动事件
     */
    public boolean handleTouchMove(MotionEvent downEvent, MotionEvent moveEvent)
    {
        LogUtils.log("dalongTest", "doTouchEvent---------");
        // Only the horizontal drag distance is used; a positive value means the finger is right of
        // where it went down. touchPoint.y is not updated here.
        touchPoint.x = moveEvent.getX()-downEvent.getX();
        postInvalidate();
        return true;
    }

    public void handleTouchUp() {
        LogUtils.log("dalongTest", "doTouchUp---------");
        // startAnimation reads touchPoint.x as the last move left it, and the scroll starts from
        // that point.
        startAnimation();
        postInvalidate();
        mIsScroll=false;
    }


    public boolean handleVoiceEvent(Boolean forward) {
        LogUtils.log("dalongTest", "doVoiceEvent------------");
        if(forward) {
            // Forward scrolls the offset from 0 to -pageWidth, so the current page slides fully
            // off to the left; backward goes from 0 to +pageWidth.
            scroller.startScroll(0, 0, -pageWidth, 0, ANIMATION_DURATION);
        }
        else {
            scroller.startScroll(0, 0, pageWidth, 0, ANIMATION_DURATION);
        }
        postInvalidate();
        return true;
    }

    public void abortScroll() {
        LogUtils.log("dalongTest", "abortAnimation------------");
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    public boolean isScrollFinished() {
        boolean res=scroller.isFinished();
        LogUtils.log("dalongTest", "isScrollFinsh----:" + res);
        return res;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // 绘制当前页面沿着path范围外的区域
        drawCurl(canvas, ReaderBitmaps.getCurPageBitmap(pageWidth, pageHeight), currentPath);
        // 绘制下一页面在path范围内的部分
        drawClippedPage(canvas, ReaderBitmaps.getNextPageBitmap(pageWidth, pageHeight), currentPath, nextPath);

    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the Scroller runs, its current x replaces the touch offset and another invalidate
        // is posted, so redrawing repeats each frame until the scroll ends.
        if (scroller.computeScrollOffset()) {
            float x = scroller.getCurrX();
            float y = scroller.getCurrY();
            touchPoint.x=x;
            touchPoint.y=y;
            postInvalidate();
        }

    }


    /**
     * 绘制当前页面
     */
    private void drawCurl(Canvas canvas, Bitmap currentPage, Path currentPageCurlPath) {

        // Example with pageWidth 1080 and x 300: the path is the strip 300..1080 and is clipped
        // out, and the bitmap drawn at -780 shows its right 300 pixels in 0..300.
        if (touchPoint.x>=0) {
            // 绘制当前页面沿着Path范围外的区域
            currentPageCurlPath.reset();
                currentPageCurlPath.moveTo(touchPoint.x, 0);
                currentPageCurlPath.lineTo(touchPoint.x, pageHeight);
                currentPageCurlPath.lineTo(pageWidth, pageHeight);
                currentPageCurlPath.lineTo(pageWidth, 0);
        
            currentPageCurlPath.close();

            canvas.save();
            canvas.clipPath(currentPageCurlPath, Region.Op.DIFFERENCE);

            canvas.drawBitmap(currentPage, -pageWidth + touchPoint.x, 0, null);
            canvas.restore();
        }
        else {
            // 绘制当前页面沿着Path范围外的区域
            currentPageCurlPath.reset();
                // Example with pageWidth 1080 and x -200: the path is 880..1080 and is clipped
                // out, and the bitmap drawn at -200 fills 0..880 with its content shifted left.
                currentPageCurlPath.moveTo(pageWidth + touchPoint.x, 0);
                currentPageCurlPath.lineTo(pageWidth + touchPoint.x, pageHeight);
                currentPageCurlPath.lineTo(pageWidth, pageHeight);
                currentPageCurlPath.lineTo(pageWidth, 0);
            
            currentPageCurlPath.close();

            canvas.save();
            canvas.clipPath(currentPageCurlPath, Region.Op.DIFFERENCE);
            canvas.drawBitmap(currentPage, touchPoint.x, 0, null);
            canvas.restore();
        }

    }

    /**
     * 绘制下一个页面
     */
    private void drawClippedPage(Canvas canvas, Bitmap nextPage, Path currentPageCurlPath, Path nextPageCurlPath) {

        nextPageCurlPath.reset();
            nextPageCurlPath.moveTo(touchPoint.x, 0);
            nextPageCurlPath.lineTo(touchPoint.x, pageHeight);
            nextPageCurlPath.lineTo(pageWidth, pageHeight);
            nextPageCurlPath.lineTo(pageWidth, 0);
       
        nextPageCurlPath.close();

        canvas.save();
        // The clip is currentPath intersected with nextPath: for x -200 that is 880..1080, and for
        // x 300 it is 300..1080. Either way the next page fills exactly what drawCurl left
        // undrawn.
        canvas.clipPath(currentPageCurlPath);
        canvas.clipPath(nextPageCurlPath, Region.Op.INTERSECT);

        canvas.drawBitmap(nextPage, 0, 0, null);
        canvas.restore();

    }

    /**
     * 开启动画
     */
    private void startAnimation()
    {
        LogUtils.log("dalongTest", "startAnimation------------");
        int dx = 0;

        // A rightward release scrolls to pageWidth: with width 1080 and x 300, dx is 780. A
        // leftward release scrolls past -pageWidth by pageWidth/30 (integer division): x -200
        // gives dx -(880+36) = -916, ending at -1116. At exactly 0, dx stays 0 and nothing moves.
        if(touchPoint.x>0) {
            dx = (int) (pageWidth-touchPoint.x);
        } else if(touchPoint.x<0)
        {
            dx = -(int) ((pageWidth+touchPoint.x)+(pageWidth/30));
        }

        scroller.startScroll((int)touchPoint.x, 0, dx, 0, ANIMATION_DURATION);

    }

    public void startFlipAnimation(Boolean forward) {
            LogUtils.log("dalongTest", "startAnimation2------------");
        if(forward) {

            // Same scroll as handleVoiceEvent, but no invalidate is posted here; a redraw, for
            // example through refresh, is needed before computeScroll starts moving the offset.
            scroller.startScroll(0,0, -pageWidth, 0, ANIMATION_DURATION);
        } else {

            scroller.startScroll(0,0, pageWidth, 0, ANIMATION_DURATION);
        }
    }

    /**
     * Sets the offset without redrawing; pair it with refresh.
     */
    public void setTouchX(int x) {
        touchPoint.x=x;
    }
    public void refresh() {
        postInvalidate();
    }

    public boolean getIsScroll(){
        LogUtils.log("dalongTest", "mIsScroll--"+mIsScroll);
        return mIsScroll;
    }

    public void setScroll(boolean mIsScroll){
        this.mIsScroll=mIsScroll;
    }
}
