/*
 * Sends a form POST whose fields a subclass fills in, and hands the outcome to subclass code on
 * the thread that built the object. start queues work on a shared three-thread pool, reuses one
 * client per caller-chosen key, and posts through a shared JSON response handler. doRequest and
 * post do the same with a new client each time. JSON callbacks move back onto the pool, where
 * onSuccess or onFailure turn the body into a (what, obj) pair. postMainThread then passes that
 * pair to mHandler, which calls onDoInMainThread.
 */
package com.privano.network;

import android.os.Handler;
import android.os.Message;

import com.privano.BaseApplication;
import com.privano.util.Log;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public abstract class SyncHttpRequest extends Network.RetryableRequest{

	public final static int TIME_OUT = -1001;
	/**
	 * Not final: setSuccesCode overwrites it for every instance, and onSuccess compares each
	 * result code against it.
	 */
	public static int SUCCESS = 1;
	public static int ERROR = -1;
	/**
	 * Shared by all instances; runs both request setup from start and the result handling moved
	 * off the callbacks, so parsing stays off the handler thread.
	 */
	private final static ExecutorService eHandler=Executors.newFixedThreadPool(3);
	/**
	 * Clients cached by the key passed to start and shared by every instance using that key;
	 * entries are never removed, so a cancelled key's client is reused.
	 */
	private static HashMap<Integer,AsyncHttpClient>mHttpMap=new HashMap<Integer, AsyncHttpClient>();
	private int threadId;
	private AsyncHttpClient mClient;
	private RequestHandle mHttpHandler;
	/**
	 * Cancels every request in flight on that key's client, including ones started by other
	 * instances with the same key; an unknown key does nothing.
	 */
	public static void cancel(int threadId) {
		final AsyncHttpClient client = mHttpMap.get(threadId);
		if (client != null) {
			client.cancelAllRequests(true);
			Log.e("清理请求");
		}
	}
	/**
	 * Bound to the Looper of the constructing thread, so instances must be created on a Looper
	 * thread; exceptions from onDoInMainThread are printed instead of escaping into the loop.
	 */
	protected Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				onDoInMainThread(msg.what, msg.obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	public String getEntryString(){
		return mEntry.toString();
	}
	/**
	 * Removing the key first makes a repeated call replace the earlier value instead of keeping
	 * both.
	 */
	public void putPostValue(String varName, String value){
		if(mEntry.has(varName)){
			mEntry.remove(varName);
		}
		mEntry.add(varName, value);
	}
	public void putPostValue(String varName,File value){
		try {
			if(mEntry.has(varName)){
				mEntry.remove(varName);
			}
			// put can throw for an unreadable file; the exception is printed and the file is not
			// sent.
			mEntry.put(varName, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private RequestParams mEntry = new RequestParams();
	public void setSuccesCode(int CODE){
		SUCCESS=CODE;
	}

	public void resetRequestParams() {
		mEntry = new RequestParams();
	}

	/**
	 * JSON variants move work onto eHandler, while the string onFailure runs on the library's
	 * callback thread; JSON error bodies are dropped, so onFailure gets a null responseString.
	 */
	private JsonHttpResponseHandler mResponse = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
			eHandler.execute(new Runnable() {
				@Override
				public void run() {
					SyncHttpRequest.this.onSuccess(statusCode, headers, response);
				}
			});
		}

		@Override
		public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
			eHandler.execute(new Runnable() {
				@Override
				public void run() {
					SyncHttpRequest.this.onFailure(statusCode, headers, null, throwable);
				}
			});
		}

		@Override
		public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONArray errorResponse) {
			eHandler.execute(new Runnable() {
				@Override
				public void run() {
					SyncHttpRequest.this.onFailure(statusCode, headers, null, throwable);
				}
			});
		}

		@Override
		public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
			SyncHttpRequest.this.onFailure(statusCode, headers, responseString, throwable);
		}

	};

	protected void postMainThread(int what, Object obj) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}
	protected void postMainThread(Runnable r){
		mHandler.post(r);
	}

	/**
	 * Example: with SUCCESS 1 and getResultCode returning 0, onDoInMainThread gets what 0 and the
	 * getResultDesc text; returning 1 gives SUCCESS and the parsed object. Any exception posts
	 * TIME_OUT.
	 */
	protected void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Log.w("postUrl: onSuccess");
		Log.w(response.toString());
		try {
			int code = getResultCode(response);
			if (code != SyncHttpRequest.SUCCESS) {
				postMainThread(code, getResultDesc(response));
				return;
			}
			postMainThread(SyncHttpRequest.SUCCESS, parseResponseJsonData(response));
		} catch (Exception e) {
			e.printStackTrace();
			postMainThread(TIME_OUT, "访问服务器超时");
		}
	}

	/**
	 * Every failure, whatever its status code, reaches the main thread as TIME_OUT with a fixed
	 * message.
	 */
	protected void onFailure(int statusCode, Header[] headers, final String responseString, final Throwable throwable) {
		Log.w("postUrl: onFailure: statusCode=" + statusCode + ", responseString=" + responseString);
		postMainThread(TIME_OUT, "访问服务器超时");
	}

	protected abstract void onDoInMainThread(int what, Object obj);

	protected abstract int getResultCode(JSONObject jObj);

	protected abstract String getResultDesc(JSONObject jObj);

	protected abstract Object parseResponseJsonData(JSONObject jObj);

	public abstract String getUrl();

	protected abstract void initRequestEntity(RequestParams entry);

	/**
	 * Returning false makes start and doRequest skip the request with no callback.
	 */
	protected boolean onStartReady() {
		return true;
	}

	public RequestHandle post(String url) throws Exception {
		mClient = new AsyncHttpClient();
		final SSLSocketFactory socketFactory=SSLSocketFactory.getSocketFactory();
		socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		initRequestEntity(mEntry);

		Log.w("url--->" + url + mEntry.toString());
		return mClient.post(BaseApplication.getInstance(), url, mEntry, mResponse);
	}

	@Override
	protected boolean doRequest() {
		if (!onStartReady())
			return true;

		try {
			mHttpHandler = post(getUrl());
		} catch (SocketTimeoutException e) {
			onFailure(TIME_OUT, null, null, e);
			e.printStackTrace();
		} catch (Exception e) {
			onFailure(TIME_OUT, null, null, e);
			return false;
		}
		return true;
	}
	/**
	 * onStartReady, getUrl and initRequestEntity all run on the pool thread; cancel() cannot reach
	 * these requests, since it uses mClient and mHttpHandler, but cancel(int) can.
	 */
	public void start(final int threadId){
		this.threadId=threadId;
		eHandler.execute(new Runnable() {
			@Override
			public void run() {
				if (!onStartReady())
					return;

				try {
					final String url=getUrl();
					AsyncHttpClient client = mHttpMap.get(threadId);
					final SSLSocketFactory socketFactory=SSLSocketFactory.getSocketFactory();
					socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
					if (client == null) {
						client = new AsyncHttpClient();
						mHttpMap.put(threadId, client);
					}
					initRequestEntity(mEntry);
					Log.w(url + "?" + mEntry.toString());
					client.post(BaseApplication.getInstance(), url, mEntry, mResponse);
				} catch (Exception e) {
					e.printStackTrace();
					onFailure(TIME_OUT, null, null, e);
				}
			}
		});
	}
	/**
	 * Shutdown runs on the pool so the caller does not wait on the connection manager; post builds
	 * a new client per call, so later sends are unaffected.
	 */
	public void cancel() {
		
		try {
			if(mClient!=null){
				eHandler.execute(new Runnable() {
					
					@Override
					public void run() {
						try {
							mClient.getHttpClient().getConnectionManager().closeExpiredConnections();
							mClient.getHttpClient().getConnectionManager().shutdown();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			
			if (mHttpHandler != null)
				mHttpHandler.cancel(true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
