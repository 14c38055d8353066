// Stand-in for the CMB Life (cmbchina) payment SDK: the app is never installed here, so no
// payment is started.
package com.rensavio.pay.cmbchina;

import android.app.Activity;
import android.content.Context;

public class CmblifeSDK {

    /**
     * Returns false whatever context is passed.
     */
    public static boolean isInstall(Context context) {
        return false;
    }

    /**
     * The body is empty, so the call starts nothing and returns at once.
     */
    public static void startCmblife(Activity activity, String sign, Class<?> cls, String action) {
    }
}
