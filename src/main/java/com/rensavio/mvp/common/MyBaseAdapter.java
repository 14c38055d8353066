/*
 * Base list adapter: every row uses one layout obtained through ViewHolder, and a subclass binds
 * the row's data in doyouself.
 */
package com.rensavio.mvp.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tool.ViewHolder;

import java.util.List;

/**
 * 通用列表适配器: 每行用同一个布局, 子类在 doyouself 中绑定第 position 行的数据
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	/**
	 * Kept by reference, not copied; after changing the list the owner calls notifyDataSetChanged
	 * so the view redraws.
	 */
	protected List<T> datas;
	private int layoutId;

	public MyBaseAdapter(Context context, List<T> datas, int layoutId) {
		this.context = context;
		this.datas = datas;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.getViewHolder(context, convertView, parent, layoutId);
		// getViewHolder receives convertView, which may have shown another row, so doyouself
		// should set every view it uses.
		doyouself(holder, position);
		return holder.getConvertView();
	}

	protected abstract void doyouself(ViewHolder holder, int position);
}
