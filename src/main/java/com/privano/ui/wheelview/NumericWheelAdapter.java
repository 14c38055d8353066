/*
 * Index i shows min + i through the format, e.g. min 1, max 12 and "%02d" give 12 items from "01"
 * to "12".
 */
package com.privano.ui.wheelview;

/**
 * Whole numbers min..max, each shown through the format (e.g. "%02d").
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int min;
	private int max;
	private String format;

	public NumericWheelAdapter(int min, int max, String format) {
		this.min = min;
		this.max = max;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return String.format(format, min + index);
	}

	@Override
	public int getMaximumLength() {
		// The wider of the two formatted ends, e.g. -5..10 with "%d" gives 2.
		return Math.max(String.format(format, min).length(), String.format(format, max).length());
	}
}
