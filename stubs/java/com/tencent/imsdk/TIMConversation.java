// Stand-in for Tencent IM (com.tencent.imsdk): a group conversation; sending stores the message's
// text on the app's backend (route IM_SEND) and answers on the main looper.
package com.tencent.imsdk;

import org.json.JSONObject;

public class TIMConversation {

    private final String peer;

    TIMConversation(String peer) {
        this.peer = peer;
    }

    /**
     * Custom element bytes are decoded in the default charset and sent as text, whereas the
     * Tencent IM SDK carries custom element bytes unchanged.
     */
    public void sendOnlineMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            text.append(elem instanceof TIMTextElem ? ((TIMTextElem) elem).getText() : new String(((TIMCustomElem) elem).getData()));
        }
        final TIMManager manager = TIMManager.getInstance();
        final String form = "from=" + TIMManager.enc(manager.getLoginUser()) + "&group=" + TIMManager.enc(peer) + "&text=" + TIMManager.enc(text.toString());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reply;
                try {
                    reply = TIMManager.post("IM_SEND", form);
                } catch (Exception e) {
                    reply = new JSONObject();
                }
                final int code = reply.optInt("res_code", -1);
                final String desc = reply.optString("res_msg", "network error");
                JSONObject body = reply.optJSONObject("body");
                if (body != null) {
                    msg.time = body.optLong("time", msg.time);
                }
                manager.main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0) {
                            callBack.onSuccess(msg);
                        } else {
                            callBack.onError(code, desc);
                        }
                    }
                });
            }
        }).start();
    }
}
