/*
 * Reuses the shared full-height MyGridView in this package and adds nothing beyond the XML
 * constructor.
 */
package com.rensavio.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 全高GridView，同 com.rensavio.mvp.widget.MyGridView
 */
public class MyGridView extends com.rensavio.mvp.widget.MyGridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
