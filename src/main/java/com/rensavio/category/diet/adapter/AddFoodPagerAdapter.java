/*
 * Pager adapter with a fixed count of four pages. Each page is inflated from the same food index
 * layout and added to the pager when requested. It remembers the page that the pager last reported
 * as primary, so callers can fetch it through getPrimaryItem. Pages match their keys by identity,
 * because instantiateItem returns the view itself as the key.
 */
package com.rensavio.category.diet.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.privano.frame.BaseFragment;
import com.privano.tnb.R;
import com.rensavio.category.diet.ui.InnerViewpagerAdapterInter;

public class AddFoodPagerAdapter extends PagerAdapter implements InnerViewpagerAdapterInter, AdapterView.OnItemClickListener {
    private final int VIEWCOUNT = 4;

    private BaseFragment baf;
    private View mCurrentView;
    private final ViewPager mViewpager;

    public AddFoodPagerAdapter(BaseFragment baf, ViewPager mViewpager) {
        this.baf = baf;
        this.mViewpager = mViewpager;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Uses the application context taken from the fragment's activity, so the fragment must be
        // attached when pages are created.
        LayoutInflater inflater = LayoutInflater.from(baf.getActivity().getApplicationContext());
        View view = inflater.inflate(R.layout.food_index_pager, container, false);//加载ViewPager中的布局
        ViewPager vp = (ViewPager) container;
        vp.addView(view);// 将View加入ViewPager

        return view;
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this when it sets the current page; object is the view that
        // instantiateItem returned.
        mCurrentView = (View) object;
    }

    public View getPrimaryItem() {
        return mCurrentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }


    @Override
    public int getCount() {
        return VIEWCOUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
