/*
 * Supplies rows of MemberListBean names to a TosAdapterView wheel and restyles them around the
 * selected position. getView styles each row by its distance from seletedIndex. onItemSelected
 * stores the new index and restyles the already created children at offsets -2 to +2, so both
 * paths use the same three sizes and colours.
 */
package com.rensavio.mvp.ui.bloodsugar;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privano.BaseApplication;
import com.privano.tnb.R;
import com.rensavio.guides.wheelview.TosAdapterView;

import java.util.List;

public class SugarSelectAdapter extends BaseAdapter implements TosAdapterView.OnItemSelectedListener {
    private List<MemberModel.MemberListBean> list;
    TextView tv_text;
    /**
     * seletedIndex starts at 0, so before any selection the first row is styled as selected and
     * the second as its neighbour.
     */
    int seletedIndex;


    public SugarSelectAdapter() {
    }

    public void setList(List<MemberModel.MemberListBean> list) {
        this.list = list;
    }

    public List<MemberModel.MemberListBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows; getView still dereferences list, so it relies on this
        // count.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers reach an entry through
        // getList().get(position) instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.sugar_select_item, null);
        }
        tv_text = (TextView) convertView.findViewById(R.id.tv_text);
        tv_text.setText(list.get(position).getMemberName());
        // Example: with seletedIndex 3, row 3 gets black at size 20, rows 2 and 4 get #333333 at
        // size 18, and every other row gets #666666 at size 16.
        if (position == seletedIndex) {
            tv_text.setTextColor(Color.parseColor("#000000"));
            tv_text.setTextSize(20);
        } else if (position == seletedIndex - 1 || position == seletedIndex + 1) {
            tv_text.setTextColor(Color.parseColor("#333333"));
            tv_text.setTextSize(18);
        } else {
            tv_text.setTextColor(Color.parseColor("#666666"));
            tv_text.setTextSize(16);
        }
        return convertView;
    }

    public int getSeletedIndex() {
        return seletedIndex;
    }

    public void setSeletedIndex(int seletedIndex) {
        this.seletedIndex = seletedIndex;
    }

    @Override
    public void onItemSelected(TosAdapterView<?> parent, View selectedView, int position, long id) {
        setSeletedIndex(position);
        // Each offset is in its own try, so an exception at one offset, such as a null child from
        // getChildAt near the edges, does not skip the others.
        try {
            ((TextView) parent.getChildAt(seletedIndex).findViewById(R.id.tv_text)).setTextSize(20);
            ((TextView) parent.getChildAt(seletedIndex).findViewById(R.id.tv_text)).setTextColor(Color.parseColor("#000000"));
        } catch (Exception e) {

        }


        try {
            ((TextView) parent.getChildAt(seletedIndex - 1).findViewById(R.id.tv_text)).setTextSize(18);
            ((TextView) parent.getChildAt(seletedIndex - 1).findViewById(R.id.tv_text)).setTextColor(Color.parseColor("#333333"));
        } catch (Exception e) {

        }

        try {
            ((TextView) parent.getChildAt(seletedIndex + 1).findViewById(R.id.tv_text)).setTextSize(18);
            ((TextView) parent.getChildAt(seletedIndex + 1).findViewById(R.id.tv_text)).setTextColor(Color.parseColor("#333333"));
        } catch (Exception e) {

        }

        try {
            ((TextView) parent.getChildAt(seletedIndex - 2).findViewById(R.id.tv_text)).setTextSize(16);
            ((TextView) parent.getChildAt(seletedIndex - 2).findViewById(R.id.tv_text)).setTextColor(Color.parseColor("#666666"));
        } catch (Exception e) {

        }

        try {
            ((TextView) parent.getChildAt(seletedIndex + 2).findViewById(R.id.tv_text)).setTextSize(16);
            ((TextView) parent.getChildAt(seletedIndex + 2).findViewById(R.id.tv_text)).setTextColor(Color.parseColor("#666666"));
        } catch (Exception e) {

        }



    }

    @Override
    public void onNothingSelected(TosAdapterView<?> parent) {

    }
}
