/*
 * Wraps one HTTP request, built from a URL, a header map, a form-field map and a file map, and
 * sends it with a client from MyHttpClient.getNewInstance. The request runs either blocking on the
 * caller's thread or on a static pool of 15 threads. Setters fill the maps before a start method
 * is called. requestHttp picks a multipart POST when any file is set, a form-encoded POST when
 * only fields are set, and a GET otherwise. The synchronous methods return the body as a stream,
 * string or bitmap, or null on failure. The asynchronous path reads the body, gunzipping it when
 * the response says so, and reports bytes or an error code to a listener, usually through a shared
 * Handler.
 */
package com.privano.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.privano.apn.APNManager;
import com.privano.apn.ApnObject;
import com.privano.common.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 描述：封装http请求
 */
public class KWHttpRequest {
	/** 是否打印相关debug信息*/
	public static boolean DEBUG=false;
	/** 下载文件的缓冲大小*/
	public final static int BUFFER_SIZE = 4096;
	// thread pool
	private static ThreadPoolExecutor executor;//网络请求的线程池
	/**默认的网络请求的线程池大小*/
	private final static int DEFAULT_THREAD_POOL_SIZE = 15;
	/**默认的handler对象，用来进行ui操作的*/
	protected static Handler mHandler = null;
	/**错误码：网络错误*/
	public static int ERRCODE_NETWORK = 1001;// 网络错误
	/**
	 * Works out to 1002; the asynchronous path reports it when reading or parsing the response
	 * throws.
	 */
	public static int ERRCODE_READ = ERRCODE_NETWORK+1;// 读异常
	/**
	 * Works out to 1003.
	 */
	public static int ERRCODE_HTTP = ERRCODE_NETWORK + 2;// http异常
	static {
		// One pool is shared by every instance, so at most 15 asynchronous requests run at once.
		// Further tasks wait in the pool's unbounded queue.
		executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(DEFAULT_THREAD_POOL_SIZE);
	}
	
	/**
	 * 用于标识网络连接的请求id，回调时原样返回
	 **/
	private int nThreadID = 0;
	/**
	 * Used as-is for GET and POST, including any query string that requestWithURL appended.
	 */
	private String strURL = "";
	/**
	 * Maps a form field name to a local file path. Any entry at all, even one stored as "" for a
	 * null path, switches requestHttp to a multipart POST.
	 */
	private HashMap<String, String> uploadFile = new HashMap<String, String>();// 上传的文件
	/**请求的头部请求的参数，如请求是否使用gzip压缩文件*/
	private HashMap<String, String> headers = new HashMap<String, String>();
	/**请求的post数据*/
	private HashMap<String, String> postData = new HashMap<String, String>();

	/**
	 * 
	 * 描述：网络请求返回结果的监听对象
	 * 
	 */
	 public interface KwHttpRequestListener {
		/**
		 * Called only for status 200, with the whole body, already gunzipped when Content-Encoding
		 * named gzip.
		 */
		void loadFinished(int nThreadID, byte[] baoloadFinishedData);// 返回数据

		/**
		 * nErrorCode is ERRCODE_NETWORK, ERRCODE_READ, the HTTP status, or a server error_code
		 * taken from a JSON body.
		 */
		void loadFailed(int nThreadID, int nErrorCode);// 错误码，返回没有数据
	}
	 
	/**
	 * @return 返回网络请求说带的请求id
	 */
	public int getThreadId() {
		return nThreadID;
	}

	/**
	 * 设置网络请求的id，用户区分不同的网络请求
	 * 
	 * @param nThreadID
	 */
	public void setThreadId(int nThreadID) {
		this.nThreadID = nThreadID;
	}

	/** 是否是回调异步调用*/
	public boolean isAsynCallBack = false;// 是否是回调异步调用 默认不是

	// init handler
	static void checkHandler() {
		// new Handler() binds to the Looper of the calling thread, and the handler is static and
		// made once. So the first thread to start an async request decides where later callbacks
		// run. On a thread without a Looper it throws, mHandler stays null, and callbacks run
		// directly on pool threads.
		try {
			if (KWHttpRequest.mHandler == null) {
				KWHttpRequest.mHandler = new Handler();
			}
		} catch (Exception ex) {
			LogUtil.e(	new Throwable().getStackTrace()[0].toString() + " Exception ", ex);
			KWHttpRequest.mHandler = null;
		}
	}

	private KwHttpRequestListener callBack;
	private Context mContext;// 上下文对象

	public KWHttpRequest(Context context) {
		mContext = context;
		postData.clear();
		headers.clear();
		uploadFile.clear();
	}

	/**
	 * 
	 * @param context
	 * @param strURL 请求链接，可带参数
	 */
	public KWHttpRequest(Context context,String strURL) {
		mContext = context;
		setURL(strURL);
		postData.clear();
		uploadFile.clear();
	}

	public KwHttpRequestListener getCallBack() {
		return callBack;
	}

	/**
	 * Builds a query string by URL-encoding each name and value. For example, pairs (q,"a b") and
	 * (n,"1") give "?q=a+b&n=1". A null or empty array gives "", which leaves the base URL
	 * unchanged.
	 */
	private static String concatParams(NameValuePair[] pair) {// 拼接参数

		if (pair != null && pair.length > 0) {// 不为空
			StringBuilder builder = new StringBuilder();
			NameValuePair p = null;
			for (int i = 0; i < pair.length; i++) {
				p = pair[i];
				if (i == 0) {
					builder.append("?");
				} else {
					builder.append("&");
				}
				builder.append(URLEncoder.encode(p.getName()) + "="
						+ URLEncoder.encode(p.getValue()));
			}
			return builder.toString();
		}
		return "";
	}

	public static KWHttpRequest requestWithURL(Context context, String strBaseUrl,
			NameValuePair... pair) {
		// The "?" is appended unconditionally, so strBaseUrl should not already carry a query
		// string.
		strBaseUrl += concatParams(pair);
		return new KWHttpRequest(context,strBaseUrl);
	}

	public static KWHttpRequest requestWithURL(Context context, String strBaseUrl) {
		return new KWHttpRequest(context,strBaseUrl);
	}

	// 设置代理网关
	public void setProxy(HttpClient mHttpClient, String host, int port) {
		// A null or empty host leaves the client's routing untouched.
		if (host != null && !"".equals(host)) {
			System.out.println("proxy:" + host + "--------port:" + port);
			 HttpHost proxy = new HttpHost(host, port, "http");
			mHttpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
	}

	public void setURL(String strURL) {
		this.strURL = strURL;
	}

	public void setHeaderValueForKey(String key, String value) {
		// Null is stored as "" so setHeaders never hands a null value to addHeader.
		if (value == null) {
			headers.put(key, "");
		} else {
			headers.put(key, value);
		}
	}

	public void setPostValueForKey(String key, String value) {
		// Null is stored as ""; only non-null values are logged when DEBUG is on.
		if (value == null) {
			postData.put(key, "");
		} else {
			postData.put(key, value);
			if(DEBUG){
				Log.v("privano_http", key+":"+value);
			}
		}
	}

	public void setUploadFileForKey(String key, String uploadfile) {
		if (uploadfile == null) {
			uploadFile.put(key, "");
		} else {
			uploadFile.put(key, uploadfile);
			if(DEBUG){
				Log.v("privano_http", key+":"+uploadfile);
			}
			
		}
	}

	/**
	 * 设置请求的头部信息
	 * 
	 * @param httpRequest
	 */
	public void setHeaders(HttpUriRequest httpRequest) {
		// With no custom headers, the User-Agent override below is skipped too, so the client's
		// default agent is sent.
		if (headers.size() <= 0) {// header为空
			return;
		}
		Iterator<String> k = headers.keySet().iterator();
		while (k.hasNext()) {
			String key = k.next();
			httpRequest.addHeader(key, headers.get(key));
		}
		// setHeader replaces any User-Agent added from the map above with the system http.agent
		// property plus a fixed suffix.
		httpRequest.setHeader("User-Agent", System.getProperties().getProperty("http.agent")+ " SurfingClub");
		
	}

	/**
	 * 根据hashmap的数据编码成字符串，请求的post数据
	 * @param params
	 * @return
	 */
	public String encodeParameters(HashMap<String, String> params) {
		// Iteration follows HashMap order, so field order in the body is unspecified. For example,
		// {a:"x y", b:"1"} encodes to "a=x+y&b=1", or the reverse.
		if (params.size() <= 0) {
			return "";
		}
		int j = 0;
		StringBuilder buf = new StringBuilder();
		for (String key : params.keySet()) {
			String value = params.get(key);
			if (j != 0) {
				buf.append("&");
			}

			try {
				buf.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));
			} catch (UnsupportedEncodingException neverHappen) {}
			j++;
		}
		return buf.toString();
	}

	private void checkAPN(HttpClient client){
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		// A proxy is applied only when Wi-Fi is disabled and the current APN names a proxy host.
		if(!wifiManager.isWifiEnabled()){
			final ApnObject apnObject = APNManager.getCurrentAPN(mContext);
			if(apnObject != null && !TextUtils.isEmpty(apnObject.getProxy())){
				setProxy(client, apnObject.getProxy(), apnObject.getPort());
			}
		}
	}

	// #####################同步请求#############################
	/**
	 * 同步发送http请求，耗时请求，不要放在主线程，否则会阻塞主线程
	 * @return
	 */
	private HttpResponse requestHttp() {
		HttpResponse httpResponse = null;
		try {
			// A new client is made per request, so a proxy set by checkAPN affects only this
			// request.
			HttpClient client = MyHttpClient.getNewInstance(mContext);
			checkAPN(client);
			// When files are present, the plain fields go into the same multipart body as UTF-8
			// text parts.
			if (uploadFile.size() > 0) {// 上传文件
				HttpPost postRequest = new HttpPost(strURL);
				MultipartEntity entity = new MultipartEntity();
				Iterator<String> it = postData.keySet().iterator();
				while (it.hasNext()) {
					String key = it.next();
					StringBody _keyString = new StringBody(postData.get(key),Charset.forName("UTF-8"));
					FormBodyPart keyPart = new FormBodyPart(key,_keyString);
					entity.addPart(key, _keyString);
				}
				File uploadFiles = null;
				it = uploadFile.keySet().iterator();
				String key = "";
				String value = "";
				while (it.hasNext()) {
					key = it.next();
					value = uploadFile.get(key);
					// Each path is wrapped without an existence check. An unreadable file makes
					// execute throw, which the catch below turns into a null response.
					uploadFiles = new File(value);
					FileBody _uploadFile = new FileBody(uploadFiles,"application/octet-stream");
					FormBodyPart uploadPart = new FormBodyPart(key,_uploadFile);
					entity.addPart(key, _uploadFile);
				}
				postRequest.setEntity(entity);
				setHeaders(postRequest);
				httpResponse = client.execute(postRequest);

			} else {
				if (postData.size() > 0) {// 有post数据，走post请求
					HttpPost postRequest = new HttpPost(strURL);
					String params = encodeParameters(postData);
					if(DEBUG){
						Log.v("http", "请求数据--->"+params);
					}
					// ByteArrayEntity carries no content type, so the form type is set explicitly
					// before the custom headers are added.
					byte[] data = params.getBytes("UTF-8");
					HttpEntity entity = new ByteArrayEntity(data);
					postRequest.setEntity(entity);
					postRequest.setHeader("Content-Type","application/x-www-form-urlencoded");
					setHeaders(postRequest);
					httpResponse = client.execute(postRequest);
				} else {
					HttpGet getRequest = new HttpGet(strURL);
					setHeaders(getRequest);
					httpResponse = client.execute(getRequest);
				}
			}
		} catch (Exception ex) {
			// Every failure is logged and becomes a null return, which startSynchronous passes on
			// as null and startAsynchronous reports as ERRCODE_NETWORK.
			LogUtil.e(	new Throwable().getStackTrace()[0].toString() + " Exception ", ex);
		}
		return httpResponse;
	}

	/**
	 * 同步请求，返回一个字节输入流,耗时操作，不要放在主线程
	 * @return
	 */
	public InputStream startSynchronous() {
		HttpResponse httpResponse = requestHttp();
		if (httpResponse == null) {
			return null;
		}
		try {
			// Only status 200 yields a stream, and it is the raw body without the gzip handling
			// that read() does. The caller must close it.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return new BufferedInputStream(httpResponse.getEntity().getContent());
			}
		} catch (Exception ex) {
			LogUtil.e(	new Throwable().getStackTrace()[0].toString() + " Exception ", ex);
		}
		return null;
	}

	/**
	 * 同步请求，返回字符串,耗时操作，不要放在主线程
	 * @return
	 */
	public String startSyncRequestString() {
		InputStream bis = startSynchronous();
		if (bis == null) {
			return null;
		}
		// toString() decodes with the platform default charset. If a read fails midway, the bytes
		// gathered so far are returned instead of null.
		ByteArrayOutputStream bosArray = new ByteArrayOutputStream();
		byte[] tempData = new byte[4096];
		int readCount;
		try {
			while ((readCount = bis.read(tempData)) != -1) {
				bosArray.write(tempData, 0, readCount);
			}
			bis.close();
		} catch (Exception ex) {
			LogUtil.e(	new Throwable().getStackTrace()[0].toString() + " Exception ", ex);
		}
		return bosArray.toString();
	}

	/**
	 * 同步请求，返回图片,耗时操作，不要放在主线程
	 * @return
	 */
	public Bitmap startSyncRequestBitmap() {
		InputStream bis = startSynchronous();
		if (bis == null) {
			return null;
		}
		// decodeStream returns null when the body is not a decodable image.
		return BitmapFactory.decodeStream(bis);

	}
	
	// #####################同步请求#############################

	// //////////////////////异步请求//////////////////////////////
	/**
	 *设置监听，异步请求方式
	 * 
	 * @param nThreadID
	 *            请求id
	 * @param callBack
	 *            请求回调监听
	 */
	public void setListener(int nThreadID, KwHttpRequestListener callBack) {
		// Also replaces any id set earlier with setThreadId.
		this.callBack = callBack;// 设置回调
		this.nThreadID = nThreadID;// 设置请求id
	}

	public void setCallBackAsyn(boolean isAsynCallBack) {
		this.isAsynCallBack = isAsynCallBack;
	}

	protected void loadFinished(final int nThreadID, final byte[] b) {
		if (callBack == null) {
			return;
		}
		// When isAsynCallBack is true, success is delivered on the pool thread even if a handler
		// exists.
		if (mHandler == null || isAsynCallBack) {
			callBack.loadFinished(nThreadID, b);
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					callBack.loadFinished(nThreadID, b);
				}
			});
		}
	}

	protected void loadFailed(final int nThreadID, final int nErrorCode) {
		if (callBack == null) {
			return;
		}
		// Failures are posted whenever a handler exists, whatever isAsynCallBack says.
		if (mHandler != null) {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					callBack.loadFailed(nThreadID, nErrorCode);
					
				}
			});
		} else {
			callBack.loadFailed(nThreadID, nErrorCode);
		}

	}

	/**
	 * 执行异步请求，用线程池
	 */
	public void startAsynchronous() {
		// Runs on the caller's thread before queuing, so the handler binds to that thread's
		// Looper.
		checkHandler();
		executor.execute(new Runnable() {
			public void run() {
				// The task reads this instance's URL and maps only when a pool thread picks it up,
				// so setters called after start can still change the request.
				final HttpResponse response = requestHttp();
				if (response == null) {
					loadFailed(nThreadID, ERRCODE_NETWORK);
					return;
				}
				try {
					int nErrorCode = response.getStatusLine().getStatusCode();

					if (nErrorCode == HttpStatus.SC_OK) {
						byte[] result = read(response);
						System.out.println("thread id=======>"+Thread.currentThread().getName());
						loadFinished(nThreadID, result);
					} else {
						// A non-200 body is parsed as JSON. Only when it has both an "error"
						// string and an int "error_code" does that code replace the HTTP status.
						// For example, 400 with {"error":"x","error_code":20001} reports 20001,
						// while a non-JSON body reports 400.
						byte[] result = read(response);
						String json = new String(result);
						try {
							JSONObject obj = new JSONObject(json);
							obj.getString("error");
							nErrorCode=obj.getInt("error_code");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						loadFailed(nThreadID, nErrorCode);
					}
				} catch (Exception e) {
					// Also catches failures rethrown by read(), so a broken body on a 200 response
					// reports ERRCODE_READ.
					loadFailed(nThreadID, ERRCODE_READ); // 读失败
					LogUtil.e(	new Throwable().getStackTrace()[0].toString() + " Exception ", e);
				}
			}
		});
	}
	
	private byte[] read(HttpResponse httpResponse)throws Exception {
		HttpEntity entity = httpResponse.getEntity();
		try {
			InputStream instream = entity.getContent();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
			// The test is a case-insensitive substring match, so "GZIP" or "x-gzip" also turn on
			// decompression.
			if (contentEncoding != null && contentEncoding.getValue().toLowerCase().indexOf("gzip") > -1) {
				instream = new GZIPInputStream(instream);
			}

			byte[] temp = new byte[512];
			int count = 0;
			while ((count = instream.read(temp)) != -1) {
				out.write(temp, 0, count);
			}
			return out.toByteArray();
		} catch (IllegalStateException e) {
			// Both entity-read failures are wrapped as a plain Exception, which the caller's catch
			// reports as ERRCODE_READ.
			throw new Exception(e);
		} catch (IOException e) {
			throw new Exception(e);
		}
	}
	public static void shutdown()
	{
		
	}

}
