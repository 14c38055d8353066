/*
 * Builds a new Apache DefaultHttpClient on every call, with no connection handling shared between
 * the clients it returns.
 */
package com.privano.http;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * A new HttpClient for every KWHttpRequest.
 */
public class MyHttpClient {
	/**
	 * 30 000 ms, used for both the connect timeout and the socket read timeout.
	 */
	private static final int TIMEOUT = 30 * 1000;

	public static HttpClient getNewInstance(Context context) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		return new DefaultHttpClient(params);
	}
}
