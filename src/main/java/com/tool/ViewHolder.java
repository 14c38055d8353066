/*
 * Caches a list row's inflated view and its child views for a ListView adapter. getViewHolder
 * returns the holder already tagged on a recycled row, or inflates layoutId and lets the
 * constructor tag the new holder on it. get then looks each child up by id once and serves it from
 * the SparseArray after that.
 */
package com.tool;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder of a list adapter: inflates the row once and caches its views by id.
 */
public class ViewHolder {
	private SparseArray<View> views = new SparseArray<View>();
	public View mConvertView;

	/**
	 * 复用convertView的holder, 没有时新建一行
	 */
	public static ViewHolder getViewHolder(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			return (ViewHolder) convertView.getTag();
		}
		return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
	}

	private ViewHolder(View convertView) {
		mConvertView = convertView;
		convertView.setTag(this);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T get(int id) {
		View v = views.get(id);
		if (v == null) {
			v = mConvertView.findViewById(id);
			views.put(id, v);
		}
		return (T) v;
	}

	public View getConvertView() {
		return mConvertView;
	}
}
