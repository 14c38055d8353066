/*
 * Supplies pages for a middle banner pager that appears endless. getCount reports
 * Integer.MAX_VALUE once a list is set, and instantiateItem maps each position onto the list by
 * modulo. It builds a page for that guide entry and tags the page with it, and a click passes the
 * tagged entry to the registered listener.
 */
package com.rensavio.mvp.ui.index.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.rensavio.mvp.ui.index.models.IndexMainGuideModel;
import com.rensavio.mvp.ui.index.ui.IndexMidBannerView;

import java.util.ArrayList;

public class IndexMidBannerAdapter extends PagerAdapter{
	ArrayList<IndexMainGuideModel> list;
	OnMidBannerOnitemClick onitemClick;
	public void setList(ArrayList<IndexMainGuideModel> list){
		this.list = list;
		notifyDataSetChanged();
	}
	public void setOnitemClick(OnMidBannerOnitemClick onitemClick){
		this.onitemClick = onitemClick;
	}
	public ArrayList<IndexMainGuideModel> getList(){
		return list;
	}
	@Override
	public int getCount() {
		// effectively endless paging; items repeat via modulo
		return list == null ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view instantiateItem added, which is also the key isViewFromObject
		// compares.
		container.removeView((View)object);
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With 5 entries, position 12 maps to entry 12 % 5 = 2, so pages cycle through the list.
		IndexMidBannerView mainView = new IndexMidBannerView(list.get(position%list.size()));
		View view = mainView.creatView();
		container.addView(view,0);
		view.setTag(list.get(position%list.size()));
		view.setOnClickListener((v)->{
			onitemClick.onMidItemClick((IndexMainGuideModel)v.getTag());
		});
		return view;
	}
	public interface OnMidBannerOnitemClick{
		void onMidItemClick(IndexMainGuideModel guide);
	}
}
