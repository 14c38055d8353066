// Stand-in for the Alipay payment SDK wrapper: no payment is made here; every payment answers
// "cancelled" (not paid) on the main looper.
package com.rensavio.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Alipay {
    private final AlipayResultCallBack callBack;

    /**
     * callBack must not be null, since doPay calls it with no check.
     */
    public Alipay(Activity activity, String payInfo, AlipayResultCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The callback runs on a later pass of the main looper, never inside doPay, so code placed
     * after doPay always runs first.
     */
    public void doPay() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onCancel();
            }
        });
    }

    public interface AlipayResultCallBack {
        void onSuccess();

        void onDealing();

        void onError(int error);

        void onCancel();
    }
}
