/*
 * Hides the soft keyboard through the application's input method service, so callers need only a
 * window token, not an Activity.
 */
package com.privano.util;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import com.privano.BaseApplication;

public class UITool {

	/** Hides the soft keyboard of the window the token belongs to. */
	public static void closeInputMethodManager(IBinder token) {
		InputMethodManager imm = (InputMethodManager) BaseApplication.getInstance()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags 0 put no limit on the hide, so the keyboard closes however it was opened.
		imm.hideSoftInputFromWindow(token, 0);
	}
}
