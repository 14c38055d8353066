/*
 * A header row and a seven-column grid are built, and the grid's adapter holds plain strings:
 * seven weekday labels, blank cells, then the day numbers of the month held in month. fill
 * rebuilds that list from month, and the arrow buttons shift month by one before calling it.
 * setMeasureDays swaps the set the grid reads when it colours each cell. A tap on a day cell turns
 * its number back into a date in the shown month and hands it to the listener, along with whether
 * that date is in the set.
 */
package com.rensavio.mvp.ui.personalcenter.mytask;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A month calendar: "<" and ">" change the month, days with a measurement are marked green, and a
 * tap on a day reports it.
 */
public class CalendarView2 extends LinearLayout {
    /**
     * fill always moves this to day 1; day() works on a clone, so taps never move the shown month.
     */
    private final Calendar month = Calendar.getInstance();
    /**
     * Keys are compared with %tF output, so they must be zero-padded year-month-day strings.
     */
    private final Set<String> measureDays = new HashSet<>();
    private final TextView title;
    private final ArrayAdapter<String> adapter;
    private OnChoiceCalendarListener listener;

    public interface OnChoiceCalendarListener {
        /** A day was tapped; hasMeasure: the day has a measurement. */
        void onItemChoice(Calendar calendar, int position, boolean hasMeasure);

        /** ">" was tapped; calendar is the month now shown, allowChoice: it is not a future month. */
        void onRightClick(Calendar calendar, boolean allowChoice);
    }

    public CalendarView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LinearLayout head = new LinearLayout(context);
        TextView last = cell(context, "<"), next = cell(context, ">");
        title = cell(context, "");
        head.addView(last, new LayoutParams(0, 120, 1));
        head.addView(title, new LayoutParams(0, 120, 3));
        head.addView(next, new LayoutParams(0, 120, 1));
        addView(head);
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setGravity(Gravity.CENTER);
                // Positions 0-6 are the weekday labels and stay grey; blank cells get the plain
                // colour but show no text, because hasMeasure returns false for an empty string.
                v.setTextColor(Color.parseColor(position < 7 ? "#999999" : hasMeasure(getItem(position)) ? "#2BB7A4" : "#333333"));
                return v;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String day = adapter.getItem(position);
                // Skips the label row and the leading blanks; without the isEmpty check,
                // Integer.parseInt in day() would throw on a blank cell.
                if (position >= 7 && !day.isEmpty() && listener != null) {
                    listener.onItemChoice(day(day), position, hasMeasure(day));
                }
            }
        });
        addView(grid);
        last.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, -1);
                fill();
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, 1);
                fill();
                if (listener != null) {
                    // The clone keeps the listener from moving the shown month. Since fill put
                    // month on day 1, allowChoice is true for the current month and earlier ones
                    // and false for any later month. Only ">" reports; "<" just redraws.
                    listener.onRightClick((Calendar) month.clone(), !month.after(Calendar.getInstance()));
                }
            }
        });
        // month starts as the current date, so the first fill shows the current month.
        fill();
    }

    public void setOnChoiceCalendarListener(OnChoiceCalendarListener listener) {
        this.listener = listener;
    }

    /** The days ("yyyy-MM-dd") that have a measurement. */
    public void setMeasureDays(Collection<String> days) {
        // The set is replaced, not added to; notifyDataSetChanged recolours the cells without
        // rebuilding the day list.
        measureDays.clear();
        measureDays.addAll(days);
        adapter.notifyDataSetChanged();
    }

    /**
     * Turns a day-number cell into a date in the shown month, e.g. cell "15" gives the fifteenth
     * of the month in the title.
     */
    private Calendar day(String day) {
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
        return c;
    }

    private boolean hasMeasure(String day) {
        // %tF formats the Calendar as yyyy-MM-dd, so cell "5" becomes a string ending in "-05" and
        // only padded keys can match.
        return !day.isEmpty() && measureDays.contains(String.format(Locale.US, "%tF", day(day)));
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
        // Setting day 1 first makes DAY_OF_WEEK below give the weekday the month starts on.
        month.set(Calendar.DAY_OF_MONTH, 1);
        title.setText(String.format(Locale.US, "%d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1));
        List<String> days = new ArrayList<>();
        for (String w : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            days.add(w);
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, matching labels that start on Sunday; a month
        // starting on a Wednesday (4) gets three blanks.
        for (int i = 1; i < month.get(Calendar.DAY_OF_WEEK); i++) {
            days.add("");
        }
        // getActualMaximum follows the month and year, so a leap-year February gets 29 cells.
        for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            days.add(String.valueOf(d));
        }
        // clear and addAll each notify the grid, which then redraws from the new list.
        adapter.clear();
        adapter.addAll(days);
    }
}
