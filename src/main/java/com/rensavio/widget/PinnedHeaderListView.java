/*
 * ListView over a SectionedBaseAdapter that draws the current section's header over the top of the
 * list after the children. The adapter builds the header view only when the top section changes;
 * otherwise the same view is reused. Setting a new adapter clears mHeader and mHeaderSection.
 * Clicks are turned from list positions into a section and an in-section position through the
 * adapter.
 */
package com.rensavio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表，当前组的组头固定在顶部，下一组头到来时被推上去。
 * 点击回调给出组号与组内位置
 */
public class PinnedHeaderListView extends ListView {
	private SectionedBaseAdapter mAdapter;
	private View mHeader;
	private int mHeaderSection = -1;

	public interface OnItemClickListener {
		void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

		void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Any other adapter leaves mAdapter null, which turns off both the pinned header and the
		// click translation.
		mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
		mHeader = null;
		mHeaderSection = -1;
		super.setAdapter(adapter);
	}

	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List header views come before the adapter rows, so they are subtracted. Clicks
				// on them or past the end are ignored.
				int rawPosition = position - getHeaderViewsCount();
				if (mAdapter == null || rawPosition < 0 || rawPosition >= mAdapter.getCount()) {
					return;
				}
				int section = mAdapter.getSectionForPosition(rawPosition);
				if (mAdapter.isSectionHeader(rawPosition)) {
					listener.onSectionClick(parent, view, section, id);
				} else {
					listener.onItemClick(parent, view, section, mAdapter.getPositionInSectionForPosition(rawPosition), id);
				}
			}
		});
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The adapter position of the topmost visible row decides which section's header is
		// pinned.
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (mAdapter == null || first < 0 || first >= mAdapter.getCount() || getChildCount() == 0) {
			return;
		}
		int section = mAdapter.getSectionForPosition(first);
		if (mHeader == null || section != mHeaderSection) {
			// The previous header view is offered to the adapter for reuse, except on the first
			// build.
			mHeader = mAdapter.getSectionHeaderView(section, mHeaderSection == -1 ? null : mHeader, this);
			mHeaderSection = section;
			// Measured at the list's inner width and its natural height, then laid out at 0,0; the
			// left padding is applied when drawing.
			mHeader.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mHeader.layout(0, 0, mHeader.getMeasuredWidth(), mHeader.getMeasuredHeight());
		}
		// 下一组头顶上来时把固定组头推上去
		int offset = 0;
		if (first + 1 < mAdapter.getCount() && mAdapter.isSectionHeader(first + 1) && getChildCount() > 1) {
			// When the row below the top one is the next section's header, the pinned header moves
			// up by the amount they overlap. For example, a 60 px header with the next header's
			// top at 40 gives an offset of -20; the offset is never positive.
			offset = Math.min(0, getChildAt(1).getTop() - mHeader.getMeasuredHeight());
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), offset);
		mHeader.draw(canvas);
		canvas.restore();
	}
}
