/*
 * Subclass of com.tool.xlistview.XListView that adds nothing and only passes the context and
 * attributes to it.
 */
package com.privano.ui.xlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same list as com.tool.xlistview.XListView.
 */
public class XListView extends com.tool.xlistview.XListView {

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
