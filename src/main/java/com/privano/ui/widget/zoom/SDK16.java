/*
 * Wraps View.postOnAnimation so callers run an action on the next animation frame.
 */
package com.privano.ui.widget.zoom;

import android.annotation.TargetApi;
import android.view.View;

public class SDK16 {

	@TargetApi(16)
	public static void postOnAnimation(View view, Runnable action)
	{
		view.postOnAnimation(action);
	}
}
