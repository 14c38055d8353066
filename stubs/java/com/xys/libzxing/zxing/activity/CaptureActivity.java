// Stand-in for libzxing (com.xys.libzxing): what a scan screen offers the decode handler.
package com.xys.libzxing.zxing.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;

import com.google.zxing.Result;

/**
 * This is an interface here, whereas libzxing's CaptureActivity is the scan Activity itself.
 */
public interface CaptureActivity {
    Handler getHandler();

    /** Scan frame inside the (portrait) camera picture; null = whole picture. */
    Rect getCropRect();

    void handleDecode(Result rawResult, Bundle bundle);
}
