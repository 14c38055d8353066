/*
 * A GridView for use inside a list item. It measures itself tall enough to show every cell, and
 * touches that land on no cell go to a listener instead of the grid's own handling.
 */
package com.rensavio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 嵌在列表项中的全高GridView。点在格子以外的触摸交给OnTouchInvalidPositionListener，
 * 返回false时交还给外层（列表项）处理
 */
public class GridView4Conflict extends GridView {
	private OnTouchInvalidPositionListener mTouchInvalidPosListener;

	public interface OnTouchInvalidPositionListener {
		boolean onTouchInvalidPosition(int motionEvent);
	}

	public GridView4Conflict(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
		mTouchInvalidPosListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry. With AT_MOST, the
		// grid reports the full height of all its rows instead of scrolling.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// pointToPosition gives INVALID_POSITION for blank space, e.g. after the last cell of a
		// short row. The listener gets the masked action, and its return value becomes the result
		// of onTouchEvent.
		if (mTouchInvalidPosListener != null
				&& pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
			return mTouchInvalidPosListener.onTouchInvalidPosition(ev.getActionMasked());
		}
		return super.onTouchEvent(ev);
	}
}
