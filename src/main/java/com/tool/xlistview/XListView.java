/*
 * A ListView whose row 0 is a refresh header and whose last row is a load-more footer, both driven
 * from onTouchEvent. Dragging down at the top grows the header, and releasing past its full height
 * calls autoRefresh, which fires onRefresh until stopRefresh closes it. Dragging up at the end, or
 * tapping the footer, starts a load that fires onLoadMore until stopLoadMore. mPullRefreshing and
 * mPullLoading block a second start while one runs.
 */
package com.tool.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privano.tnb.R;

/**
 * ListView with pull-down refresh and load-more. Its refresh header is always row 0 (zero high
 * while closed), so rows of the adapter start at position 1. Load-more runs on a tap on the
 * footer or on pulling up at the end of the list.
 */
public class XListView extends ListView {
	/**
	 * Finger movement is divided by this, so a 90 px drag opens the header by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	/**
	 * Total upward drag, in pixels, past which a release starts a load.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private IXListViewListener mListener;
	private View mHeaderContent, mHeaderProgress, mFooterContent, mFooterProgress;
	private TextView mHeaderHint, mFooterHint;
	private View mFooterView;
	private int mHeaderHeight;
	/**
	 * -1 means no drag is being tracked; a move then starts tracking from its own position.
	 */
	private float mLastY = -1;
	private float mPullUp;
	private boolean mEnablePullRefresh = true, mEnablePullLoad, mPullRefreshing, mPullLoading, mHideHead, mFooterAdded;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		// Read before the header is shrunk, so the layout's fixed height becomes both the open
		// height and the release threshold.
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		setVisibleHeight(0);
		addHeaderView(header);

		mFooterView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, before the adapter, so it stays the last row.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Re-enabling clears a load left running and resets the footer text.
			mPullLoading = false;
			setFooter("查看更多", false);
			mFooterContent.setVisibility(View.VISIBLE);
			mFooterContent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			mFooterContent.setVisibility(View.GONE);
			mFooterContent.setOnClickListener(null);
		}
	}

	/** 隐藏刷新头(仍占第0行), 不再下拉刷新 */
	public void hideHeadView() {
		setHideHead(true);
	}

	public void setHideHead(boolean hide) {
		mHideHead = hide;
		if (hide) {
			setVisibleHeight(0);
		}
	}

	public void stopRefresh() {
		// Only an active refresh is closed; otherwise the header is left as it is.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setVisibleHeight(0);
			setHeader("下拉刷新", false);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooter("查看更多", false);
		}
	}

	/** 显示刷新头并回调onRefresh */
	public void autoRefresh() {
		// A refresh already running is not started again, so onRefresh fires once per refresh.
		if (mPullRefreshing) {
			return;
		}
		mPullRefreshing = true;
		// With the header hidden the refresh still runs and calls onRefresh; only the header stays
		// closed.
		if (!mHideHead) {
			setVisibleHeight(mHeaderHeight);
		}
		setHeader("正在加载...", true);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (mPullLoading || !mEnablePullLoad) {
			return;
		}
		mPullLoading = true;
		setFooter("正在加载...", true);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void setVisibleHeight(int height) {
		mHeaderContent.getLayoutParams().height = height;
		mHeaderContent.requestLayout();
	}

	private void setHeader(String hint, boolean progress) {
		mHeaderHint.setText(hint);
		mHeaderProgress.setVisibility(progress ? View.VISIBLE : View.INVISIBLE);
	}

	private void setFooter(String hint, boolean progress) {
		mFooterHint.setText(hint);
		mFooterProgress.setVisibility(progress ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				mPullUp = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mLastY == -1) {
					mLastY = ev.getRawY();
				}
				float dy = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				int visible = mHeaderContent.getLayoutParams().height;
				if (mEnablePullRefresh && !mHideHead && !mPullRefreshing && getFirstVisiblePosition() == 0
						&& (visible > 0 || dy > 0)) {
					// Header height follows the scaled drag and never drops below zero: height 40
					// with dy -90 gives 40 - 50 = -10, clamped to 0.
					visible = Math.max(0, (int) (visible + dy / OFFSET_RADIO));
					setVisibleHeight(visible);
					setHeader(visible > mHeaderHeight ? "松开刷新数据" : "下拉刷新", false);
					// Keeps row 0 at the top while the header is being dragged.
					setSelection(0);
				} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1 && dy < 0) {
					mPullUp -= dy;
					setFooter(mPullUp > PULL_LOAD_MORE_DELTA ? "松开载入更多" : "查看更多", false);
				}
				break;
			// Every other action, including up and cancel, ends the drag.
			default:
				mLastY = -1;
				if (!mPullRefreshing && mHeaderContent.getLayoutParams().height > 0) {
					// Released beyond full height, the header starts a refresh; a partly open
					// header just closes.
					if (mHeaderContent.getLayoutParams().height > mHeaderHeight) {
						autoRefresh();
					} else {
						setVisibleHeight(0);
					}
				}
				if (mPullUp > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				mPullUp = 0;
				break;
		}
		// The base ListView still gets every event, so normal scrolling carries on during a pull.
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
