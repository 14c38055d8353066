/*
 * Shows a short toast for a failed request: the reply's res_msg for a server error, or one fixed
 * network hint for a transport error. A null context, or an empty res_msg, shows nothing.
 */
package com.tool.http;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Tells the user why a request failed.
 */
public class ComveeHttpErrorControl {

    /** A server error: its message. */
    public static void parseError(Context context, ComveePacket packet) {
        String msg = packet.getResultMsg();
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** A transport error (no connection, HTTP status). */
    public static void parseError(Context context, int errorCode) {
        if (context != null) {
            Toast.makeText(context, "网络不给力，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
    }
}
