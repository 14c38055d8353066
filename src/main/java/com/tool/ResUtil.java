/*
 * Reads a string resource through the application singleton, so callers need no Context.
 */
package com.tool;

import com.privano.BaseApplication;

public class ResUtil {

	public static String getString(int resId) {
		return BaseApplication.getInstance().getString(resId);
	}
}
