/*
 * Checks that the date-time picker with its half-day choice gives back the hour it was opened on
 * for 12 and 0, the two hours that share one twelve-hour label. It runs under plain Robolectric on
 * a bare FragmentActivity, without the app's test base.
 */
package com.rensavio.mvp.widget.customdialog;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.privano.tnb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SugarTimePickTest {

    /** The sugar-time picker opens on 12 o'clock and gives it back unchanged, at noon and at midnight. */
    @Test
    public void twelveOClockKeepsItsHalfDay() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        for (int hourOfDay : new int[]{12, 0}) {
            Calendar start = Calendar.getInstance();
            start.set(Calendar.HOUR_OF_DAY, hourOfDay);
            start.set(Calendar.MINUTE, 30);
            // A one-element array lets the listener lambda store the calendar it receives.
            Calendar[] picked = new Calendar[1];
            CustomDateTimeAndAPPickDialog dialog = new CustomDateTimeAndAPPickDialog();
            dialog.setDefaultTime(start);
            dialog.setOnDateTimeChangeListener((dlg, calendar) -> picked[0] = calendar);
            // Each pass shows the dialog under its own tag, and idling the main looper lets the
            // show transaction finish so getView() returns the view.
            dialog.show(activity.getSupportFragmentManager(), "time" + hourOfDay);
            ShadowLooper.idleMainLooper();
            dialog.getView().findViewById(R.id.btn_ok).performClick();
            // HOUR_OF_DAY runs from 0 to 23, so noon must come back as 12 and midnight as 0.
            assertEquals(hourOfDay, picked[0].get(Calendar.HOUR_OF_DAY));
            assertEquals(30, picked[0].get(Calendar.MINUTE));
        }
    }
}
