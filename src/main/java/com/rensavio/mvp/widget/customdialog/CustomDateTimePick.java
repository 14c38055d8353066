/*
 * Configures a CustomDateTimePickDialog for picking a time that is not in the future. timePick
 * installs a listener that shows a toast for later times and forwards every other time to
 * ITimePickListener. It then passes the default time, limits and title to the dialog. Showing the
 * dialog is left to the caller.
 */
package com.rensavio.mvp.widget.customdialog;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.privano.tnb.R;

import java.util.Calendar;

public class CustomDateTimePick {

    public static void timePick(CustomDateTimePickDialog dateTimePickDialog, long startTime, long endTime, Calendar calendar, String title, final Context context, final ITimePickListener listener) {
        dateTimePickDialog.setOnDateTimeChangeListener(new CustomDateTimePickDialog.OnDateTimeChangeListener() {
            @Override
            public void onChange(DialogFragment dlg, Calendar calendar) {
                // Compares times to the millisecond, so a selection equal to now passes. Only a
                // strictly later time is rejected, and in that case onResult is not called.
                long cur = Calendar.getInstance().getTimeInMillis();
                long selected = calendar.getTimeInMillis();

                // A time in the future is rejected
                if (cur < selected) {
                    String msg = context.getResources().getString(R.string.txt_date_choose_limit);
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                } else {
                    listener.onResult(dlg, calendar);
                }
            }
        });

        dateTimePickDialog.setDefaultTime(calendar);
        dateTimePickDialog.setLimitTime(startTime, endTime);
        dateTimePickDialog.setTitle(title);


    }


    /**
     * Receives only selections that were not later than the moment of confirmation.
     */
    public interface ITimePickListener{
        void onResult(DialogFragment dialog, Calendar calendar);
    }

}
