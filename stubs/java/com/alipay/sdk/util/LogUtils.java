// Stand-in for the Alipay SDK's com.alipay.sdk.util.LogUtils: writes to the Android log.
package com.alipay.sdk.util;

import android.util.Log;

public class LogUtils {

    public static void e(String msg) {
        Log.e("alipay", msg);
    }
}
