/*
 * A LinearLayout row that can be dragged left to reveal a right-hand view, settles fully open or
 * closed on release, and treats a quick short touch as a click. onInterceptTouchEvent records the
 * touch-down state. onTouchEvent then fixes the gesture's direction once from the first clear
 * movement and scrolls the content only for horizontal drags. animationRestoreScrollX settles the
 * row by animating the newScrollX property. Until setRightView gets a non-null view, every touch
 * goes to the LinearLayout defaults.
 */
package com.rensavio.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

public class SideslipLayout extends LinearLayout{
	
	private View rightView;
	private boolean isShowRightView = false;
	float downX = -1;
	float downY = -1;
	/**
	 * -1 means the direction is undecided, 0 horizontal and 1 vertical; it is reset on up and
	 * cancel.
	 */
	int isXAction = -1;
	/**
	 * Holds getScaleX() from the touch-down and serves as both the closed scroll position and the
	 * lower drag bound.
	 */
	float initialScaleX = -1;
	private int mStartX = 0;
	private long downTime=0;

	public SideslipLayout(Context context, AttributeSet attrs) {

		super(context, attrs);

	}

	/**
	 * 添加右边的View
	 * 
	 * @param rightView
	 */
	public void setRightView(View rightView) {
		if (rightView == null)
			return;
		this.rightView = rightView;
		setClickable(true);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if (rightView == null) {

			return super.onInterceptTouchEvent(ev);

		}

		int action = ev.getAction();
		// Only ACTION_DOWN records state here; interception itself is left to LinearLayout.
		if (action != MotionEvent.ACTION_DOWN) {
			return super.onInterceptTouchEvent(ev);
		}
		downTime = Calendar.getInstance().getTimeInMillis();
		downX = ev.getX();
		downY = ev.getY();
		
		initialScaleX = getScaleX();

		mStartX = (int) ev.getX();

		return super.onInterceptTouchEvent(ev);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if (rightView == null) {
			return super.onTouchEvent(event);
		}
		
		int action = event.getAction();
		
		int mScrollX = -1;
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Claiming ACTION_DOWN makes the following move and up events reach this method.
				return true;
			case MotionEvent.ACTION_MOVE:
				
				
				if(isXAction == -1){
					float diffX = Math.abs(event.getX() - downX);
					float diffY = Math.abs(event.getY() - downY);
					
					//说明X轴滑动较多，就拦截事件
					if(diffX - diffY > 2){
						// Keeps a parent such as a ScrollView from taking over the horizontal
						// drag.
						getParent().requestDisallowInterceptTouchEvent(true);
						isXAction = 0;
					}
					//说明Y轴滑动较多，就返回事件给上层处理，让ScrollView上下滑
					else if(diffY - diffX > 2){
						isXAction = 1;
						return super.onTouchEvent(event);
					}else{
						isXAction = -1;
					}
				}
				
				if(isXAction==0){
					
					// Moving the finger left raises the scroll; going from 300 to 280 adds 20 px.
					mScrollX = getScrollX() + (int) (mStartX - event.getX());
					// Scrolls only above the closed bound and no further than the right view's
					// width; mStartX advances only above the bound.
					if (mScrollX > initialScaleX) {
						if (mScrollX - rightView.getMeasuredWidth() <= 0) {
							scrollTo(mScrollX, getScrollY());
						}
						mStartX = (int) event.getX();
					}
					
				}else if(isXAction == 1){
					return super.onTouchEvent(event);
				}
				
				return true;
			case MotionEvent.ACTION_UP:
				getParent().requestDisallowInterceptTouchEvent(false);
				mScrollX = getScrollX();
				if (isXAction == 0) { // 执行较大移动后自动打开或关闭
					
					int rightViewW = rightView.getMeasuredWidth();

					// With a 200 px right view, a drag from closed past 40 px opens the row. A
					// drag from open closes it unless the scroll is still at least 160 px.
					boolean autoClose = (!isShowRightView && mScrollX < rightViewW * 0.2);
					boolean autoOpen = (isShowRightView && mScrollX < rightViewW * 0.8);
					if (autoClose || autoOpen) {
						isShowRightView = false;
						animationRestoreScrollX(initialScaleX);
					} else {
						isShowRightView = true;
						animationRestoreScrollX(rightView.getMeasuredWidth());
					}
				}
				isXAction = -1;
				
				//如果移动小于20，就认为是点击事件
				long time = Calendar.getInstance().getTimeInMillis() - downTime;
				// A touch counts as a tap when it lasts under 200 ms and moves under 20 px on each
				// axis.
				if(time < 200 && Math.abs(downX-event.getX()) < 20 && Math.abs(downY-event.getY()) < 20){
					performClick();
				}
				
				break;
			case MotionEvent.ACTION_CANCEL:
				isXAction = -1;
				return super.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
	
	public void hintRightView(){
		isShowRightView = false;
		animationRestoreScrollX(initialScaleX);
	}
	
	/**
	 * This setter and getter pair backs the "newScrollX" property that ObjectAnimator drives.
	 */
	public void setNewScrollX(float newScrollX) {
        scrollTo((int)newScrollX, getScrollY());
    }
    public float getNewScrollX() {
        return getScrollX();
    }
	
	public void animationRestoreScrollX(float newScrollX) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "newScrollX",
                newScrollX);
        // Duration is 1.5 ms per pixel of travel, so moving 200 px takes 300 ms.
        anim.setDuration((long) (Math.abs(getNewScrollX() - newScrollX)*1.5));
        anim.start();
    }
}
