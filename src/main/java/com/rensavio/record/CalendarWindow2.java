package com.rensavio.record;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensavio.mvp.ui.personalcenter.mytask.CalendarView2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A month calendar dropped below the title bar to pick a day; "<" and ">" change the month.
 */
public class CalendarWindow2 extends PopupWindow {
    private final Calendar month = Calendar.getInstance();
    private final TextView title;
    private final ArrayAdapter<String> adapter;
    private CalendarView2.OnChoiceCalendarListener listener;

    public CalendarWindow2(Context context) {
        super(new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        LinearLayout root = (LinearLayout) getContentView();
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout head = new LinearLayout(context);
        TextView last = cell(context, "<"), next = cell(context, ">");
        title = cell(context, "");
        head.addView(last, new LinearLayout.LayoutParams(0, 120, 1));
        head.addView(title, new LinearLayout.LayoutParams(0, 120, 3));
        head.addView(next, new LinearLayout.LayoutParams(0, 120, 1));
        root.addView(head);
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setGravity(Gravity.CENTER);
                v.setTextColor(Color.parseColor(position < 7 ? "#999999" : "#333333"));
                return v;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String day = adapter.getItem(position);
                if (position >= 7 && !day.isEmpty() && listener != null) {
                    Calendar c = (Calendar) month.clone();
                    c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
                    listener.onItemChoice(c, position, false);
                }
            }
        });
        root.addView(grid);
        last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, -1);
                fill();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, 1);
                fill();
            }
        });
        fill();
    }

    public CalendarWindow2(Context context, Activity activity) {
        this(activity);
    }

    public void setOnChoiceCalendarListener(CalendarView2.OnChoiceCalendarListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    private static TextView cell(Context context, String text) {
        TextView v = new TextView(context);
        v.setText(text);
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.parseColor("#333333"));
        return v;
    }

    /** Week-day names, blanks up to the first day, then the days of the month. */
    private void fill() {
        month.set(Calendar.DAY_OF_MONTH, 1);
        title.setText(String.format(Locale.US, "%d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1));
        List<String> days = new ArrayList<>();
        for (String w : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            days.add(w);
        }
        for (int i = 1; i < month.get(Calendar.DAY_OF_WEEK); i++) {
            days.add("");
        }
        for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            days.add(String.valueOf(d));
        }
        adapter.clear();
        adapter.addAll(days);
    }
}
