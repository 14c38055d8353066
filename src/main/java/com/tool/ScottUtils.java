/*
 * Runs one AMap location request at a time. startScott first tears down the client kept in the
 * static field, then builds a one-shot client that also asks for an address and routes its single
 * result to the listener. destory stops and releases the current client.
 */
package com.tool;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One location fix through AMap: OnScott with the place, OnScottFail when there is none.
 */
public class ScottUtils {
	private static AMapLocationClient client;

	public static void startScott(Context context, final ScottListener listener) {
		// An earlier request still pending is cancelled, so at most one client is alive.
		destory();
		try {
			client = new AMapLocationClient(context.getApplicationContext());
			AMapLocationClientOption option = new AMapLocationClientOption();
			option.setOnceLocation(true);
			option.setNeedAddress(true);
			client.setLocationOption(option);
			client.setLocationListener(new AMapLocationListener() {
				@Override
				public void onLocationChanged(AMapLocation location) {
					// Error code 0 means success; a null location or any other code goes to
					// OnScottFail with the location as received.
					if (location != null && location.getErrorCode() == 0) {
						listener.OnScott(location);
					} else {
						listener.OnScottFail(location);
					}
				}
			});
			client.startLocation();
		} catch (Throwable e) {
			client = null;
			listener.OnScottFail(null);
		}
	}

	public static void destory() {
		if (client != null) {
			client.stopLocation();
			client.onDestroy();
			client = null;
		}
	}

	public interface ScottListener {
		void OnScott(AMapLocation location);

		void OnScottFail(AMapLocation location);
	}
}
