// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): a third-party sign-in. authorize() keeps
// one account id per platform on this device, issues a new token and reports success (action 1)
// later on the main looper; removeAccount() drops the token.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;

    private final SharedPreferences mPrefs;
    private PlatformActionListener mListener;

    public Platform(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("sharesdk", Context.MODE_PRIVATE);
    }

    public abstract String getName();

    public boolean isValid() {
        return !TextUtils.isEmpty(getDb().getToken());
    }

    public void removeAccount() {
        mPrefs.edit().remove(getName() + "_token").apply();
    }

    public PlatformDb getDb() {
        return new PlatformDb(this, mPrefs);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void SSOSetting(boolean disabled) {
    }

    /**
     * Here authorize shows no sign-in screen and never calls onError or onCancel, unlike the
     * library, where the user's sign-in can fail or be cancelled.
     */
    public void authorize() {
        SharedPreferences.Editor editor = mPrefs.edit();
        if (!mPrefs.contains(getName() + "_uid")) {
            editor.putString(getName() + "_uid", UUID.randomUUID().toString().replace("-", ""));
        }
        editor.putString(getName() + "_token", UUID.randomUUID().toString()).apply();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<String, Object>());
                }
            }
        });
    }
}
