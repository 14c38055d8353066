/*
 * Supplies a per-install push token and turns a launch Intent carrying a "sugarBlood" JSON extra
 * into a dialog. getPushTokenKey creates a random 32-hex-digit id on its first call and reads the
 * stored one afterwards. onCreateActivity handles an Activity started with such an Intent and does
 * nothing when the Intent or the extra is absent.
 */
package com.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.privano.BaseApplication;
import com.privano.tnb.R;
import com.rensavio.mvp.model.SugarBloodModel;
import com.rensavio.mvp.ui.bloodsugar.BloodSugarDialog;
import com.rensavio.mvp.ui.bloodsugar.HemogLobinDialog;

import java.util.UUID;

/**
 * Stands in for the push service, which the app does not carry: the device token is an id made
 * once per install. A tap on a push notification opens the app with the message in the extra
 * "sugarBlood": a reading that a bound meter uploaded, shown to be saved or dropped.
 */
public class UmenPushUtil {

	public static String getPushTokenKey() {
		SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("push", Context.MODE_PRIVATE);
		String token = sp.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			// commit writes synchronously, so the token is stored before it is returned and later
			// calls read the same value.
			sp.edit().putString("token", token).commit();
		}
		return token;
	}

	public static void onCreateActivity(Activity activity, Intent intent) {
		String message = intent == null ? null : intent.getStringExtra("sugarBlood");
		if (message == null) return;
		// The extra is removed first, so a later pass over the same Intent object finds no message
		// and shows no second dialog.
		intent.removeExtra("sugarBlood");
		SugarBloodModel model = new Gson().fromJson(message, SugarBloodModel.class);
		// A typeX of "hemoglobin" opens the hemoglobin dialog; any other value, null included,
		// opens the blood-sugar one.
		if ("hemoglobin".equals(model.typeX)) new HemogLobinDialog(activity, R.style.internetDialog, model).show();
		else new BloodSugarDialog(activity, R.style.internetDialog, model).show();
	}

	public static void initPushInActivity() {
	}
}
