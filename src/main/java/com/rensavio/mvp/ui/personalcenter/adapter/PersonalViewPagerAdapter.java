/*
 * Builds one statistics page per SugarCountListBean for a ViewPager and, once in the constructor,
 * fills the indicator layout with matching dots. Each page is inflated on demand, filled from its
 * bean and added to the container. The page view also serves as the key object, and destroyItem
 * removes it again.
 */
package com.rensavio.mvp.ui.personalcenter.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.mvp.model.personalcenter.PersonalIndexModel;

import java.util.List;

/**
 * Pages of the personal centre's sugar statistics, one per SugarCountListBean: the period text, the
 * high / normal / low counts with their share of the total as bars, and the hemoglobin value. Puts
 * one indicator dot per page into the indicator layout, the first one selected.
 */
public class PersonalViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<PersonalIndexModel.SugarCountListBean> mList;

    public PersonalViewPagerAdapter(Context context, ViewGroup indicatorLayout, List<PersonalIndexModel.SugarCountListBean> list, FragmentActivity activity) {
        mContext = context;
        mList = list;
        // Clearing first keeps the dot count equal to the list size when a new adapter is built on
        // the same layout.
        indicatorLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            ImageView dot = new ImageView(context);
            dot.setPadding(6, 0, 6, 0);
            // Only the first dot gets the selected drawable; no code here changes the dots when
            // pages are swiped.
            dot.setImageResource(i == 0 ? R.drawable.shape_solid_green_circle : R.drawable.shape_solid_greens_circle);
            indicatorLayout.addView(dot);
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PersonalIndexModel.SugarCountListBean bean = mList.get(position);
        View view = LayoutInflater.from(mContext).inflate(R.layout.personal_sugar_count_item, container, false);
        ((TextView) view.findViewById(R.id.tv_count_text)).setText(bean.getCountText() == null ? "" : bean.getCountText());
        // Counts are cast to int, so anything under 1, such as 0 or 0.5, shows "- -". The bar
        // shows count/total×100 truncated, so 3 of 12 gives 25, and a zero total gives 0 instead
        // of dividing by zero.
        setBar(view, R.id.tv_count_high, R.id.pb_count_high, bean.getHighCount(), bean.getTotalCount());
        setBar(view, R.id.tv_count_normal, R.id.pb_count_normal, bean.getNormalCount(), bean.getTotalCount());
        setBar(view, R.id.tv_count_low, R.id.pb_count_low, bean.getLowCount(), bean.getTotalCount());
        ((TextView) view.findViewById(R.id.tv_hemoglobin)).setText(TextUtils.isEmpty(bean.getHemoglobinValue()) ? "- -" : bean.getHemoglobinValue() + "%");
        // The view is added before it is returned; destroyItem removes that same object.
        container.addView(view);
        return view;
    }

    /** Count as text ("- -" for none) and its share of the total in percent. */
    private void setBar(View page, int textId, int barId, double count, double total) {
        ((TextView) page.findViewById(textId)).setText((int) count > 0 ? (int) count + "" : "- -");
        ((ProgressBar) page.findViewById(barId)).setProgress(total > 0 ? (int) (count / total * 100.0) : 0);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
