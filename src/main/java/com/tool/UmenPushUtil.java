package com.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.privano.BaseApplication;

import java.util.UUID;

/**
 * Stands in for the push service, which the app does not carry: the device token is an id made
 * once per install, and there are no push messages to handle.
 */
public class UmenPushUtil {

	public static String getPushTokenKey() {
		SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("push", Context.MODE_PRIVATE);
		String token = sp.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("token", token).commit();
		}
		return token;
	}

	public static void onCreateActivity(Activity activity, Intent intent) {
	}

	public static void initPushInActivity() {
	}
}
