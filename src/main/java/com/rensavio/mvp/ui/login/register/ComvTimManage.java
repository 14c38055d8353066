package com.rensavio.mvp.ui.login.register;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/**
 * IM sign-in (TLS login) and its unread-message bookkeeping. No message is counted locally, so a
 * studio's count is unknown (-1) and callers fall back to the server's own count.
 */
public class ComvTimManage {
    /** Broadcast when a new IM message arrives. */
    public static final String ACTION_TIM_NEWMESSAGE = "com.rensavio.tim.NEWMESSAGE";

    public interface OnTLSLoginListener {
        void loginSuccess();

        void loginFailed();
    }

    public static void timTlsLogin(String identifier, String sig, final OnTLSLoginListener listener) {
        TIMManager.getInstance().login(identifier, sig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                listener.loginFailed();
            }

            @Override
            public void onSuccess() {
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
