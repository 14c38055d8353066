/*
 * Adapter over a fixed array: the count is the array's length, an out-of-range index gives null,
 * and getMaximumLength returns the length passed to the constructor.
 */
package com.privano.ui.wheelview;

/**
 * Shows an array's items, each as its toString.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	private T[] items;
	private int length;

	public ArrayWheelAdapter(T[] items, int length) {
		this.items = items;
		this.length = length;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= items.length) {
			return null;
		}
		return items[index].toString();
	}

	@Override
	public int getMaximumLength() {
		return length;
	}
}
