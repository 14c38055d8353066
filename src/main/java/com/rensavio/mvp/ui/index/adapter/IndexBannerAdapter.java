/*
 * Supplies the pages of the top banner pager. setList stores the banner entries and refreshes the
 * pager, and instantiateItem builds one page view per entry and tags the page with that entry. A
 * click on a page hands the tagged entry to the listener set through setOnitemClick.
 */
package com.rensavio.mvp.ui.index.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.rensavio.mvp.ui.index.models.IndexMainBannerModel;
import com.rensavio.mvp.ui.index.ui.IndexTopBannerView;

import java.util.List;

public class IndexBannerAdapter extends PagerAdapter{
	List<IndexMainBannerModel.TopBannerListBean> list;
	TopBannerOnitemClick onitemClick;
	public void setList(List<IndexMainBannerModel.TopBannerListBean> list){
		this.list = list;
		notifyDataSetChanged();
	}
	public void setOnitemClick(TopBannerOnitemClick onitemClick){
		this.onitemClick = onitemClick;
	}
	public List<IndexMainBannerModel.TopBannerListBean> getList(){
		return list;
	}
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are matched by identity because instantiateItem returns the page view itself as
		// its key.
		return view==object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		IndexTopBannerView mainView = new IndexTopBannerView(list.get(position%list.size()));
		View view = mainView.creatView();
		// The tag carries the bound entry, so the click handler reads it back from the view
		// instead of tracking positions.
		view.setTag(list.get(position%list.size()));
		container.addView(view,0);
		view.setOnClickListener((v)->{
			onitemClick.onTopItemClick((IndexMainBannerModel.TopBannerListBean)v.getTag());
		});
		return view;
	}
	public interface TopBannerOnitemClick{
		void onTopItemClick(IndexMainBannerModel.TopBannerListBean banner);
	}
}
