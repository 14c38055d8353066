/*
 * Callback that gets the new scroll position l, t and the previous one oldl, oldt.
 */
package com.rensavio.widget;

/**
 * 滚动位置变化监听
 */
public interface OnScrollChangedListener {
	public void onScrollChanged(int l, int t, int oldl, int oldt);
}
