/*
 * Screen-measurement, storage, first-run and package-version helpers, each a stateless static call
 * on the given Context.
 */
package com.privano.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

public class Util {

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
		// 28 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int Dip2Px(Context context, int dp) {
		return dip2px(context, dp);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 状态栏高度
	 */
	public static int getStatuBarHight(Context context) {
		// getIdentifier returns 0 when the platform has no such dimen, which yields a height of 0.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static boolean SDCardExists() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 每个key只在第一次调用时返回true
	 */
	public static boolean checkFirst(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("check_first", Context.MODE_PRIVATE);
		// All keys share the "check_first" preferences file but flip independently, so the first
		// call per key returns true and every later one false.
		if (sp.getBoolean(key, false)) {
			return false;
		}
		// commit writes synchronously, so the flag is stored before true is returned.
		sp.edit().putBoolean(key, true).commit();
		return true;
	}

	public static int getAppVersionCode(Context context, String pkg) {
		try {
			// A package that is not installed makes getPackageInfo throw; the caller then gets 0
			// here and "" from getAppVersionName.
			return context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getAppVersionName(Context context, String pkg) {
		try {
			return context.getPackageManager().getPackageInfo(pkg, 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
