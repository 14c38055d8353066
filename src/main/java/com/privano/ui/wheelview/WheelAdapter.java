/*
 * Supplies the item count, the text for an index, and the widest text in characters.
 */
package com.privano.ui.wheelview;

/**
 * Items shown by a WheelView.
 */
public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);

	int getMaximumLength();
}
