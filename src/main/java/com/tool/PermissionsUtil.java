/*
 * Reports whether the app currently holds a runtime permission, checked through the support
 * library's ContextCompat.
 */
package com.tool;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsUtil {

	public static boolean checkPermissions(Activity activity, String permission) {
		return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
	}
}
