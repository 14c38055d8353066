// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb): the signed-in account of a platform.
package cn.sharesdk.framework;

import android.content.SharedPreferences;

public class PlatformDb {

    private final Platform mPlatform;
    private final SharedPreferences mPrefs;

    PlatformDb(Platform platform, SharedPreferences prefs) {
        mPlatform = platform;
        mPrefs = prefs;
    }

    public String getUserId() {
        return mPrefs.getString(mPlatform.getName() + "_uid", null);
    }

    public String getToken() {
        return mPrefs.getString(mPlatform.getName() + "_token", null);
    }

    /** Seconds the token lasts (90 days). */
    public long getExpiresIn() {
        // Fixed in this stub; the library returns the lifetime the platform gave the token.
        return 7776000L;
    }

    public String getUserName() {
        return mPlatform.getName() + "用户";
    }

    public String getUserIcon() {
        return "";
    }

    public String getUserGender() {
        return "m";
    }

    public String getPlatformNname() {
        return mPlatform.getName();
    }
}
