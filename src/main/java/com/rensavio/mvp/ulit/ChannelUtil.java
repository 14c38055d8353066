/*
 * Reads the channel name once from the app's manifest meta-data and keeps it in a static field for
 * every later call.
 */
package com.rensavio.mvp.ulit;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道号，取自manifest的meta-data "UMENG_CHANNEL"，没有则为空串
 */
public class ChannelUtil {
    private static String mChannel;

    public static String getChannel(Context context) {
        if (mChannel == null) {
            // Set to empty before the lookup, so a failed read is cached too and never retried.
            mChannel = "";
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                    // String.valueOf keeps a number-valued meta-data entry usable, e.g. 100
                    // becomes "100".
                    mChannel = String.valueOf(info.metaData.get("UMENG_CHANNEL"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mChannel;
    }
}
