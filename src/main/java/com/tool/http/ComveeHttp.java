/*
 * Sends a request through KWHttpRequest and forwards its loadFinished and loadFailed callbacks to
 * one OnHttpListener, always on the main thread, tagged with the id given to setOnHttpListener.
 * Both start methods add the session ids just before sending, so the ids current at send time are
 * used. With setNeedGetCache, startAsynchronous first looks in a SharedPreferences cache. There
 * setCache keeps each reply as a Base64 string beside a key#until expiry time, and a live entry
 * answers with isCache true instead of the server.
 */
package com.tool.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;

import com.privano.ThreadHandler;
import com.privano.http.KWHttpRequest;
import com.tool.UserMrg;

import java.io.InputStream;

/**
 * A POST (multipart when a file is set) to the app's backend that hands the raw reply to an
 * {@link OnHttpListener} on the main thread. Every request carries the session ids. Replies can
 * be kept in a small cache (SharedPreferences file "http_cache") by key.
 */
public class ComveeHttp extends KWHttpRequest {
    private static final String CACHE_FILE = "http_cache";
    private final Context mContext;
    private OnHttpListener mListener;
    private boolean mNeedGetCache;
    private String mCacheKey;

    public ComveeHttp(Context context, String url) {
        super(context, url);
        mContext = context;
    }

    public void setOnHttpListener(int what, OnHttpListener listener) {
        mListener = listener;
        // The base thread id is the value passed back as what in every callback, including a cache
        // hit.
        setThreadId(what);
    }

    /** When need is true, a live cache entry under cacheKey answers instead of the server. */
    public void setNeedGetCache(boolean need, String cacheKey) {
        mNeedGetCache = need;
        mCacheKey = cacheKey;
    }

    private void putCommonParams() {
        setPostValueForKey("sessionID", UserMrg.getSessionId(mContext));
        setPostValueForKey("sessionMemberID", UserMrg.getMemberSessionId(mContext));
    }

    @Override
    public InputStream startSynchronous() {
        putCommonParams();
        return super.startSynchronous();
    }

    @Override
    public void startAsynchronous() {
        if (mNeedGetCache) {
            // A missing or expired entry yields null, and the request falls through to the
            // network.
            final byte[] data = getCache(mContext, mCacheKey);
            if (data != null) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the job runs, whereas loadFinished drops the
                        // reply if none is set when it arrives.
                        if (mListener != null)
                            mListener.onSussece(getThreadId(), data, true);
                    }
                });
                // Returning here skips putCommonParams and the base request, so loadFinished never
                // follows a cache hit.
                return;
            }
        }
        putCommonParams();
        super.startAsynchronous();
    }

    private static void onMain(Runnable job) {
        // On the main thread the job runs at once, so a cache hit reaches the listener before
        // startAsynchronous returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            job.run();
        } else {
            ThreadHandler.postUiThread(job);
        }
    }

    @Override
    protected void loadFinished(final int nThreadID, final byte[] data) {
        if (mListener == null)
            return;
        onMain(new Runnable() {
            @Override
            public void run() {
                mListener.onSussece(nThreadID, data, false);
            }
        });
    }

    @Override
    protected void loadFailed(final int nThreadID, final int nErrorCode) {
        if (mListener == null)
            return;
        onMain(new Runnable() {
            @Override
            public void run() {
                mListener.onFialed(nThreadID, nErrorCode);
            }
        });
    }

    private static SharedPreferences cache(Context context) {
        return context.getSharedPreferences(CACHE_FILE, Context.MODE_PRIVATE);
    }

    public static void setCache(Context context, String key, long maxAgeMs, byte[] data) {
        // Example: maxAgeMs 60000 stored at time t gives key#until t + 60000.
        cache(context).edit().putString(key, Base64.encodeToString(data, Base64.NO_WRAP))
                .putLong(key + "#until", System.currentTimeMillis() + maxAgeMs).apply();
    }

    private static byte[] getCache(Context context, String key) {
        SharedPreferences sp = cache(context);
        String data = sp.getString(key, null);
        // A key with data but no #until reads expiry 0 and counts as expired; an entry is still
        // live at the exact millisecond of its expiry.
        if (data == null || sp.getLong(key + "#until", 0) < System.currentTimeMillis()) {
            return null;
        }
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public static void clearCache(Context context, String key) {
        cache(context).edit().remove(key).remove(key + "#until").apply();
    }

    public static void clearAllCache(Context context) {
        cache(context).edit().clear().apply();
    }
}
