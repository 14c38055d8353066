/*
 * Animates the children of a relative layout as a pop-out menu. showMenu slides each child from
 * the window point set by setOffset to its laid-out position. dismissMenu slides them back to that
 * point in reverse order, then hides the layout. A status field blocks a new show or dismiss while
 * one is running: each call marks it animating and posts a delayed message, and the handler moves
 * it to shown or hidden 600 ms later.
 */
package com.privano.ui.shootmenu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public class ShootMenuView extends RelativeLayout{

	private static final int STATUS_ANIM = 1;
	private static final int STATUS_HIDE = 2;
	private static final int STATUS_SHOW = 3;
	
	
	/**
	 * Starts hidden from init and always holds one of the three STATUS_ constants.
	 */
	private int status;
	private int nDurationIn = 300;
	private int nDurationOut = 300;

	/**
	 * Window coordinates that the children fly out from and return to.
	 */
	private int xOffset = 0;
	private int yOffset = 0;
	
	public void setAnimationDurationIn(int nDurationIn)
	{
		this.nDurationIn = nDurationIn;
	}
	
	public void setAnimationDrationOut(int nDurationOut)
	{
		this.nDurationOut = nDurationOut;
	}
	
	// Updates the status once the show/dismiss animation has finished
	private Handler mHandler = new Handler(){
		// Only these two messages are posted, by showMenu and dismissMenu, so this ends the
		// animating state those calls set.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STATUS_ANIM:
				status = STATUS_SHOW;
				break;
			case STATUS_HIDE:
				status = STATUS_HIDE;
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	public ShootMenuView(Context context) {
		super(context);
		init();
	}

	public ShootMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		
	}

	public ShootMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init()
	{
		status = STATUS_HIDE;
	}
	
	
	public void setOffset(int x, int y)
	{
		yOffset = y;
		xOffset = x;
	}
	
	public boolean showMenu()
	{
		// Returns false with no effect while a show or dismiss is inside its 600 ms window; a menu
		// already shown can be shown again.
		if(status == STATUS_ANIM)
		{
			return false;
		}
		mHandler.sendEmptyMessageDelayed(STATUS_ANIM, 600);
		status = STATUS_ANIM;
		setVisibility(VISIBLE);
		int nCount = getChildCount();
		int [] location = new int[2];
		int nOffset = 0;
		for (int i = 0; i < nCount; i++) {
			View view = getChildAt(i);
			view.getLocationInWindow(location);
			// The delta puts the child's top-left corner at (xOffset, yOffset): a child at window
			// x 400 with xOffset 100 starts 300 px to the left and slides to 0.
			int xOffsetEx = xOffset - location[0];
			int yOffsetEx = yOffset - location[1];
			
			TranslateAnimation anim = new TranslateAnimation(xOffsetEx, 0, yOffsetEx, 0);
			anim.setDuration(nDurationIn);
			anim.setFillAfter(true);
			anim.setFillEnabled(true);
			// Staggers the children by 100 ms each, so with three children the last starts at 200
			// ms.
			anim.setStartOffset(nOffset);
			anim.setInterpolator(new OvershootInterpolator(2.0f));
			nOffset += 100;
			view.startAnimation(anim);
		}
		return true;
	}
	
	public boolean dismissMenu()
	{
		if(status == STATUS_ANIM)
		{
			return false;
		}
		mHandler.sendEmptyMessageDelayed(STATUS_HIDE, 600);
		status = STATUS_ANIM;
		int nCount = getChildCount();
		int [] location = new int[2];
		int nOffset = 0;
		// Runs in reverse order, so the last child leaves first and child 0 gets the largest start
		// offset and finishes last.
		for (int i = nCount -1; i >= 0; i--) {
			View view = getChildAt(i);
			view.getLocationInWindow(location);
			int xOffsetEx = xOffset - location[0];
			int yOffsetEx = yOffset - location[1];
			TranslateAnimation anim = new TranslateAnimation(0, xOffsetEx, 0, yOffsetEx);
			anim.setDuration(nDurationOut);
			// Keeps each child drawn at the offset point after its animation ends.
			anim.setFillAfter(true);
			anim.setInterpolator(new AnticipateOvershootInterpolator(2.0f));
			anim.setFillEnabled(true);
			anim.setStartOffset(nOffset);
			nOffset += 100;
			// Only child 0 hides the layout when its animation ends, because its animation is the
			// last to finish.
			if(i == 0)
			{
				anim.setAnimationListener(new Animation.AnimationListener() {
					
					public void onAnimationStart(Animation animation) {
					}
					
					public void onAnimationRepeat(Animation animation) {
					}
					
					public void onAnimationEnd(Animation animation) {
						setVisibility(GONE);
					}
				});
			}
			view.startAnimation(anim);
		}
		return true;
	}
}
