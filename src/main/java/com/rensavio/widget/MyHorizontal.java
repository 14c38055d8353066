/*
 * Plain HorizontalScrollView with the code and XML constructors; it adds no behaviour of its own.
 */
package com.rensavio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动容器
 */
public class MyHorizontal extends HorizontalScrollView {

	public MyHorizontal(Context context) {
		super(context);
	}

	public MyHorizontal(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
