/*
 * Request loader built on TnbBaseNetwork: a load call records what to fetch and how to parse it,
 * start runs the request, parseResponseJsonData turns the reply into T or a list of T, and
 * onDoInMainThread routes the result to CallBack. Failures go through onCodeDesc, which toasts the
 * message unless onFail claims the code.
 */
package com.rensavio.mvp.http;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privano.BaseApplication;
import com.tool.http.TnbBaseNetwork;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Posts the values put into it to a URL and hands the reply's body (or body.obj), turned into
 * T by Gson, to a {@link CallBack} on the main thread. Requests run in cancel group 1 unless
 * {@link #setThreadId} says otherwise.
 */
public class ObjectLoader<T> extends TnbBaseNetwork {
    /**
     * Parse modes: whether the value comes from body or from body.obj, and whether it is one
     * object or a list.
     */
    private static final int BODY = 0, BODY_ARRAY = 1, OBJ = 2, OBJ_ARRAY = 3;

    private int threadId = POOL_THREAD_1;
    /**
     * load sets these four and getUrl, parseResponseJsonData and onDoInMainThread read them later,
     * so they describe the latest load call on this instance.
     */
    private int type;
    private Class<?> cls;
    private String url;
    private CallBack callBack;

    /** Replies are never cached, so isCache is always false. */
    public void setNeedCache(boolean needCache) {
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public void loadBodyObject(Class<?> cls, String url, CallBack callBack) {
        load(BODY, cls, url, callBack);
    }

    public void loadBodyArray(Class<?> cls, String url, CallBack callBack) {
        load(BODY_ARRAY, cls, url, callBack);
    }

    public void loadObjectByBodyobj(Class<?> cls, String url, CallBack callBack) {
        load(OBJ, cls, url, callBack);
    }

    public void loadArrayByBodyobj(Class<?> cls, String url, CallBack callBack) {
        load(OBJ_ARRAY, cls, url, callBack);
    }

    private void load(int type, Class<?> cls, String url, CallBack callBack) {
        this.type = type;
        this.cls = cls;
        this.url = url;
        this.callBack = callBack;
        start(threadId);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    protected Object parseResponseJsonData(JSONObject response) {
        Object body = response.opt("body");
        if (type == OBJ || type == OBJ_ARRAY) {
            // In the obj modes body must be a JSON object; its obj member takes its place.
            body = ((JSONObject) body).opt("obj");
        }
        // A String requested with loadBodyObject gets body's raw text, or "" when absent, so that
        // callback never receives null.
        if (cls == String.class && type == BODY) {
            return body == null ? "" : body.toString();
        }
        // In every other case a missing or empty body gives null without calling Gson.
        if (body == null || "".equals(body)) {
            return null;
        }
        if (type == BODY_ARRAY || type == OBJ_ARRAY) {
            // e.g. loadArrayByBodyobj(Foo.class, ...) with {"body":{"obj":[{},{}]}} parses to an
            // ArrayList<Foo> of two.
            return new Gson().fromJson(body.toString(), TypeToken.getParameterized(ArrayList.class, cls).getType());
        }
        return new Gson().fromJson(body.toString(), cls);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onDoInMainThread(int status, Object value) {
        if (callBack == null) {
            return;
        }
        // Any status other than SUCCESS, a timeout included, goes to onCodeDesc with the value's
        // text as the message.
        if (status != SUCCESS) {
            callBack.onCodeDesc(status, value == null ? null : value.toString());
        } else if (type == BODY_ARRAY || type == OBJ_ARRAY) {
            // The list modes chosen at load time decide which success callback fires.
            callBack.onBodyArraySuccess(false, (ArrayList<T>) value);
        } else {
            callBack.onBodyObjectSuccess(false, (T) value);
        }
    }

    public class CallBack {

        public void onBodyObjectSuccess(boolean isCache, T obj) {
        }

        public void onBodyArraySuccess(boolean isCache, ArrayList<T> list) {
        }

        /** @return true when the failure is handled and needs no message */
        public boolean onFail(int code) {
            return false;
        }

        public void onFailDesc(String desc) {
            if (!TextUtils.isEmpty(desc)) {
                Toast.makeText(BaseApplication.getInstance(), desc, Toast.LENGTH_SHORT).show();
            }
        }

        /** Every failure arrives here: a server code with its message, or TIME_OUT. */
        public void onCodeDesc(int code, String desc) {
            if (!onFail(code)) {
                onFailDesc(desc);
            }
        }
    }
}
