package com.rensavio.mvp.ui.login.launcher;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.guides.wheelview.TosAdapterView;

import java.util.List;

/**
 * Wheel adapter for text rows, styled by distance from the selected row like TimerSelectAdapter:
 * the selected row 20 and #000000, its neighbours 18 and #333333, all others 16 and #666666.
 */
public class WheelSelectAdapter extends BaseAdapter implements TosAdapterView.OnItemSelectedListener {

    private Context mContext;
    private List<String> list;
    int seletedIndex;

    public WheelSelectAdapter(Context context, List<String> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sugar_select_item, null);
        }
        TextView tv_text = (TextView) convertView.findViewById(R.id.tv_text);
        tv_text.setText(list.get(position));
        style(tv_text, position);
        return convertView;
    }

    private void style(TextView tv, int position) {
        int d = Math.abs(position - seletedIndex);
        tv.setTextColor(Color.parseColor(d == 0 ? "#000000" : d == 1 ? "#333333" : "#666666"));
        tv.setTextSize(d == 0 ? 20 : d == 1 ? 18 : 16);
    }

    public int getSeletedIndex() {
        return seletedIndex;
    }

    public void setSeletedIndex(int seletedIndex) {
        this.seletedIndex = seletedIndex;
    }

    @Override
    public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
        setSeletedIndex(position);
        // Restyles the selected row and the two rows on each side; a missing child (past either
        // end) is skipped.
        for (int i = position - 2; i <= position + 2; i++) {
            View child = parent.getChildAt(i);
            if (child != null) {
                style((TextView) child.findViewById(R.id.tv_text), i);
            }
        }
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> parent) {
    }
}
