/*
 * Writes messages to the Android log under one tag, only when BaseApplication.DEBUG is set, and
 * logs the text "null" for a null message.
 */
package com.privano.util;

import com.privano.BaseApplication;

public class Log {
	public static final String TAG = "privano";

	public static final void e(String msg) {
		if (BaseApplication.DEBUG)
			android.util.Log.e(TAG, msg == null ? "null" : msg);
	}

	public static final void v(String msg) {
		if (BaseApplication.DEBUG)
			android.util.Log.v(TAG, msg == null ? "null" : msg);
	}

	public static final void w(String msg) {
		if (BaseApplication.DEBUG)
			android.util.Log.w(TAG, msg == null ? "null" : msg);
	}

}
