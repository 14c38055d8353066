/*
 * Reads the system proxy host and port for the context and wraps them in an ApnObject.
 */
package com.privano.apn;

import android.content.Context;
import android.net.Proxy;
import android.text.TextUtils;

public class APNManager {

	/**
	 * The proxy of the current mobile access point, or null when there is none.
	 */
	@SuppressWarnings("deprecation")
	public static ApnObject getCurrentAPN(Context cxt) {
		String host = Proxy.getHost(cxt);
		// TextUtils.isEmpty covers both a null and an empty host.
		if (TextUtils.isEmpty(host))
			return null;
		return new ApnObject(host, Proxy.getPort(cxt));
	}
}
