/*
 * Sets up a CustomDatePickDialog to pick a single date and builds its starting Calendar. datePick
 * registers a listener that forwards single-date changes to the caller's IDatePickListener. It
 * then limits the year range and the end date before applying the default, which defaultTime
 * derives from a yyyy-MM-dd string.
 */
package com.rensavio.mvp.widget.customdialog;

import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.privano.util.TimeUtil;

import java.util.Calendar;

public class CustomDatePick {
    public static void datePick(CustomDatePickDialog context, int mMinYear, int mMaxYear, Calendar maxDate, IDatePickListener mDatePickListener) {
        context.setOnTimeChangeListener(new CustomDatePickDialog.OnTimeChangeListener() {
            @Override
            public void onChange(DialogFragment dialog, int year, int monthOf, int dayOf) {
                mDatePickListener.onResult(dialog, year, monthOf, dayOf);
            }

            @Override
            public void onAllChange(DialogFragment dialog, int startYear, int startMonth, int startDay, int endYear, int endMonth) {

            }

        });
        context.setLimitTime(mMinYear, mMaxYear);
        // The current moment is passed as the latest end date allowed.
        context.setLimitCanSelectOfEndTime(Calendar.getInstance());
        // A failure while applying the default is only printed, so the listener and limits set
        // above stay in place.
        try {
            context.setDefaultTime(maxDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Calendar defaultTime(String time) {
        // This stays null when a non-empty string fails to parse, so callers can get null back.
        Calendar calendar = null;
        if (!TextUtils.isEmpty(time)) {
            Calendar instance = Calendar.getInstance();
            try {
                instance.setTimeInMillis(TimeUtil.getUTC(time, "yyyy-MM-dd"));
                calendar = instance;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Null or empty input falls back to the current time.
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
    }

}
