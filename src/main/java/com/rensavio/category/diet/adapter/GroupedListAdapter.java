/*
 * Grouped recycler adapter listing meal records. Each group has a header showing the meal name,
 * icon and calorie total, followed by one row per food with picture, name, weight and calories.
 * Each row sits in a SlidingButtonView that can slide open to show a delete button. The adapter
 * tracks at most one open row in mMenu: a row reports itself when it opens, and touching another
 * row or tapping a row's content closes it first. Content and delete taps go, with the group and
 * child positions, to the listener set through setmIDeleteBtnClickListener.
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

public class GroupedListAdapter extends GroupedRecyclerViewAdapter implements SlidingButtonView.IonSlidingButtonListener {

    private final Context context;
    /**
     * The one sliding row currently open, or null when none is.
     */
    private SlidingButtonView mMenu = null;
    /**
     * Held by reference and replaced as a whole by notifiChanger.
     */
    private List<FoodIndexModel.ListBeanX> mGroups = null;
    private IonSlidingViewClickListener mIDeleteBtnClickListener;

    /**
     * Receives row taps and delete taps, each with the group and child positions bound when the
     * row was drawn.
     */
    public interface IonSlidingViewClickListener {
        void onItemChildClick(View view, int groupPostion, int childPosition);

        void onDeleteBtnCilck(View view, int groupPostion, int childPosition);
    }

    public GroupedListAdapter(Context context, List<FoodIndexModel.ListBeanX> mGroups) {
        super(context);
        this.context = context;
        this.mGroups = mGroups;

    }

    public List<FoodIndexModel.ListBeanX> getmGroups() {
        return mGroups;
    }

    public void setmIDeleteBtnClickListener(IonSlidingViewClickListener listener) {
        mIDeleteBtnClickListener = listener;
    }

    /**
     * Swaps in a new group list and refreshes every group through notifyDataChanged.
     */
    public void notifiChanger(List<FoodIndexModel.ListBeanX> groups) {
        mGroups = groups;
        notifyDataChanged();
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as zero groups.
        return mGroups == null ? 0 : mGroups.size();
    }


    @Override
    public int getChildrenCount(int i) {
        FoodIndexModel.ListBeanX onegroup = mGroups.get(i);
        Log.e("gchildrenroups==", "" + (onegroup.getList() == null ? 0 : onegroup.getList().size()));
        // A group whose food list is null counts as having zero children.
        return onegroup.getList() == null ? 0 : onegroup.getList().size();
    }

    @Override
    public boolean hasHeader(int i) {
        // Every group has a header; hasFooter below gives none.
        return true;
    }

    @Override
    public boolean hasFooter(int i) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.selection_record_item_istview;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_record_listview;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // type is the meal slot. Values outside 1 to 6 match no case and leave the title and icon
        // as the reused holder had them, while heat is set every time.
        int type = mGroups.get(groupPosition).getTimeQuantum();
        holder.setText(R.id.heat, mGroups.get(groupPosition).getHeatSum() + "千卡");
        // 按餐次（1~6）设置标题和图标
        switch (type) {
            case 1:
                holder.setText(R.id.title, "早餐");
                holder.setImageResource(R.id.icon, R.drawable.yshicon_12);
                break;
            case 2:
                holder.setText(R.id.title, "早餐加餐");
                holder.setImageResource(R.id.icon, R.drawable.yshicon_13);
                break;
            case 3:
                holder.setText(R.id.title, "午餐");
                holder.setImageResource(R.id.icon, R.drawable.yshicon_14);
                break;
            case 4:
                holder.setText(R.id.title, "午餐加餐");
                holder.setImageResource(R.id.icon, R.drawable.yshicon_15);
                break;
            case 5:
                holder.setText(R.id.title, "晚餐");
                holder.setImageResource(R.id.icon, R.drawable.yshicon_16);
                break;
            case 6:
                holder.setText(R.id.title, "晚餐加餐");
                holder.setImageResource(R.id.icon, R.drawable.yshicon_17);
                break;
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(final BaseViewHolder holder, final int groupPosition, final int childPosition) {
        final FoodIndexModel.ListBeanX.ListBean child =
                mGroups.get(groupPosition).getList().get(childPosition);
        ImageLoaderUtil.getInstance(context).displayImage(child.getPicture(), (RoundImageView) holder.get(R.id.food_image), ImageLoaderUtil.default_options);
        holder.setText(R.id.tv_name, "" + child.getName());
        holder.setText(R.id.tv_heatNweight, child.getWeight() + "克");
        holder.setText(R.id.cal, child.getCalorie() + "千卡");
        // Sets the content width to the screen width on every bind, whatever the layout file
        // gives.
        holder.get(R.id.layout_content).getLayoutParams().width = AppUtil.getScreenWidth(mContext);
        ((SlidingButtonView) holder.get(R.id.slid_button)).setSlidingButtonListener(this);
        holder.get(R.id.layout_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while any row is open only closes that row; the listener is told only when
                // none is open.
                if (menuIsOpen()) {
                    closeMenu();
                } else {
                    if (mIDeleteBtnClickListener != null) {
                        mIDeleteBtnClickListener.onItemChildClick(v, groupPosition, childPosition);
                    }
                }
            }
        });
        holder.get(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.getLayoutPosition();
                if (mIDeleteBtnClickListener != null) {
                    // Passes the group and child positions captured when this row was bound.
                    mIDeleteBtnClickListener.onDeleteBtnCilck(v, groupPosition, childPosition);
                }
            }
        });
    }

    /**
     * Closes the tracked row and clears it. Both calls in this adapter check menuIsOpen first.
     */
    public void closeMenu() {
        mMenu.closeMenu();
        mMenu = null;
    }

    /**
     * Open means a row has reported through onMenuIsOpen and has not since been closed through
     * closeMenu.
     */
    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }
        return false;
    }

    @Override
    public void onMenuIsOpen(View view) {
        // A SlidingButtonView calls this when it opens; the newest open row replaces the stored
        // one.
        mMenu = (SlidingButtonView) view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // A touch on a different row closes the open one; touching the open row itself leaves it
        // open.
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }
}
