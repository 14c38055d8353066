/*
 * Callback contract that reports a horizontal scroll offset to a listener.
 */
package com.rensavio.widget;

public interface ScrollViewListener {
	public void onScrollChanged(int scrollX);
}
