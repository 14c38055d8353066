/*
 * Keeps app-wide settings, some as mutable static fields and the rest in a private preferences
 * file reached through sp. updateConfig fetches the server's configuration with ObjectLoader and
 * writes every key it returns; getConfig reads those keys back, so before the first successful
 * fetch it returns "" for everything. The setters use apply, which updates the in-memory values at
 * once and writes to disk later.
 */
package com.rensavio.mvp.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.rensavio.mvp.http.ObjectLoader;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * App settings. Stored ones live in the SharedPreferences file "config": the server address
 * ("host_address"), the server's configuration values ("cfg_" + key), counters and sugar limits.
 */
public class ConfigParams {
    private static final String FILE = "config";
    private static final String HOST_ADDRESS = "host_address";

    /** Visitor mode: the data shown is that of a guest account. */
    public static boolean IS_TEST_DATA = false;
    public static boolean IS_LOGIN = false;
    public static boolean isShowDiscount = true;
    public static int TO_BACK_TYPE = 0;
    public static String mobile;
    /**
     * Built once, when the class loads, from the external storage root.
     */
    public static String IMG_CACHE_PATH = Environment.getExternalStorageDirectory() + "/privano/img";
    /** Key and IV of the AES "sign" of SMS requests. */
    public static String APP_ENCODINGAESKEY = "tnbPrivanoSmsKey";
    public static String AES_IV = "0102030405060708";
    /** Drug catalogue categories, one tab each (DrugModel.type). */
    public static final int[] MEDICINAL_TYPE = {0, 1, 2, 3, 4};
    public static final int[] SHADOWS_COLORS = {0xFFFFFFFF, 0xAAFFFFFF, 0x00FFFFFF};
    /**
     * Index 0 is Sunday and index 6 is Saturday.
     */
    public static final String[] strWeeks_1 = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Looks the file up on every call; within one process Android hands back the same
     * SharedPreferences object for the same name.
     */
    private static SharedPreferences sp(Context cxt) {
        return cxt.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * The stored server address, or def when none is stored or stored is false.
     */
    public static String getHostAdrr(Context cxt, String def, boolean stored) {
        return stored ? sp(cxt).getString(HOST_ADDRESS, def) : def;
    }

    public static void setHostAddr(Context cxt, String host) {
        sp(cxt).edit().putString(HOST_ADDRESS, host).apply();
    }

    /** A value of the server's configuration (statement, doctor, app_update_log...); "" if unknown. */
    public static String getConfig(Context cxt, String key) {
        return sp(cxt).getString("cfg_" + key, "");
    }

    /** Fetches the server's configuration values and stores them. */
    public static void updateConfig(final Context cxt) {
        ObjectLoader<String> loader = new ObjectLoader<>();
        // Runs in cancel group POOL_THREAD_2, apart from group 1 that ObjectLoader uses by
        // default.
        loader.setThreadId(ObjectLoader.POOL_THREAD_2);
        loader.loadBodyObject(String.class, ConfigUrlMrg.LOAD_CONFIG, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    SharedPreferences.Editor editor = sp(cxt).edit();
                    // Every key of the reply is written, e.g. {"doctor":"x"} becomes cfg_doctor =
                    // "x"; keys the reply leaves out keep their previous values.
                    for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                        String key = it.next();
                        editor.putString("cfg_" + key, json.optString(key));
                    }
                    // A body that is not a JSON object throws before any editor exists, so nothing
                    // is written.
                    editor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Empty override: a failed fetch shows no message and leaves the stored values
            // unchanged.
            @Override
            public void onFailDesc(String desc) {
            }
        });
    }

    /** Whether registering turns the visitor account of this device into the new account. */
    public static boolean getFirstRegist(Context cxt) {
        // true until something stores false under "first_regist".
        return sp(cxt).getBoolean("first_regist", true);
    }

    public static int getMsgSysCount(Context cxt) {
        return sp(cxt).getInt("msg_sys_count", 0);
    }

    public static void setMsgSysCount(Context cxt, int count) {
        sp(cxt).edit().putInt("msg_sys_count", count).apply();
    }

    public static String getSugarHightValue(Context cxt) {
        // Kept as text; callers get "10.0" until a limit has been set.
        return sp(cxt).getString("sugar_high", "10.0");
    }

    public static void setSugarHightValue(Context cxt, String value) {
        sp(cxt).edit().putString("sugar_high", value).apply();
    }

    public static String getSugarLowValue(Context cxt) {
        // Defaults to "4.4" when unset, likewise as text.
        return sp(cxt).getString("sugar_low", "4.4");
    }

    public static void setSugarLowValue(Context cxt, String value) {
        sp(cxt).edit().putString("sugar_low", value).apply();
    }
}
