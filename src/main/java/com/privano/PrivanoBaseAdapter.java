/*
 * Backs a list view with a nullable List of items, where each row is inflated from one layout
 * resource and filled in by a subclass. The final getView gets a ViewHolder, reused from the
 * recycled row's tag or freshly inflated, and passes it with the position to the abstract
 * getView(holder, position). Subclasses look up child views through the holder's cached get. The
 * add, remove and set methods only change the list, so callers call notifyDataSetChanged
 * themselves.
 */
package com.privano;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class PrivanoBaseAdapter<T> extends BaseAdapter {

	/**
	 * Null until setDatas or an addData call; getCount and getItem treat null as empty, while each
	 * add method creates an ArrayList on first use.
	 */
	protected List<T> mListDatas;
	protected Context context;
	protected int layoutId;

	@Override
	public int getCount() {
		return mListDatas == null ? 0 : mListDatas.size();
	}

	/**
	 * 删除所有数据
	 */
	public void removeAllData() {
		if (this.mListDatas != null) {
			// Removing the list's own elements from itself empties it in place, so a list passed
			// to setDatas is emptied too.
			this.mListDatas.removeAll(mListDatas);
		}
	}

	/**
	 * 删除指定item
	 */
	public void remove(T obj) {
		if (this.mListDatas != null) {
			this.mListDatas.remove(obj);
		}
	}

	/**
	 * 删除指定item
	 */
	public void remove(int position) {
		if (this.mListDatas != null) {
			// Throws IndexOutOfBoundsException for a position outside 0..getCount()-1.
			this.mListDatas.remove(position);
		}
	}

	/**
	 * 在队尾刷新数据
	 */
	public void addData(List<T> list) {
		if (mListDatas == null) {
			mListDatas = new ArrayList<T>();
		}
		this.mListDatas.addAll(list);
	}

	/**
	 * 刷新指定位置数据
	 */
	public void addData(int index, T t) {
		if (mListDatas == null) {
			mListDatas = new ArrayList<T>();
		}
		this.mListDatas.add(index, t);
	}

	/**
	 * 在队尾添加一个对象
	 * @param t
	 */
	public void addData(T t) {
		if (mListDatas == null) {
			mListDatas = new ArrayList<T>();
		}
		this.mListDatas.add(t);
	}

	@Override
	public T getItem(int position) {
		return mListDatas == null ? null : mListDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift when items are inserted or removed.
		return position;
	}

	public List<T> getDatas() {
		return mListDatas;
	}

	public PrivanoBaseAdapter(Context context, int layoutId) {
		this.context = context;
		this.layoutId = layoutId;
	}

	/**
	 * 用指定的数组做数据源
	 */
	public void setDatas(List<T> datas) {
		mListDatas = datas;
	}

	protected abstract void getView(ViewHolder holder, final int position);

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = ViewHolder.getViewHolder(context, convertView,
				parent, layoutId);
		getView(holder, position);

		return holder.mConvertView;
	}

	public static class ViewHolder {
		SparseArray<View> views;
		public View mConvertView;

		@SuppressWarnings("unchecked")
		private static ViewHolder getViewHolder(Context context,
				View convertView, ViewGroup parent, int layoutId) {

			// A recycled row carries its holder in its tag, set by the constructor, so inflation
			// and view lookups happen once per row view.
			if (convertView != null && convertView.getTag() != null) {
				return (ViewHolder) convertView.getTag();
			}
			return new ViewHolder(context, layoutId, parent);
		}

		/**
		 * 获取view
		 * 
		 * @param id
		 * @return
		 */
		@SuppressWarnings("unchecked")
		public <T extends View> T get(int id) {
			// Caches each findViewById result by id; the cast to T is unchecked, so asking for the
			// wrong view type fails with ClassCastException at the caller.
			View v = views.get(id);
			if (v == null) {
				v = mConvertView.findViewById(id);
				views.put(id, v);
			}
			return (T) v;
		}

		private ViewHolder(Context context, int layoutId, ViewGroup parent) {
			// Inflating with attachToRoot false applies the parent's layout params but leaves
			// attaching the row to the list view.
			mConvertView = LayoutInflater.from(context).inflate(layoutId,
					parent, false);
			views = new SparseArray<View>();
			mConvertView.setTag(this);
		}
	}
}
