/*
 * Switches status bar icons between dark and light by setting or clearing
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on the window's decor view. Pass the mode that
 * StatusBarLightMode(Activity) returns to the other two methods; any mode but 3 does nothing.
 */
package com.tool;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar text colour. Mode 3 = the system light status bar (Android 6+), 0 = not available.
 */
public class StatusBarText {

	/**
	 * 状态栏黑色文字, 返回可用的模式
	 */
	public static int StatusBarLightMode(Activity activity) {
		if (Build.VERSION.SDK_INT >= 23) {
			StatusBarLightMode(activity, 3);
			return 3;
		}
		return 0;
	}

	public static void StatusBarLightMode(Activity activity, int type) {
		if (type == 3) {
			View decor = activity.getWindow().getDecorView();
			// ORs the flag in so that system UI flags already set are kept.
			decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}

	/**
	 * 状态栏白色文字
	 */
	public static void StatusBarDarkMode(Activity activity, int type) {
		if (type == 3) {
			View decor = activity.getWindow().getDecorView();
			// Clears only this flag and keeps the rest.
			decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}
}
