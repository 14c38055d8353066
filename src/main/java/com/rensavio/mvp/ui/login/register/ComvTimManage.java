package com.rensavio.mvp.ui.login.register;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.privano.BaseApplication;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.model.doctor.model.NewDoctorHomeModel;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;

import org.json.JSONObject;

import java.util.List;

/**
 * IM sign-in (TLS login) and its unread-message bookkeeping: every incoming message counts one
 * unread for its studio, and ACTION_TIM_NEWMESSAGE is broadcast. A studio never counted is unknown
 * (-1), and callers fall back to the server's own count; opening its chat sets it to 0.
 */
public class ComvTimManage {
    /** Broadcast when a new IM message arrives. */
    public static final String ACTION_TIM_NEWMESSAGE = "com.rensavio.tim.NEWMESSAGE";

    private static final TIMMessageListener COUNTER = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            Context context = BaseApplication.getInstance();
            for (TIMMessage msg : msgs) {
                for (int i = 0; i < msg.getElementCount(); i++) {
                    TIMElem elem = msg.getElement(i);
                    try {
                        String studioId = new JSONObject(elem instanceof TIMTextElem ? ((TIMTextElem) elem).getText()
                                : new String(((TIMCustomElem) elem).getData())).getString("studioId");
                        counts().edit().putInt(studioId, Math.max(0, getStudioMsgCount(context, studioId)) + 1).apply();
                    } catch (Exception e) {
                        // not a consultation message
                    }
                }
            }
            context.sendBroadcast(new Intent(ACTION_TIM_NEWMESSAGE));
            return false;
        }
    };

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

    /** Signs in to IM with the identity of the doctor home page and counts the messages that come in. */
    public static void comvTlsLoginAndSynMsgCount(FragmentActivity activity) {
        ObjectLoader<NewDoctorHomeModel> loader = new ObjectLoader<>();
        loader.loadBodyObject(NewDoctorHomeModel.class, ConfigUrlMrg.DOCTOR_HOME_PAGE, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isFromCache, NewDoctorHomeModel model) {
                timTlsLogin(model.getIdentifier(), model.getUserSig(), new OnTLSLoginListener() {
                    @Override
                    public void loginSuccess() {
                        TIMManager.getInstance().addMessageListener(COUNTER);
                    }

                    @Override
                    public void loginFailed() {
                    }
                });
            }
        });
    }

    private static SharedPreferences counts() {
        return BaseApplication.getInstance().getSharedPreferences("tim_msg_count", Context.MODE_PRIVATE);
    }

    public static int getAllStudioMsgCount(Context context) {
        int all = 0;
        for (Object count : counts().getAll().values()) {
            all += (Integer) count;
        }
        return all;
    }

    public static int getStudioMsgCount(Context context, String studioId) {
        return counts().getInt(studioId, -1);
    }

    public static void clearStudioMsgCount(Context context, String studioId) {
        counts().edit().putInt(studioId, 0).apply();
    }
}
