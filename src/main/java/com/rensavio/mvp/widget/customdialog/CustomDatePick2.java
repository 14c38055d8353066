/*
 * Sets up the dialog the same way as CustomDatePick but also forwards range changes. onAllChange
 * is passed to onResultMore with the start date and the end year and month, but no end day.
 * datePick wires the listener, sets the year limits and the current time as the end limit, then
 * applies the default Calendar that defaultTime derives from a yyyy-MM-dd string.
 */
package com.rensavio.mvp.widget.customdialog;

import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.privano.util.TimeUtil;

import java.util.Calendar;

public class CustomDatePick2 {
    public static void datePick(CustomDatePickDialog context, int mMinYear, int mMaxYear, Calendar maxDate, IDatePickListener mDatePickListener) {
        context.setOnTimeChangeListener(new CustomDatePickDialog.OnTimeChangeListener() {
            @Override
            public void onChange(DialogFragment dialog, int year, int monthOf, int dayOf) {
                mDatePickListener.onResult(dialog, year, monthOf, dayOf);
            }

            @Override
            public void onAllChange(DialogFragment dialog, int startYear, int startMonth, int startDay, int endYear, int endMonth) {
                // The range is forwarded as received, with its end reported only to year and
                // month.
                mDatePickListener.onResultMore(dialog, startYear, startMonth, startDay, endYear, endMonth);
            }

        });
        context.setLimitTime(mMinYear, mMaxYear);
        context.setLimitCanSelectOfEndTime(Calendar.getInstance());
        // Exceptions from applying the default are printed and swallowed, leaving the listener and
        // limits already set.
        try {
            context.setDefaultTime(maxDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static Calendar defaultTime(String time) {
        Calendar calendar = null;
        // Parsing goes through TimeUtil.getUTC with the yyyy-MM-dd pattern. A parse failure leaves
        // the result null, while null or empty input yields the current time.
        if (!TextUtils.isEmpty(time)) {
            Calendar instance = Calendar.getInstance();
            try {
                instance.setTimeInMillis(TimeUtil.getUTC(time, "yyyy-MM-dd"));
                calendar = instance;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                calendar = Calendar.getInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return calendar;
    }

    public interface IDatePickListener {
        void onResult(DialogFragment dialog, int year, int monthOf, int dayOf);

        /**
         * Receives a range made of a start year, month and day plus an end year and month.
         */
        void onResultMore(DialogFragment dialog, int startYear, int startMonth, int startDay, int endYear, int endMonth);
    }

}
