/*
 * Draws a solid line of height pixels after every child of a RecyclerView, the last one included.
 * getItemOffsets reserves the space, below each item for vertical lists and to its right
 * otherwise. onDraw paints the divider colour into that space on each frame.
 */
package com.tool.new_tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Line between the items of a list: default 1px light grey.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int orientation;
	private final int height;

	public RecycleViewDivider(Context context, int orientation) {
		this(context, orientation, 1, 0xFFE5E5E5);
	}

	public RecycleViewDivider(Context context, int orientation, int height, int color) {
		this.orientation = orientation;
		this.height = height;
		paint.setColor(color);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Any orientation other than LinearLayoutManager.VERTICAL is treated as horizontal, in
		// both methods.
		if (orientation == LinearLayoutManager.VERTICAL) {
			outRect.set(0, 0, 0, height);
		} else {
			outRect.set(0, 0, height, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (orientation == LinearLayoutManager.VERTICAL) {
				// The line starts past the child's margin and spans the padded width: a child
				// ending at y 100 with no margin and height 1 fills y 100 to 101.
				int top = child.getBottom() + lp.bottomMargin;
				c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, paint);
			} else {
				int left = child.getRight() + lp.rightMargin;
				c.drawRect(left, parent.getPaddingTop(), left + height, parent.getHeight() - parent.getPaddingBottom(), paint);
			}
		}
	}
}
