/*
 * Static helpers that return pixel heights: a view's bottom edge on screen, the status bar and the
 * whole display, so callers can compare them.
 */
package com.rensavio.trj.dietcircles;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 屏幕尺寸: heights in pixels, used to tell whether a list reaches the bottom of the screen.
 */
public class ScreenUtil {

    /** Distance from the top of the screen to the bottom edge of the view. */
    public static int getScreenViewBottomHeight(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // location[1] is the view's top on screen, so adding its height gives the bottom, e.g. top
        // 300 + height 500 = 800.
        return location[1] + view.getHeight();
    }

    public static int getStatusHeight(Activity activity) {
        // Looks up the platform's status_bar_height dimension by name and gives 0 when no such
        // resource is found.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
