// Stand-in for Tencent IM (com.tencent.imsdk.TIMManager): sign-in is local; messages go through
// the app's backend (the stand-in server): POST <host>api/IM_SEND (from, group, text) stores one,
// POST <host>api/IM_PULL (user, groups, since) returns those after seq "since" in the given groups.
// While signed in with a listener, messages of others in the user's groups are pulled every 5 s and
// handed to the listeners on the main looper; the first pull only marks where to start.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rensavio.mvp.common.ConfigUrlMrg;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {

    private static final TIMManager INSTANCE = new TIMManager();

    final Handler main = new Handler(Looper.getMainLooper());
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> groups = new LinkedHashSet<>();
    private String loginUser = "";
    private long seq = -1;
    private boolean pulling;

    private final Runnable pull = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(loginUser) || listeners.isEmpty()) {
                pulling = false;
                return;
            }
            final String params = "user=" + enc(loginUser) + "&groups=" + enc(TextUtils.join(",", groups)) + "&since=" + Math.max(seq, 0);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONArray list = null;
                    try {
                        JSONObject reply = post("IM_PULL", params);
                        list = reply.optInt("res_code", -1) == 0 ? reply.optJSONArray("body") : null;
                    } catch (Exception e) {
                        android.util.Log.w("TIMManager", "IM_PULL: " + e);
                    }
                    final JSONArray got = list;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(got);
                            main.postDelayed(pull, 5000);
                        }
                    });
                }
            }).start();
        }
    };

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Empty while nobody is signed in. */
    public String getLoginUser() {
        return loginUser;
    }

    /**
     * userSig is ignored and sign-in always succeeds in this stub, unlike the Tencent IM SDK,
     * which has its service check the signature.
     */
    public void login(final String identifier, String userSig, final TIMCallBack callBack) {
        main.post(new Runnable() {
            @Override
            public void run() {
                loginUser = identifier == null ? "" : identifier;
                seq = -1;
                main.removeCallbacks(pull);
                pulling = false;
                callBack.onSuccess();
                startPull();
            }
        });
    }

    public void logout(final TIMCallBack callBack) {
        loginUser = "";
        groups.clear();
        if (callBack != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess();
                }
            });
        }
    }

    /**
     * Asking for a conversation here also subscribes to the group's messages. In the Tencent IM
     * SDK, getConversation only returns a local handle.
     */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        groups.add(peer);
        startPull();
        return new TIMConversation(peer);
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        startPull();
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    private void startPull() {
        if (!pulling) {
            pulling = true;
            main.post(pull);
        }
    }

    private void deliver(JSONArray list) {
        if (list == null) {
            return;
        }
        boolean first = seq < 0;
        List<TIMMessage> msgs = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            seq = Math.max(seq, item.optLong("seq"));
            if (!loginUser.equals(item.optString("from"))) {
                TIMTextElem text = new TIMTextElem();
                text.setText(item.optString("text"));
                TIMMessage msg = new TIMMessage();
                msg.addElement(text);
                msg.time = item.optLong("time", msg.time);
                msgs.add(msg);
            }
        }
        seq = Math.max(seq, 0);
        if (first || msgs.isEmpty()) {
            return;
        }
        for (TIMMessageListener listener : listeners) {
            if (listener.onNewMessages(msgs)) {
                break;
            }
        }
    }

    static String enc(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Posts a form to the app's backend and returns its reply envelope. */
    static JSONObject post(String route, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(ConfigUrlMrg.HOST + "api/" + route).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        } finally {
            conn.disconnect();
        }
        return new JSONObject(bytes.toString("UTF-8"));
    }
}
