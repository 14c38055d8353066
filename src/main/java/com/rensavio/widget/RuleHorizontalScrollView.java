package com.rensavio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 承载RuleView的横向滚动条，把滚动位置交给OnScrollChangedListener
 */
public class RuleHorizontalScrollView extends HorizontalScrollView {
	private OnScrollChangedListener onScrollChangedListener;

	public RuleHorizontalScrollView(Context context) {
		super(context);
	}

	public RuleHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
		this.onScrollChangedListener = onScrollChangedListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedListener != null) {
			onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
