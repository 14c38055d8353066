/*
 * Puts one Serializable into a new Bundle under a fixed key and reads it back from there; a null
 * bundle reads as null.
 */
package com.privano.util;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Carries one Serializable between fragments in a Bundle.
 */
public class BundleHelper {
	private static final String KEY = "bundle_serializable";

	public static Bundle getBundleBySerializable(Serializable obj) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY, obj);
		return bundle;
	}

	public static Serializable getSerializableByBundle(Bundle bundle) {
		return bundle == null ? null : bundle.getSerializable(KEY);
	}
}
