/*
 * Reads and writes string values in one private preferences file.
 */
package com.tool;

import android.content.Context;

/**
 * Plain strings in the SharedPreferences file "sp_utils".
 */
public class SPUtils {
    private static final String FILE_NAME = "sp_utils";

    /** null when unset. */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background; getString sees the new value at once.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
