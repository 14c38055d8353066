// Stand-in for lzy okhttputils (com.lzy.okhttputils.request.BaseRequest): a GET of one URL plus the
// common parameters, run on okhttp's threads; results come back on the main looper.
package com.lzy.okhttputils.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.FileCallback;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class BaseRequest {

    private final String url;
    private Object tag;

    public BaseRequest(String url) {
        this.url = url;
    }

    public BaseRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void execute(final FileCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> callback.onBefore(this));
        final Request request;
        try {
            HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : OkHttpUtils.getInstance().getCommonParams().urlParamsMap.entrySet()) {
                u.addQueryParameter(e.getKey(), e.getValue());
            }
            request = new Request.Builder().url(u.build()).tag(tag).build();
        } catch (RuntimeException e) {
            main.post(() -> callback.onError(false, null, null, e));
            return;
        }
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(false, call, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File file = callback.saveFile(response, main);
                    main.post(() -> {
                        if (!call.isCanceled()) {
                            callback.onResponse(false, file, request, response);
                        }
                    });
                } catch (IOException e) {
                    main.post(() -> callback.onError(false, call, response, e));
                } finally {
                    response.close();
                }
            }
        });
    }
}
