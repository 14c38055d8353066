/*
 * Keeps the running Application in a static field from onCreate on, so getInstance returns null
 * before then; DEBUG is a process-wide switch that LogUtil reads.
 */
package com.privano;

import android.app.Application;

/**
 * The application context for code that has no other Context. The instance is set in onCreate,
 * before any activity, fragment or static initialiser that reads it.
 */
public class BaseApplication extends Application {

	/** Gates com.privano.util.Log. */
	public static boolean DEBUG = false;

	private static BaseApplication mInstance;

	public static BaseApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}
}
