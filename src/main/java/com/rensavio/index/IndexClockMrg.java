package com.rensavio.index;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.privano.BaseApplication;
import com.rensavio.category.drug.remind.RemindReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * The post-meal timer ("记闹钟"): counts down the two hours after a meal until the after-meal blood
 * sugar is due. The start time is kept in SharedPreferences, so the timer survives a restart, and a
 * one-shot alarm (request code IndexFrag.PENDING_CODE) rings at its end.
 */
public class IndexClockMrg {
    /** Length of the timer in seconds. */
    public static final int TOTAL = 2 * 60 * 60;
    private static final String PREFS = "index_clock", START = "start";
    private static IndexClockMrg instance;
    private final Context context = BaseApplication.getInstance();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CallBack> callBacks = new ArrayList<>();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            int left = getLeftTime();
            if (left <= 0) {
                prefs().edit().remove(START).apply();
                for (CallBack c : new ArrayList<>(callBacks)) {
                    c.onCancel();
                }
                return;
            }
            for (CallBack c : new ArrayList<>(callBacks)) {
                c.onTick(left);
            }
            handler.postDelayed(this, 1000);
        }
    };

    public interface CallBack {
        void onCancel();

        /** @param time seconds left */
        void onTick(int time);
    }

    public static synchronized IndexClockMrg getInstance() {
        if (instance == null) {
            instance = new IndexClockMrg();
        }
        return instance;
    }

    public void addCallBack(CallBack callBack) {
        if (!callBacks.contains(callBack)) {
            callBacks.add(callBack);
        }
    }

    public void removeCallBack(CallBack callBack) {
        callBacks.remove(callBack);
    }

    public boolean isRuning() {
        return getLeftTime() > 0;
    }

    /** Seconds left, 0 when the timer is not running. */
    public int getLeftTime() {
        long start = prefs().getLong(START, 0);
        return start == 0 ? 0 : (int) Math.max(0, TOTAL - (System.currentTimeMillis() - start) / 1000);
    }

    /** Starts the two hours again from now. */
    public void reStart() {
        long start = System.currentTimeMillis();
        prefs().edit().putLong(START, start).apply();
        alarmManager().set(AlarmManager.RTC_WAKEUP, start + TOTAL * 1000L, alarm());
        resume();
    }

    /** Ticks again after a restart of the app; a timer that ran out meanwhile is cleared. */
    public void resume() {
        handler.removeCallbacks(tick);
        if (prefs().getLong(START, 0) != 0) {
            tick.run();
        }
    }

    /** Stops the timer and its alarm. */
    public void cancel() {
        handler.removeCallbacks(tick);
        prefs().edit().remove(START).apply();
        alarmManager().cancel(alarm());
        for (CallBack c : new ArrayList<>(callBacks)) {
            c.onCancel();
        }
    }

    private PendingIntent alarm() {
        return PendingIntent.getBroadcast(context, IndexFrag.PENDING_CODE, new Intent(context, RemindReceiver.class), 0);
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
