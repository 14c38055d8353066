// Stand-in for libzxing (com.xys.libzxing): the library's idle timer, which would close the scan
// activity after minutes without a scan; here the scan screen is a fragment of the app's only
// activity, so nothing is closed.
package com.xys.libzxing.zxing.utils;

import android.app.Activity;

public class InactivityTimer {

    public InactivityTimer(Activity activity) {
    }

    public void onActivity() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void shutdown() {
    }
}
