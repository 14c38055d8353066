/*
 * Pull-to-refresh scroll container. Its inner ScrollView is a subclass that passes its vertical
 * offset t to the listener on every scroll change.
 */
package com.rensavio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 可下拉刷新的ScrollView，滚动时把纵向位置交给ScrollListen
 */
public class IndexScrollListen extends PullToRefreshScrollView {
	private ScrollListen mListen;

	public interface ScrollListen {
		void onScroll(int y);
	}

	public IndexScrollListen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListen(ScrollListen listen) {
		mListen = listen;
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// The library builds the refreshable view through this factory, so this override is where
		// the inner view's scroll changes can be caught.
		return new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				if (mListen != null) {
					mListen.onScroll(t);
				}
			}
		};
	}
}
