/*
 * WheelView calls these once when a drag or fling starts and once when it comes to rest.
 */
package com.privano.ui.wheelview;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
