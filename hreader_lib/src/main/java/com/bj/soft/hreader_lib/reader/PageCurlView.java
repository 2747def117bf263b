/*
 * Draws a horizontal page slide between two bitmaps from ReaderDisplay, split at the signed offset
 * touchPoint.x. Callers set that offset directly through updateTouch or setTouchX, or animate it
 * with the Scroller through animateToEdge, flipByVoice and startScrollFlip. computeScroll copies
 * each animation frame into touchPoint and invalidates, and onDraw then redraws. The scrolling
 * flag is only stored here, for callers to set and read.
 */
package com.bj.soft.hreader_lib.reader;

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

import com.alipay.sdk.app.statistic.ReaderUtils;

/**
 * 翻页特效的具体实现类
 * 
 */
public final class PageCurlView extends View {
    private int viewWidth = 0;
    
    private int viewHeight = 0;
    
    private Path curPath;
    
    private Path nextPath;
    
    private Paint paint;
    
    private Scroller scroller;
    /**
     * x is the signed horizontal offset in pixels, positive for a drag to the right and negative
     * to the left; onDraw ignores y.
     */
    private PointF touchPoint = new PointF();
    
    private boolean scrolling = false;

    public PageCurlView(Context context, int width, int height) {
        super(context);
        this.viewWidth = width;
        this.viewHeight = height;
        this.curPath = new Path();
        this.nextPath = new Path();
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);

        this.scroller = new Scroller(this.getContext());
        
        // A small positive start sends the first draw down the x >= 0 branch, where the next-page
        // bitmap covers nearly the whole view.
        touchPoint.x = (float) 0.01;
        touchPoint.y = (float) 0.01;
    }

    public boolean getIsScroll()
    {
    	ReaderUtils.logDebug("DrawLog", "mIsScroll--" + scrolling);
    	return scrolling;
    }
    
    //以动画滑到边缘，来外部调用的
    public void animateToEdge()
    {
    	ReaderUtils.logDebug("DrawLog", "doTouchUp---------");
    	//显示剩余动画效果，从当前位置滑动到边缘
    	ReaderUtils.logDebug("DrawLog", "startAnimation------------") ;
	    int dx = 0;
	    // The slide runs on to the edge the drag was heading for: a positive offset ends at
	    // viewWidth, a negative one a thirtieth of the width past -viewWidth. With width 1080 and
	    // x -300, dx is -(1080 - 300 + 36) = -816, ending at -1116. At exactly 0 nothing moves.
	    if(touchPoint.x > 0 )
	   	{
	    	dx = (int)(viewWidth - touchPoint.x);
	   	}
	   	else if(touchPoint.x < 0)
	   	{
	   		dx = - (int)(this.viewWidth + touchPoint.x + this.viewWidth/30);		//多滑出一点
	   	}
	    this.scroller.startScroll((int)touchPoint.x, 0, dx, 0, 500);
	    this.postInvalidate();
	    // scrolling is cleared as soon as the animation starts, not when it ends.
	    scrolling = false;
    }
    
    
    //根据两次触摸事件的水平距离更新翻页位置
    public boolean updateTouch(MotionEvent e1, MotionEvent e2) 
	{
    	ReaderUtils.logDebug("DrawLog", "doTouchEvent---------");
			
		// Only the horizontal distance from e1 is used, so the offset follows the drag from where
		// the gesture began.
		touchPoint.x = e2.getX()-e1.getX();
		
		this.postInvalidate();
		return true;
	}
    
    
  	//以动画滑到边缘，来外部调用的
  	//forward来区别voice_down 和 voice_up
  	public boolean flipByVoice(Boolean forward)
  	{
		ReaderUtils.logDebug("DrawLog", "doVoiceEvent------------") ;
		if (forward) {
	        // Forward slides from 0 to -viewWidth, taking the current bitmap fully off to the
	        // left, and backward runs to +viewWidth; both start from 0 whatever touchPoint holds.
	        this.scroller.startScroll(0, 0, -this.viewWidth, 0, 500);
		}
		else {
			this.scroller.startScroll(0, 0, this.viewWidth, 0, 500);
		}
	 	this.postInvalidate();
	  	return true;
  	}
  	
    /**
     * Same motion as flipByVoice but without invalidating, so frames begin only when the view is
     * next drawn and computeScroll runs.
     */
    public void startScrollFlip(Boolean forward) {
    	ReaderUtils.logDebug("DrawLog", "startAnimation2------------");
    	if (forward) {
            this.scroller.startScroll(0, 0, -this.viewWidth, 0, 500);
		}
		else {
			this.scroller.startScroll(0, 0, this.viewWidth, 0, 500);
		}
    }
  	
   	public void abortScroll() {
   		ReaderUtils.logDebug("DrawLog", "abortAnimation------------");
   		// After aborting, computeScroll no longer updates touchPoint, so the view keeps the offset
   		// of the last frame.
   		if (!this.scroller.isFinished()) {
   			this.scroller.abortAnimation();
        }
   	}
  	
    @Override
  	public void computeScroll() {
  		super.computeScroll();

  		// computeScrollOffset returns true while the animation runs; each frame sets the offset
  		// and asks for another draw, which calls this again until the scroll ends.
  		if (this.scroller.computeScrollOffset()) {
  			float x = this.scroller.getCurrX();
            float y = this.scroller.getCurrY();
            touchPoint.x = x;
          
            touchPoint.y = y;
            this.postInvalidate();
  		}
  	}
    
    @Override
    protected void onDraw(Canvas canvas) {
    	//背景图片
        Bitmap curPageBitmap = ReaderDisplay.getCurPageBitmap(this.viewWidth, this.viewHeight);
        
        // For x >= 0 the XOR clip keeps the strip from 0 to x, and the current bitmap is shifted
        // so its right edge sits at x.
        if(touchPoint.x >= 0.0f)
        {
        	curPath.reset();
        	curPath.moveTo(touchPoint.x, 0f);
        	curPath.lineTo(touchPoint.x, this.viewHeight);
        	curPath.lineTo(this.viewWidth , this.viewHeight);
        	curPath.lineTo(this.viewWidth , 0f);
        	curPath.close();
        	canvas.save();
            canvas.clipPath(curPath, Region.Op.XOR);
            canvas.drawBitmap(curPageBitmap, -this.viewWidth + touchPoint.x, 0, null);
            canvas.restore();
        }
        else
        {
        	// For negative x the current bitmap moves left by the offset and shows in 0 to
        	// viewWidth + x: with width 1080 and x -300, it covers 0 to 780.
        	curPath.reset();
        	curPath.moveTo(this.viewWidth+ touchPoint.x, 0f);
        	curPath.lineTo(this.viewWidth+ touchPoint.x, this.viewHeight);
        	curPath.lineTo(this.viewWidth, this.viewHeight);
        	curPath.lineTo(this.viewWidth, 0f);
        	curPath.close();
        	canvas.save();
            canvas.clipPath(curPath, Region.Op.XOR);
            canvas.drawBitmap(curPageBitmap, touchPoint.x, 0, null);
            canvas.restore();
       }
        
        Bitmap nextPageBitmap = ReaderDisplay.getNextPageBitmap(this.viewWidth, this.viewHeight);
        
        nextPath.reset();
	    
	    nextPath.moveTo(touchPoint.x, 0f);
    	nextPath.lineTo(touchPoint.x, this.viewHeight);
    	nextPath.lineTo(this.viewWidth , this.viewHeight);
    	nextPath.lineTo(this.viewWidth , 0f);
    	nextPath.close();
    	
    	canvas.save();
    	// Intersecting curPath with nextPath leaves the strip from the split to the right edge,
    	// where the next bitmap is drawn unshifted: x to viewWidth for a positive offset,
    	// viewWidth + x to viewWidth for a negative one.
    	canvas.clipPath(curPath);
    	canvas.clipPath(nextPath, Region.Op.INTERSECT);
    	canvas.drawBitmap(nextPageBitmap, 0, 0, null);
    	
    	canvas.restore();
    }
    
    /**
     * 参数设置
     * 
     * @param x
     *            touchPoint.x
     */
    public void setTouchX(int x) {
        // Sets the offset without invalidating, so the change shows on the next draw.
        touchPoint.x = x;
    }
    
    /**
     * 参数设置
     * 
     * @param scrolling
     *            scrolling
     */
    public void setScroll(boolean scrolling) {
    	this.scrolling = scrolling;
    }
}
