/*
 * Reacts to an incoming broadcast only by querying the user's login status from UserMrg with the
 * receiving context.
 */
package com.rensavio.category.drug.remind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tool.UserMrg;

public class RemindReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (UserMrg.isLoginStatus(context)) {
        }
    }
}
