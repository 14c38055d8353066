/*
 * Gives one shared helper that wipes every stored reminder, or cancels a single alarm that was set
 * with a given request code.
 */
package com.rensavio.mvp.ulit.remind;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.privano.alarm.AlarmMrg;
import com.privano.db.PrivanoDb;
import com.rensavio.category.drug.remind.RemindReceiver;

/**
 * 提醒闹钟管理
 */
public class TimeRemindUtil {
    private static TimeRemindUtil mInstance;
    private Context mContext;

    private TimeRemindUtil(Context context) {
        // Only the application context is kept, so the shared instance never holds the activity it
        // was first given.
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls get that same instance back.
     */
    public static TimeRemindUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TimeRemindUtil(context);
        }
        return mInstance;
    }

    /**
     * 停止所有提醒（退出登录/注册时），删除已存的闹钟
     */
    public void stopRemind() {
        PrivanoDb.deleteAll(AlarmMrg.CircleAlarmInfo.class);
        PrivanoDb.deleteAll(AlarmMrg.AlarmInfo.class);
        AlarmMrg.getInstance().commit();
    }

    /**
     * 取消以code为请求码的一次性闹钟
     */
    public void cancleDisposableAlarm(int code) {
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // cancel only finds the alarm if this PendingIntent matches the one used to set it: the
        // same request code and an Intent for RemindReceiver.
        PendingIntent pi = PendingIntent.getBroadcast(mContext, code, new Intent(mContext, RemindReceiver.class), 0);
        alarmManager.cancel(pi);
    }
}
