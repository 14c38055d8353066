/*
 * On API 21 and above, makes an activity's status bar a translucent black drawn over the content.
 * It also pushes one view down by the status bar height so the bar doesn't cover it.
 */
package com.tool.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.privano.util.Util;

public class StatusBarUtil {

	/**
	 * 内容延伸到状态栏下 (状态栏为 alpha 透明度的黑色), needOffsetView 下移一个状态栏高度
	 */
	public static void setTranslucentForImageViewInFragment(Activity activity, int alpha, View needOffsetView) {
		if (Build.VERSION.SDK_INT < 21) {
			return;
		}
		activity.getWindow().setStatusBarColor(Color.argb(alpha, 0, 0, 0));
		View decor = activity.getWindow().getDecorView();
		decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		// The view's own id serves as a tag key that marks it as already offset, so repeated calls
		// add the margin only once. Views without margin layout params stay where they are.
		if (needOffsetView != null && needOffsetView.getTag(needOffsetView.getId()) == null
				&& needOffsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
			lp.topMargin += Util.getStatuBarHight(activity);
			needOffsetView.setLayoutParams(lp);
			needOffsetView.setTag(needOffsetView.getId(), true);
		}
	}
}
