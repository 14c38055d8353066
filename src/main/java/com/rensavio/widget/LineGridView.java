/*
 * GridView that draws light grey cell dividers on top of its children, after they have been drawn.
 */
package com.rensavio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 画出单元格分隔线的GridView：每格右侧（行末除外）和底部各一条线
 */
public class LineGridView extends GridView {
	private final Paint mPaint = new Paint();

	public LineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.parseColor("#e5e5e5"));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int column = getNumColumns();
		for (int i = 0; i < getChildCount(); i++) {
			View cell = getChildAt(i);
			// Child i ends a row when i + 1 is a multiple of the column count, e.g. with 3
			// columns, children 2, 5 and 8 get no right line. A column count of 0 or less draws no
			// right lines at all.
			if (column > 0 && (i + 1) % column != 0) {
				canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), mPaint);
			}
			canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), mPaint);
		}
	}
}
