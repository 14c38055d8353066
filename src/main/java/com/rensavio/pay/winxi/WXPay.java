// Stand-in for the WeChat payment SDK wrapper: no payment is made here; every payment answers
// "cancelled" (not paid) on the main looper.
package com.rensavio.pay.winxi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class WXPay {
    /**
     * Set once by init and shared. It stays null until init runs, so getInstance returns null
     * before that.
     */
    private static WXPay instance;

    /**
     * Repeat calls keep the first instance.
     */
    public static void init(Context context, String appId) {
        if (instance == null) {
            instance = new WXPay();
        }
    }

    public static WXPay getInstance() {
        return instance;
    }

    public void doPay(String payParam, final WXPayResultCallBack callBack) {
        // Posting to the main looper delays callBack until after doPay returns, even when called
        // on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onCancel();
            }
        });
    }

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int error);

        void onCancel();
    }
}
