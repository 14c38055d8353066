package com.rensavio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 左滑显示删除按钮的列表项：内容铺满宽度，右侧为删除按钮。
 * 松手时滑过按钮一半则展开，否则收起
 */
public class SlidingButtonView extends HorizontalScrollView {
	private IonSlidingButtonListener mListener;
	private int mScrollWidth;

	public interface IonSlidingButtonListener {
		void onMenuIsOpen(View view);

		void onDownOrMove(SlidingButtonView slidingButtonView);
	}

	public SlidingButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_NEVER);
		setHorizontalScrollBarEnabled(false);
	}

	public void setSlidingButtonListener(IonSlidingButtonListener listener) {
		mListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			scrollTo(0, 0);
			// 可滑动的距离即内容之外删除按钮的宽度
			mScrollWidth = getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getWidth() - getWidth());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (mListener != null) {
					mListener.onDownOrMove(this);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (getScrollX() >= mScrollWidth / 2 && mScrollWidth > 0) {
					openMenu();
				} else {
					closeMenu();
				}
				return true;
		}
		return super.onTouchEvent(ev);
	}

	private void openMenu() {
		smoothScrollTo(mScrollWidth, 0);
		if (mListener != null) {
			mListener.onMenuIsOpen(this);
		}
	}

	public void closeMenu() {
		smoothScrollTo(0, 0);
	}
}
