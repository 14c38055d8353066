package com.rensavio.mvp.ui.login.register;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the Tencent IM sign-in (TLS login) and its unread-message bookkeeping. There is no
 * IM sign-in service here: a login always succeeds, delivered later on the main looper as the
 * service would; no message is counted locally, so a studio's count is unknown (-1) and callers
 * fall back to the server's own count.
 */
public class ComvTimManage {
    /** Broadcast when a new IM message arrives; never sent by this stand-in. */
    public static final String ACTION_TIM_NEWMESSAGE = "com.rensavio.tim.NEWMESSAGE";

    public interface OnTLSLoginListener {
        void loginSuccess();

        void loginFailed();
    }

    public static void timTlsLogin(String identifier, String sig, final OnTLSLoginListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.loginSuccess();
            }
        });
    }

    /** Signs in to IM and syncs the unread counts; nothing to do without the service. */
    public static void comvTlsLoginAndSynMsgCount(FragmentActivity activity) {
    }

    public static int getAllStudioMsgCount(Context context) {
        return 0;
    }

    public static int getStudioMsgCount(Context context, String studioId) {
        return -1;
    }
}
