/*
 * Lists monthly summary reports grouped under year headers. Each Year section counts its header in
 * getItemCount, and its getItem(0) is the year string. getCount, getItem and getItemViewType map a
 * flat position to a section with a running offset. getView draws a year header or a month row
 * from that mapping.
 */
package com.rensavio.mvp.ui.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.mvp.model.personalcenter.MonthReportModel.Month;
import com.rensavio.mvp.model.personalcenter.MonthReportModel.Year;

import java.util.ArrayList;

public class MonthReportCategoryAdapter extends BaseAdapter {
    private final static int TYPE_CATEGORY_ITEM = 0;

    private final static int TYPE_ITEM = 1;

    private LayoutInflater mInflater;

    /**
     * Each Year's getItemCount includes its header, so a year with two months reports 3.
     */
    private ArrayList<Year> mListData;


	public MonthReportCategoryAdapter(Context context, ArrayList<Year> listData) {
		mListData = listData;
		mInflater = LayoutInflater.from(context);
	}

    @Override
    public int getCount() {
        // Sums all section sizes, headers included; a null list gives 0.
        int count = 0;
        if (mListData != null) {
            for (Year year : mListData) {
                count += year.getItemCount();
            }
        }
        return count;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Year headers are disabled so only month rows respond to clicks; this works because
        // areAllItemsEnabled returns false.
        return getItemViewType(position) != TYPE_CATEGORY_ITEM;
    }

    @Override
    public Object getItem(int position) {
        // Subtracts section sizes until the index fits. With sizes 2 and 3, position 3 gives the
        // second year's getItem(1), its first month.
        int offset = 0;
        if (mListData != null && position >= 0 && position <= getCount()) {
            for (Year year : mListData) {
                int size = year.getItemCount();
                if (position - offset < size) {
                    return year.getItem(position - offset);
                }
                offset += size;
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With sizes 2 and 3, positions 0 and 2 start a section and are headers; the rest are
        // month rows.
        int offset = 0;
        if (mListData != null && position >= 0 && position <= getCount()) {
            for (Year year : mListData) {
                int size = year.getItemCount();
                if (position - offset == 0) {
                    return TYPE_CATEGORY_ITEM;
                }
                offset += size;
            }
        }

        return TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        // The holder is only filled in the item branch. Since the two view types keep separate
        // recycle pools, the tag read there always belongs to a month-row layout.
        ViewHolder mHolder = null;
        switch (type) {
            case TYPE_CATEGORY_ITEM:

                if (convertView == null) {
                    convertView = mInflater.inflate(
                            R.layout.month_report_category_name, null);
                }
                TextView tvYear = (TextView) convertView
                        .findViewById(R.id.tv_year);
                String year = (String) getItem(position);
                // Appends the character for "year" to the year string.
                tvYear.setText(year + "年");


                break;
            case TYPE_ITEM:
                if (convertView == null) {
                    convertView = mInflater.inflate(
                            R.layout.month_report_category_item, null);
                    mHolder = new ViewHolder();
                    mHolder.content = (TextView) convertView
                            .findViewById(R.id.tv_item);
                    mHolder.view = convertView.findViewById(R.id.view_1);
                    convertView.setTag(mHolder);
                } else {
                    mHolder = (ViewHolder) convertView.getTag();
                }
                Month model = (Month) getItem(position);
                // Takes the part after the first dash, so a month value whose second
                // dash-separated part is 07 shows "07" plus the "month's monthly summary" label.
                // The value must contain a dash.
                mHolder.content.setText(model.getMonth().split("-")[1] + "月份 月度总结");

                // The spacer view_1 is shown only under the final row of the whole list.
                if (position == getCount() - 1) {
                    mHolder.view.setVisibility(View.VISIBLE);
                } else {
                    mHolder.view.setVisibility(View.GONE);
                }

                break;
        }
        return convertView;
    }

    private class ViewHolder {
        TextView content;
        View view;
    }

}
