/*
 * Feeds a sectioned list from a list of groups: section i is data.get(i) with the header
 * LEVELS[i]. Headers and rows are both bare TextViews built by one helper.
 */
package com.rensavio.category.sport.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensavio.category.sport.model.Exercise;
import com.rensavio.widget.SectionedBaseAdapter;

import java.util.List;

/**
 * Exercise types in four groups by intensity (level 1..4): a header per group, then its exercises.
 */
public class NewSportAdapter extends SectionedBaseAdapter {
    /**
     * Indexed by section, so data must hold at most four groups, in level order.
     */
    private static final String[] LEVELS = {"轻度运动", "中度运动", "中高强度运动", "高强度运动"};
    private final List<List<Exercise>> data;
    private final Context context;

    public NewSportAdapter(List<List<Exercise>> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public Object getItem(int section, int position) {
        return data.get(section).get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // Position within its section, so ids repeat across sections.
        return position;
    }

    @Override
    public int getSectionCount() {
        return data.size();
    }

    @Override
    public int getCountForSection(int section) {
        return data.get(section).size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        Exercise exercise = data.get(section).get(position);
        // Row text is the exercise name, four spaces, and then the calories for thirty minutes.
        return text(convertView, exercise.name + "    " + exercise.caloriesThirtyMinutes + "千卡/30分钟", Color.WHITE);
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        return text(convertView, LEVELS[section], Color.parseColor("#F2F2F2"));
    }

    private TextView text(View convertView, String text, int background) {
        // Any TextView is reused, whether it was a header or a row, so every property is set again
        // below and nothing carries over from its last use.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Padding values are pixels, not dp.
        view.setPadding(40, 30, 40, 30);
        view.setTextColor(Color.parseColor("#333333"));
        view.setBackgroundColor(background);
        view.setText(text);
        return view;
    }
}
