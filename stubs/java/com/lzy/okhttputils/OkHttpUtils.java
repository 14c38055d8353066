// Stand-in for lzy okhttputils (com.lzy.okhttputils.OkHttpUtils): one okhttp3 client with global
// timeouts, cookie store, common query parameters and optional logging; calls can be cancelled by tag.
package com.lzy.okhttputils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.lzy.okhttputils.cookie.store.PersistentCookieStore;
import com.lzy.okhttputils.model.HttpParams;
import com.lzy.okhttputils.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    private static Application context;
    private static OkHttpUtils instance;

    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private final HttpParams commonParams = new HttpParams();
    private OkHttpClient client;
    private volatile String debugTag;

    private OkHttpUtils() {
        builder.addInterceptor(chain -> {
            Request request = chain.request();
            Response response = chain.proceed(request);
            if (debugTag != null) {
                // This stub logs only the method, URL and status code, while the library's debug
                // logging writes out more of each request and response.
                Log.d(debugTag, request.method() + " " + request.url() + " -> " + response.code());
            }
            return response;
        });
    }

    public static void init(Application app) {
        context = app;
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static BaseRequest get(String url) {
        return new BaseRequest(url);
    }

    /** Logs every call under this tag. */
    public OkHttpUtils debug(String tag) {
        debugTag = tag;
        return this;
    }

    public synchronized OkHttpUtils setConnectTimeout(int millis) {
        builder.connectTimeout(millis, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public synchronized OkHttpUtils setReadTimeOut(int millis) {
        builder.readTimeout(millis, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public synchronized OkHttpUtils setWriteTimeOut(int millis) {
        builder.writeTimeout(millis, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public synchronized OkHttpUtils setCookieStore(PersistentCookieStore cookieStore) {
        builder.cookieJar(cookieStore);
        client = null;
        return this;
    }

    public synchronized OkHttpUtils addCommonParams(HttpParams params) {
        commonParams.urlParamsMap.putAll(params.urlParamsMap);
        return this;
    }

    public synchronized HttpParams getCommonParams() {
        return commonParams;
    }

    /** Clients built from the one builder share its dispatcher, so cancelTag reaches all calls. */
    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = builder.build();
        }
        return client;
    }

    public void cancelTag(Object tag) {
        List<Call> calls = new ArrayList<>(getOkHttpClient().dispatcher().queuedCalls());
        calls.addAll(getOkHttpClient().dispatcher().runningCalls());
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
