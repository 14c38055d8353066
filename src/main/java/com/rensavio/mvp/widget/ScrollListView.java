/*
 * A ListView that does not handle finger drags in its own touch handling, so dragging does not
 * scroll the list. Other touch actions go to the normal ListView handling.
 */
package com.rensavio.mvp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollListView extends ListView {
	public ScrollListView(Context context) {
		super(context);
	}

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only ACTION_MOVE is dropped. DOWN, UP and CANCEL still reach ListView, which keeps taps
		// on items working.
		if (ev.getAction() == MotionEvent.ACTION_MOVE)// 拖动事件不处理
		{
			return false;
		} else {
			return super.onTouchEvent(ev);
		}
	}
}
