/*
 * Feeds a list of strings to a wheel view, with one item per index.
 */
package com.privano.ui.wheelview;

import java.util.ArrayList;

public class StringListWheelAdapter implements WheelAdapter{

	private ArrayList<String> list;

	public StringListWheelAdapter(ArrayList<String> list) {
		super();
		this.list = list;
	}

	@Override
	public String getItem(int index) {
		// Any failure, such as an index outside 0..size-1, yields an empty string instead of an
		// exception.
		try
		{
			return list.get(index);
		}
		catch(Exception e)
		{
			return "";
		}
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	public int getMaximumLength() {
		return 10;
	}

}
