/*
 * Logs an error with the tag "privano", only while BaseApplication.DEBUG is true.
 */
package com.privano.common;

import com.privano.BaseApplication;

public class LogUtil {

	public static void e(String msg, Throwable t) {
		if (BaseApplication.DEBUG)
			android.util.Log.e("privano", msg, t);
	}
}
