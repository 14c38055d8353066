/*
 * Shows meal-record groups in a grouped RecyclerView, each group a meal period whose header gives
 * its name, icon and total kilocalories, and each child a food row with image, name, weight and
 * kilocalories. Child rows sit in a SlidingButtonView that reports its slid-open state back
 * through the IonSlidingButtonListener callbacks, and that state is kept in mMenu, so one open row
 * is tracked at a time. Taps on a row's content or its delete view go to an
 * IonSlidingViewClickListener with the group and child positions, except that a tap while a row is
 * open only closes that row. notifiChanger swaps in a new group list and rebinds.
 */
package com.rensavio.category.diet.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.privano.tnb.R;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.rensavio.category.diet.model.FoodIndexModel;
import com.rensavio.widget.RoundImageView;
import com.rensavio.widget.SlidingButtonView;
import com.tool.AppUtil;
import com.tool.ImageLoaderUtil;

import java.util.List;

/**
 * 选餐记录的拓展适配器
 */

public class GroupedListDeleteAdapter extends GroupedRecyclerViewAdapter implements SlidingButtonView.IonSlidingButtonListener {
    private final Context context;
    private List<FoodIndexModel.ListBeanX> mGroups;
    private IonSlidingViewClickListener mIDeleteBtnClickListener;

    /**
     * The row whose sliding menu is open, or null when none is; set by onMenuIsOpen and cleared by
     * closeMenu.
     */
    private SlidingButtonView mMenu = null;

    public GroupedListDeleteAdapter(Context context, List<FoodIndexModel.ListBeanX> mGroups) {
        super(context);
        this.context = context;
        this.mGroups = mGroups;

    }

    public List<FoodIndexModel.ListBeanX> getmGroups() {
        return mGroups;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_record_delete_listview;
    }

    /**
     * Must be set before any row is tapped, since both click handlers call it without a null
     * check.
     */
    public void setmIDeleteBtnClickListener(IonSlidingViewClickListener listener) {
        mIDeleteBtnClickListener = listener;
    }

    /**
     * Replaces the list reference rather than copying into it, then asks the base adapter to
     * rebind the groups.
     */
    public void notifiChanger(List<FoodIndexModel.ListBeanX> mGroups) {
        this.mGroups = mGroups;
        notifyDataChanged();

    }

    @Override
    public int getGroupCount() {
        if (mGroups != null) {
            Log.e("mGroups.size()====", mGroups.size() + "");
        }
        // A null list is treated as having no groups.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null child list counts as having no children.
        return mGroups == null ? 0 : (mGroups.get(groupPosition).getList() == null ? 0 : mGroups.get(groupPosition).getList().size());
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group gets a header whenever the list is non-empty; hasFooter gives none.
        return mGroups.size() == 0 ? false : true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.selection_record_delete_item_istview;
    }


    @Override
    public int getFooterLayout(int viewType) {

        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder h, int groupPosition) {
        // The first group's header hides the view with id view, while every later header shows it.
        if (groupPosition == 0) {
            h.setVisible(R.id.view, View.GONE);
        } else {
            h.setVisible(R.id.view, View.VISIBLE);
        }
        int timeQuantum = mGroups.get(groupPosition).getTimeQuantum();
        h.setText(R.id.heat, mGroups.get(groupPosition).getHeatSum() + "千卡");
        // timeQuantum 1 to 6 picks the title and icon; e.g. 4 shows "午餐加餐" with yshicon_15. Any
        // other value hides the ll_top block, leaving only the kilocalorie text set above.
        switch (timeQuantum) {
            default:
                h.setVisible(R.id.ll_top, View.GONE);
                // 1早餐2早餐加餐3午餐4午餐加餐5晚餐6晚餐加餐
                break;
            case 1:
                h.setVisible(R.id.ll_top, View.VISIBLE);
                h.setText(R.id.title, "早餐");
                h.setImageResource(R.id.icon, R.drawable.yshicon_12);
                break;
            case 2:
                h.setVisible(R.id.ll_top, View.VISIBLE);
                h.setText(R.id.title, "早餐加餐");
                h.setImageResource(R.id.icon, R.drawable.yshicon_13);
                break;
            case 3:
                h.setVisible(R.id.ll_top, View.VISIBLE);
                h.setText(R.id.title, "午餐");
                h.setImageResource(R.id.icon, R.drawable.yshicon_14);
                break;
            case 4:
                h.setVisible(R.id.ll_top, View.VISIBLE);
                h.setText(R.id.title, "午餐加餐");
                h.setImageResource(R.id.icon, R.drawable.yshicon_15);
                break;
            case 5:
                h.setVisible(R.id.ll_top, View.VISIBLE);
                h.setText(R.id.title, "晚餐");
                h.setImageResource(R.id.icon, R.drawable.yshicon_16);
                break;
            case 6:
                h.setVisible(R.id.ll_top, View.VISIBLE);
                h.setText(R.id.title, "晚餐加餐");
                h.setImageResource(R.id.icon, R.drawable.yshicon_17);
                break;

        }

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(final BaseViewHolder h, final int groupPosition, final int childPosition) {
        // Stretches the content part of the sliding row to the screen width given by AppUtil.
        h.get(R.id.layout_content).getLayoutParams().width = AppUtil.getScreenWidth(mContext);
        ((SlidingButtonView) h.get(R.id.slid_button)).setSlidingButtonListener(this);
        h.get(R.id.layout_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While any row is open, a tap only closes it and is not passed on as an item
                // click.
                if (menuIsOpen()) {
                    closeMenu();
                } else {
                    // The positions are those captured when this row was last bound.
                    mIDeleteBtnClickListener.onItemChildClick(view, groupPosition, childPosition);
                }
            }
        });
        FoodIndexModel.ListBeanX.ListBean bean = mGroups.get(groupPosition).getList().get(childPosition);
        ImageLoaderUtil.getInstance(context).displayImage(bean.getPicture(), ((RoundImageView) h.get(R.id.food_image)), ImageLoaderUtil.default_options);
        h.setText(R.id.tv_name, "" + bean.getName());
        h.setText(R.id.tv_heatNweight, bean.getWeight() + "克");
        h.setText(R.id.cal, bean.getCalorie() + "千卡");
        h.get(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                h.getLayoutPosition();
                mIDeleteBtnClickListener.onDeleteBtnCilck(view, groupPosition, childPosition);

            }
        });
    }

    /**
     * Precondition: mMenu is non-null, so callers check menuIsOpen first, as each call in this
     * class does.
     */
    public void closeMenu() {
        mMenu.closeMenu();
        mMenu = null;
    }

    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }
        return false;
    }


    @Override
    public void onMenuIsOpen(View view) {
        // Records the row that just opened; the view passed in must be a SlidingButtonView or the
        // cast throws.
        mMenu = (SlidingButtonView) view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // Touching a row other than the open one closes the open one; touching the open row itself
        // leaves it open.
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {
                closeMenu();
            }
        }

    }

    public interface IonSlidingViewClickListener {
        void onItemChildClick(View view, int groupPosition, int childPosition);

        void onDeleteBtnCilck(View view, int groupPosition, int childPosition);
    }
}
