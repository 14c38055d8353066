package com.rensavio.index;

import android.content.Context;

import com.rensavio.mvp.ulit.remind.TimeRemindUtil;

/**
 * Home-screen state that follows the logged-in member.
 */
public class IndexModel {

    /** After a login: the post-meal timer of the last session goes on, or its alarm is cleared. */
    public static void notifyMemberClock(Context context) {
        IndexClockMrg clock = IndexClockMrg.getInstance();
        if (clock.isRuning()) {
            clock.resume();
        } else {
            TimeRemindUtil.getInstance(context).cancleDisposableAlarm(IndexFrag.PENDING_CODE);
        }
    }
}
