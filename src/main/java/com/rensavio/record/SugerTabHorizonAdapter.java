/*
 * Feeds a list view one TextView per string in tabs. Every row uses one colour, fixed at
 * construction from the record's level.
 */
package com.rensavio.record;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The chosen reasons of a blood-sugar record as tags, coloured by its level (1 low blue, 5 high red,
 * otherwise green).
 */
public class SugerTabHorizonAdapter extends BaseAdapter {
    private final Context context;
    private final String[] tabs;
    private final int color;

    public SugerTabHorizonAdapter(Context context, String[] tabs, int level) {
        this.context = context;
        this.tabs = tabs;
        // Only levels 1 and 5 are singled out; 2, 3, 4 or any other value falls to green.
        color = Color.parseColor(level == 1 ? "#42a1ff" : level == 5 ? "#ff7350" : "#70c248");
    }

    @Override
    public int getCount() {
        // An empty array shows no tags, and a null one throws here.
        return tabs.length;
    }

    @Override
    public Object getItem(int position) {
        return tabs[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast and reused. Text, colour, size and padding are all set again
        // each time, so no earlier tag shows through.
        TextView v = convertView == null ? new TextView(context) : (TextView) convertView;
        v.setText(tabs[position]);
        v.setTextColor(color);
        v.setTextSize(13);
        v.setPadding(20, 8, 20, 8);
        return v;
    }
}
