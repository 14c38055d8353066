package com.rensavio.index.member;

import android.content.Context;

import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.NetworkCallBack;
import com.rensavio.mvp.http.ObjectLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks how many circle messages the member has not read since dateTime. The count is kept as
 * ConfigParams' msgSysCount and reported as callBack(what, 0, Integer); a failure reports
 * callBack(what, code, message).
 */
public class MemUnReadMsgLoader {
    private final NetworkCallBack callBack;
    private final Context context;
    private final ObjectLoader<String> loader = new ObjectLoader<>();
    private int what;

    public MemUnReadMsgLoader(NetworkCallBack callBack, Context context) {
        this.callBack = callBack;
        this.context = context;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public void putPostValue(String key, String value) {
        loader.putPostValue(key, value);
    }

    public void starLoader() {
        loader.loadBodyObject(String.class, ConfigUrlMrg.MEM_UNREAD_MSG_NUM, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, String body) {
                int count = 0;
                try {
                    count = new JSONObject(body).optInt("count");
                } catch (JSONException e) {
                }
                ConfigParams.setMsgSysCount(context, count);
                callBack.callBack(what, 0, count);
            }

            @Override
            public void onCodeDesc(int code, String desc) {
                callBack.callBack(what, code, desc);
            }
        });
    }
}
