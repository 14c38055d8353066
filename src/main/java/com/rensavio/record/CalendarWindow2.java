/*
 * Wraps a CalendarView2 as the content of a focusable, full-width popup. The popup passes the
 * day-choice listener on to that view and drops itself under a given anchor.
 */
package com.rensavio.record;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rensavio.mvp.ui.personalcenter.mytask.CalendarView2;

/**
 * A month calendar dropped below the title bar to pick a day; "<" and ">" change the month.
 */
public class CalendarWindow2 extends PopupWindow {

    public CalendarWindow2(Context context) {
        super(new CalendarView2(context, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background set together with setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    public CalendarWindow2(Context context, Activity activity) {
        // The calendar view is built with the activity as its context.
        this(activity);
    }

    public void setOnChoiceCalendarListener(CalendarView2.OnChoiceCalendarListener listener) {
        ((CalendarView2) getContentView()).setOnChoiceCalendarListener(listener);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
