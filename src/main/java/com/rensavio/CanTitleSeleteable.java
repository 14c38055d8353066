/*
 * Callback for loading more items and selecting one position.
 */
package com.rensavio;

/**
 * 可显示标题，且处理点击事件的
 */
public interface CanTitleSeleteable {

	void onLoadMore();

	void onSelete(int position);
}
