/*
 * Logs a verbose "page start" or "page end" line carrying the given page name.
 */
package com.rensavio.mvp.ulit.log;

import com.privano.util.Log;

/**
 * 页面统计：记录页面的进入与离开
 */
public class PrivanoLog {

    public static void onResumeFragment(String name) {
        Log.v("page start: " + name);
    }

    public static void onPauseFragment(String name) {
        Log.v("page end: " + name);
    }
}
