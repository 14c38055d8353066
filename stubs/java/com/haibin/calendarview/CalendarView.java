// Stand-in for haibin CalendarView (com.haibin.calendarview): a month grid of days. Today is
// selected at first and reported once (isClick false) when the date listener is registered;
// paging and scrollToCalendar report the new day with isClick false, a tap with isClick true.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * A fixed grid here; unlike the library, months do not page by swiping, only through scrollToPre,
 * scrollToNext or scrollToCalendar.
 */
public class CalendarView extends FrameLayout {

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    private final java.util.Calendar mToday = java.util.Calendar.getInstance();
    private final java.util.Calendar mSelected = java.util.Calendar.getInstance();
    private final GridLayout mGrid;
    private OnYearChangeListener mYearListener;
    private OnMonthChangeListener mMonthListener;
    private OnDateSelectedListener mDateListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGrid = new GridLayout(context);
        mGrid.setColumnCount(7);
        addView(mGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showMonth();
    }

    public int getCurYear() {
        return mToday.get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return mToday.get(java.util.Calendar.MONTH) + 1;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthListener = listener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mDateListener = listener;
        if (listener != null) {
            listener.onDateSelected(selected(), false);
        }
    }

    public void scrollToCalendar(int year, int month, int day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        select(c, false);
    }

    /** Shows the month before and selects its first day. */
    public void scrollToPre() {
        scrollToCalendar(mSelected.get(java.util.Calendar.YEAR), mSelected.get(java.util.Calendar.MONTH), 1);
    }

    /** Shows the month after and selects its first day. */
    public void scrollToNext() {
        scrollToCalendar(mSelected.get(java.util.Calendar.YEAR), mSelected.get(java.util.Calendar.MONTH) + 2, 1);
    }

    private Calendar selected() {
        return new Calendar(mSelected.get(java.util.Calendar.YEAR), mSelected.get(java.util.Calendar.MONTH) + 1,
                mSelected.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private void select(java.util.Calendar c, boolean isClick) {
        int oldYear = mSelected.get(java.util.Calendar.YEAR);
        int oldMonth = mSelected.get(java.util.Calendar.MONTH);
        mSelected.setTimeInMillis(c.getTimeInMillis());
        showMonth();
        int year = mSelected.get(java.util.Calendar.YEAR);
        if (year != oldYear && mYearListener != null) {
            mYearListener.onYearChange(year);
        }
        if ((year != oldYear || mSelected.get(java.util.Calendar.MONTH) != oldMonth) && mMonthListener != null) {
            mMonthListener.onMonthChange(year, mSelected.get(java.util.Calendar.MONTH) + 1);
        }
        if (mDateListener != null) {
            mDateListener.onDateSelected(selected(), isClick);
        }
    }

    private void showMonth() {
        mGrid.removeAllViews();
        final java.util.Calendar day = (java.util.Calendar) mSelected.clone();
        day.set(java.util.Calendar.DAY_OF_MONTH, 1);
        int cell = getResources().getDisplayMetrics().widthPixels / 7;
        for (int i = 1 - day.get(java.util.Calendar.DAY_OF_WEEK); i < day.getActualMaximum(java.util.Calendar.DAY_OF_MONTH); i++) {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setMinimumHeight(cell * 3 / 4);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = cell;
            mGrid.addView(text, lp);
            if (i < 0) {
                continue;
            }
            final int d = i + 1;
            text.setText(String.valueOf(d));
            if (d == mSelected.get(java.util.Calendar.DAY_OF_MONTH)) {
                text.setTextColor(Color.WHITE);
                text.setBackgroundColor(0xff4fc1e9);
            }
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    day.set(java.util.Calendar.DAY_OF_MONTH, d);
                    select(day, true);
                }
            });
        }
    }
}
