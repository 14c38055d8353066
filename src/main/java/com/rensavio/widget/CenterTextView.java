/*
 * Only the XML constructor exists. Setting gravity after super has read the XML attributes means
 * the text is always centred both ways, whatever gravity the layout gives.
 */
package com.rensavio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 文字居中的TextView
 */
public class CenterTextView extends TextView {

	public CenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}
}
