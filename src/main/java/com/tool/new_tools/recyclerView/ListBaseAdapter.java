/*
 * Base adapter that owns the data list and the item count, while subclasses create and bind rows
 * through listCreateViewHolder and listBindViewHolder. setDataList replaces the rows, addAll
 * appends, and both redraw the whole list.
 */
package com.tool.new_tools.recyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list that is filled only through setDataList / addAll. mContext is
 * the list's context, set when the first row is created.
 */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	protected Context mContext;
	protected List<T> mDataList = new ArrayList<T>();

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Overwritten on every row creation, so it is null until the first row is made.
		mContext = parent.getContext();
		return listCreateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		listBindViewHolder(holder, position);
	}

	@Override
	public int getItemCount() {
		return mDataList.size();
	}

	public abstract void listBindViewHolder(RecyclerView.ViewHolder holder, int position);

	public abstract RecyclerView.ViewHolder listCreateViewHolder(ViewGroup parent, int viewType);

	/**
	 * The live list is returned, so changes made through it show only after a notify call.
	 */
	public List<T> getDataList() {
		return mDataList;
	}

	/** 替换全部数据 */
	public void setDataList(Collection<T> list) {
		mDataList.clear();
		// A null list leaves the adapter empty.
		if (list != null) mDataList.addAll(list);
		notifyDataSetChanged();
	}

	/** 在队尾添加 */
	public void addAll(Collection<T> list) {
		mDataList.addAll(list);
		notifyDataSetChanged();
	}
}
