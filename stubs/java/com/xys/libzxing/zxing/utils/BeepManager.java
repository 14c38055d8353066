// Stand-in for libzxing (com.xys.libzxing): the library's beep after a scan; the scan screen
// plays its own beep, so this one holds no player.
package com.xys.libzxing.zxing.utils;

import android.app.Activity;

public class BeepManager {

    /**
     * The activity is ignored; zxing's BeepManager loads its beep sound through it.
     */
    public BeepManager(Activity activity) {
    }

    public void close() {
    }
}
