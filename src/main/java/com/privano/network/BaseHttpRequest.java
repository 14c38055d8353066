/*
 * Sends one form POST through an async-http client and hands a status and value to the subclass on
 * the main thread. start records the pool group and the current fragment as owner, then runs the
 * request on a shared pool. run lets the subclass fill the params, reuses one client per group and
 * tags the call with the owner. Replies go back to the pool, where subclass hooks turn the JSON
 * into a result code and either a description or parsed data, which postMainThread delivers.
 * Failures and exceptions arrive as TIME_OUT.
 */
package com.privano.network;

import com.privano.BaseApplication;
import com.privano.ThreadHandler;
import com.privano.util.Log;
import com.loopj.android.http.AsyncHttpClient;
import com.privano.frame.FragmentMrg;
import android.support.v4.app.Fragment;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseHttpRequest implements Runnable {

    /**
     * Static and not final: setSuccesCode changes the code that every request compares against,
     * for all instances.
     */
    public static int SUCCESS = 1;
    public static int ERROR = -1;
    //超时
    public static final int TIME_OUT = -1001;
    public static final int POOL_THREAD_1 = 1;
    public static final int POOL_THREAD_2 = 2;



    /**
     * Shared by all requests: it runs each request's run and its JSON callbacks.
     */
    private static final ExecutorService eHandler = Executors.newScheduledThreadPool(10);

    /**
     * Holds one client per group id, made lazily in run; both cancel methods act on that client.
     */
    private static HashMap<Integer, AsyncHttpClient> mHttpMap = new HashMap<Integer, AsyncHttpClient>();

    private RequestParams mEntry = new RequestParams();

    private int threadId;
    /** The screen on top when the request started; cancel(threadId, owner) drops only its requests. */
    private Object owner;

    public static void cancel(int threadId, Object owner) {
        AsyncHttpClient mHttp = mHttpMap.get(threadId);
        if (mHttp != null) {
            try {
                mHttp.cancelRequestsByTAG(owner, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void cancel(int threadId) {
        AsyncHttpClient mHttp = mHttpMap.get(threadId);
        if (mHttp != null) {
            try {
                mHttp.cancelAllRequests(true);
                Log.e("清理请求");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void postMainThread(final Runnable job) {
        ThreadHandler.postUiThread(job);
    }

    protected void postMainThread(final int status, final Object obj) {
        ThreadHandler.postUiThread(new Runnable() {

            @Override
            public void run() {
                // A reply of group 1 belongs to the screen that asked; once that screen's view is
                // gone it is dropped, as cancel(1, owner) would have dropped the request.
                if (threadId == POOL_THREAD_1 && owner instanceof Fragment && ((Fragment) owner).getView() == null) {
                    return;
                }
                onDoInMainThread(status, obj);
            }
        });
    }

    public void setSuccesCode(int c) {
        SUCCESS = c;
    }

    protected abstract int getResultCode(JSONObject response);

    protected abstract String getResultDesc(JSONObject response);

    protected abstract Object parseResponseJsonData(JSONObject response);

    protected abstract void onDoInMainThread(int status, Object value);

    public abstract String getUrl();

    protected boolean onStartReady() {
        return true;
    }

    protected abstract void initRequestEntity(RequestParams params);

    public void resetRequestParams() {
        mEntry = new RequestParams();
    }

    public void putPostValue(String key, String value) {
        // Removing first keeps a single value under the key instead of adding another.
        if (mEntry.has(key)) {
            mEntry.remove(key);
        }
        mEntry.add(key, value);
    }

    public void putPostValue(String key, File file) {
        try {
            if (mEntry.has(key)) {
                mEntry.remove(key);
            }
            mEntry.put(key, file);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void run() {
        // The whole build and send happens under this lock, so concurrent runs of any requests
        // take turns here.
        synchronized (mHttpMap) {
            // Returning false sends nothing and produces no callback.
            if (!onStartReady())
                return;
            try {
                String url = getUrl();
                AsyncHttpClient mHttp = mHttpMap.get(threadId);
                if (mHttp == null) {
                    mHttp = new AsyncHttpClient();
                    mHttpMap.put(threadId, mHttp);
                }
                initRequestEntity(mEntry);

                Log.w("url--->" + url + "?" + mEntry.toString());

                // The post itself is asynchronous; results come back through mResponse.
                mHttp.post(BaseApplication.getInstance(), url, mEntry, mResponse).setTag(owner);

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while building or sending is reported as TIME_OUT through the same
                // path as a server failure.
                onFailure(TIME_OUT, null, null,e);

            }
        }
    }

    public String getEntryString() {
        return mEntry.toString();
    }

    /**
     * JSON-object success and the JSON failures are moved onto the pool before the subclass hooks
     * run. The string failure calls onFailure directly on the callback thread. Error bodies are
     * not passed on.
     */
    private JsonHttpResponseHandler mResponse = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
            eHandler.execute(new Runnable() {

                @Override
                public void run() {
                    BaseHttpRequest.this.onSuccess(statusCode, headers, response);
                }
            });
        }

        @Override
        public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {

            eHandler.execute(new Runnable() {

                @Override
                public void run() {
                    BaseHttpRequest.this.onFailure(statusCode, headers,  null, throwable);
                }
            });
        }

        @Override
        public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONArray errorResponse) {
            eHandler.execute(new Runnable() {

                @Override
                public void run() {
                    BaseHttpRequest.this.onFailure(statusCode, headers,  null, throwable);
                }
            });
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            BaseHttpRequest.this.onFailure(statusCode, headers, responseString, throwable);
        }

    };

    public void start(int threadId) {
        this.threadId = threadId;
        // Captured here on the caller's thread, so the owner is the screen on top when start is
        // called, not when the pool gets to run.
        owner = FragmentMrg.getCurrentFragment();
        eHandler.execute(this);
    }

    public void start() {
        // Group 1 is also the group whose replies are dropped once the owner fragment's view is
        // gone.
        start(POOL_THREAD_1);
    }

    protected void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.w("postUrl: onSuccess");
        Log.w(response.toString());
        try {
            int resultCode = getResultCode(response);
            // For example, with SUCCESS at 1, a response whose code is 0 posts (0, description)
            // instead of parsed data.
            if (resultCode != SUCCESS) {
                postMainThread(resultCode, getResultDesc(response));
            } else {
                postMainThread(SUCCESS, parseResponseJsonData(response));
            }
        } catch (Exception e) {
            // A throw from any hook, including parsing, is posted as TIME_OUT with a fixed
            // message.
            e.printStackTrace();
            postMainThread(TIME_OUT, "系统开小差");
        }
    }

    protected void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.w("postUrl: onFailure: statusCode=" + statusCode + ", responseString=" + responseString);
        // Every failure, whatever the status code, reaches the screen as TIME_OUT with the same
        // message.
        postMainThread(TIME_OUT, "访问服务器超时");
    }

}
