/*
 * Forwards every connectivity broadcast to the one TitleShow set through setT, passing true when
 * AppUtil.getAPNType reports a type other than -1; with no callback set, the broadcast is ignored.
 */
package com.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its TitleShow whether a network is connected on every connectivity change.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
	private TitleShow t;

	public void setT(TitleShow t) {
		this.t = t;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (t != null) {
			t.titleShow(AppUtil.getAPNType(context) != -1);
		}
	}

	public interface TitleShow {
		void titleShow(boolean isShow);
	}
}
