/*
 * Cancels the two reminder alarms that are still scheduled with the system. One is cancelled
 * through TimeRemindUtil by its pending code, and the other through AlarmManager for the AlarmSer
 * service.
 */
package com.rensavio.category.diet.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.privano.alarm.AlarmSer;
import com.rensavio.index.IndexFrag;
import com.rensavio.mvp.ulit.remind.TimeRemindUtil;

/**
 * Clean-up of the reminders on log-off.
 */
public class EditResultFragment {

    /**
     * Cancels the system alarms still set after the stored reminders were deleted: the clock
     * reminder (IndexFrag.PENDING_CODE) and the next drug reminder (AlarmSer, request code 0).
     */
    public static void deleteAllCode(Context context, TimeRemindUtil remindUtil) {
        remindUtil.cancleDisposableAlarm(IndexFrag.PENDING_CODE);
        // AlarmManager.cancel only matches a PendingIntent with an equal intent and the same
        // request code. The component, the action "alarm" and request code 0 must therefore be the
        // same as when the drug alarm was set.
        Intent intent = new Intent(context, AlarmSer.class).setAction("alarm");
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(
                PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
