/*
 * Popup that shows earlier searches and popular keywords as tappable chips in two FlowLayouts. The
 * owner creates it, fills it through initHistoryData and initHotData, and registers a
 * SearchListenr with addSearListenr. One shared click listener maps each chip back to its string
 * through a stored index and passes the string to itemClick. The clear button calls onClearClick.
 * Clicks are ignored while no listener is set.
 */
package com.rensavio.category.diet.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.category.drug.widget.FlowLayout;
import com.tool.UITool;

import java.util.List;

public class FoodSearchPopupWindow extends PopupWindow {

    private Context mContext;
    private SearchListenr mSearchListenr;
    private FlowLayout flowLayoutHistory;
    private FlowLayout flowLayoutHot;
    private List<String> mHotList;
    private List<String> mHistoryList;
    private View history_item;


    public FoodSearchPopupWindow(Context context) {
        // The content fills the width and wraps its height. The popup is built focusable and then
        // made non-focusable, so showing it does not take input focus from the window below.
        super(LayoutInflater.from(context).inflate(R.layout.food_search_pop, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        initView(getContentView());
        setFocusable(false);
        // mContext is set only here, and the init*Data methods build TextViews from it, so they
        // must be called after construction. initView does not need it.
        mContext = context;
    }

    private void initView(View view) {
        flowLayoutHistory = (FlowLayout) view.findViewById(R.id.flowLayout_history);
        flowLayoutHot = (FlowLayout) view.findViewById(R.id.flowLayout_hot);
        history_item = view.findViewById(R.id.history_item);
        // mOnclick is a field initializer, which runs after super() and before this constructor
        // body, so it is already assigned here.
        view.findViewById(R.id.clear).setOnClickListener(mOnclick);
    }

    /**
     * Adds one chip per entry without removing chips from earlier calls, and keeps data as the
     * lookup list for clicks. All chips share the id tv_history_name, and each chip's position is
     * stored as a tag under that id. For example, with data ["rice","egg"], tapping the second
     * chip reads tag 1 and reports "egg". Null or empty data hides the history header and layout.
     */
    public void initHistoryData(List<String> data) {
        if (data != null && data.size() > 0) {
            history_item.setVisibility(View.VISIBLE);
            flowLayoutHistory.setVisibility(View.VISIBLE);
            mHistoryList = data;
            for (int i = 0; i < data.size(); i++) {
                TextView textView = new TextView(mContext);
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins are raw pixels, while padding is converted from dp.
                params.setMargins(30, 32, 0, 0);
                textView.setPadding(UITool.dip2px(mContext, 15), UITool.dip2px(mContext, 10), UITool.dip2px(mContext, 15), UITool.dip2px(mContext, 10));
                textView.setTextSize(15f);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setBackgroundResource(R.drawable.rect_round_bg_gray_color);
                textView.setLayoutParams(params);
                textView.setText(data.get(i));
                textView.setId(R.id.tv_history_name);
                textView.setTag(R.id.tv_history_name,i);
                textView.setOnClickListener(mOnclick);
                flowLayoutHistory.addView(textView);
            }
        } else {
            history_item.setVisibility(View.GONE);
            flowLayoutHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Builds chips the same way as initHistoryData, but with tv_hot_name and narrower horizontal
     * padding. Null or empty data leaves the hot section and mHotList as they were instead of
     * hiding anything.
     */
    public void initHotData(List<String> data) {
        if (data != null && data.size() > 0) {
            mHotList = data;
            for (int i = 0; i < data.size(); i++) {
                TextView textView = new TextView(mContext);
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(30, 32, 0, 0);
                textView.setPadding(UITool.dip2px(mContext, 12), UITool.dip2px(mContext, 10), UITool.dip2px(mContext, 12), UITool.dip2px(mContext, 10));
                textView.setTextSize(15f);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setBackgroundResource(R.drawable.rect_round_bg_gray_color);
                textView.setLayoutParams(params);
                textView.setText(data.get(i));
                textView.setId(R.id.tv_hot_name);
                textView.setTag(R.id.tv_hot_name,i);
                flowLayoutHot.addView(textView);
                textView.setOnClickListener(mOnclick);
            }
        }
    }

    private View.OnClickListener mOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id decides the section, and the tag index is looked up in the list stored by the
            // matching init call.
            int id = v.getId();
            if (id == R.id.tv_history_name) {
                    int indexH = (int)v.getTag(R.id.tv_history_name);
                    if (mHistoryList != null && mHistoryList.size() > 0) {
                       String name =mHistoryList.get(indexH);
                        if (mSearchListenr != null)
                            mSearchListenr.itemClick(name);
                    }
            } else if (id == R.id.tv_hot_name) {
                    int indexT = (int)v.getTag(R.id.tv_hot_name);
                    if (mHotList != null && mHotList.size() > 0) {
                        String name =mHotList.get(indexT);
                        if (mSearchListenr != null)
                            mSearchListenr.itemClick(name);
                    }
            } else if (id == R.id.clear) {
                    if (mSearchListenr != null)
                        mSearchListenr.onClearClick();
            }
        }
    };


    public void addSearListenr(SearchListenr searchListenr) {
        mSearchListenr = searchListenr;
    }

    /**
     * itemClick receives the tapped chip's text from either section. onClearClick fires for the
     * clear button.
     */
    public interface SearchListenr {
        void itemClick(String foodName);

        void onClearClick();
    }

}
