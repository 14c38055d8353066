/*
 * Runs third-party login through ShareSDK and sends the result to the rest of the app on the UI
 * thread. authorize stores the context and activity, then either reuses a valid stored session or
 * registers this object as listener and starts authorization. The SDK callbacks do not touch the
 * UI themselves: they post numbered messages through UIHandler to handleMessage. On a completed
 * authorization it fills a Bundle with the account data and posts it on RxBus under a tag per
 * platform; on cancel or error it shows a toast and clears the stored user when nobody is logged
 * in. getInstance returns a new object each time, so mContext and mActivity belong to one login
 * attempt.
 */
package com.rensavio.mvp.ulit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mob.tools.utils.UIHandler;
import com.rensavio.mvp.common.ConfigParams;
import com.tool.AppUtil;
import com.tool.UserMrg;

import java.util.HashMap;

/**
 * 第三方平台登录
 */
public class LoginTreePlatform implements PlatformActionListener, Handler.Callback {

    /**
     * Message codes passed between the SDK callbacks and handleMessage; USERID_FOUND and LOGIN
     * reach only the empty case in handleMessage.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    private Bundle bundle;
    /**
     * Both are set by authorize and read later in handleMessage, so authorize must run before any
     * callback arrives.
     */
    private Context mContext;
    private Activity mActivity;

    public static LoginTreePlatform getInstance() {

        return new LoginTreePlatform();
    }

    public void authorize(Platform plat, Context mContext, Activity mActivity) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        // A valid platform with a stored user id skips authorization; the two messages sent on
        // this path both reach the empty case, so no RxBus event is posted.
        if (plat.isValid() && !TextUtils.isEmpty(plat.getDb().getUserId())) {
            UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
            login(plat.getName());
            return;
        }
        // The listener is set before authorize() so the onComplete, onError and onCancel callbacks
        // below reach this object.
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.authorize();
    }

    private void login(String platform) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only action value 1 builds the result; completions for any other action are ignored.
        if (action == 1) {
            Message msg = new Message();
            Bundle dataBundle = new Bundle();
            dataBundle.putString("userid", platform.getDb().getUserId());/*openid*/
            dataBundle.putString("accessToken", platform.getDb().getToken());/*accesstoken*/
            long expiresIn = platform.getDb().getExpiresIn();
            // expiresIn is scaled by 1000, added to the current time, and one day (86400000 ms) is
            // taken off; for expiresIn 7200 this gives now + 7200000 - 86400000, a time 79200000
            // ms before now.
            dataBundle.putString("expiresIn", (expiresIn * 1000 + System.currentTimeMillis() - 86400000) + "");
            dataBundle.putString("niceName", platform.getDb().getUserName());/*名称*/
            dataBundle.putString("userIcon", platform.getDb().getUserIcon());/*头像*/
            // Any gender other than "m", including null, is sent as "2".
            String gender = "m".equals(platform.getDb().getUserGender()) ? "1" : "2";
            dataBundle.putString("gender", gender);/*性别，1-男，2-女*/
            dataBundle.putString("plat", platform.getDb().getPlatformNname());/*第三方平台名称*/
            msg.setData(dataBundle);
            msg.what = MSG_AUTH_COMPLETE;
            UIHandler.sendMessage(msg, this);
            // This sends a LOGIN message after the data message, and handleMessage does nothing
            // with it.
            login(platform.getName());
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Errors for other actions send no message, so they show no toast and leave the stored
        // user alone.
        if (action == Platform.ACTION_USER_INFOR || action == Platform.ACTION_AUTHORIZING) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        // The stack trace is printed for every action, but the toast is shown only for user-info
        // and authorizing.
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // As with errors, only user-info and authorizing cancels are reported.
        if (action == Platform.ACTION_USER_INFOR || action == Platform.ACTION_AUTHORIZING) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }

    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_USERID_FOUND:
            case MSG_LOGIN:
                break;
            case MSG_AUTH_CANCEL:
                // An APN type of -1 shows the no-network text; otherwise an error shows the same
                // cancel-authorization text as a cancel.
                if (AppUtil.getAPNType(mActivity) == -1) {
                    Toast.makeText(mContext, "无网络", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, "取消授权！", Toast.LENGTH_SHORT).show();
                }
                // The stored user is cleared only when no login is active, so a failed binding
                // while logged in keeps the current session.
                if (!ConfigParams.IS_LOGIN) {
                    UserMrg.clear(mActivity);
                }
                break;
            case MSG_AUTH_ERROR:
                if (AppUtil.getAPNType(mActivity) == -1) {
                    Toast.makeText(mContext, "无网络", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, "取消授权！", Toast.LENGTH_SHORT).show();
                }
                if (!ConfigParams.IS_LOGIN) {
                    UserMrg.clear(mActivity);
                }
                break;
            case MSG_AUTH_COMPLETE:
                Bundle data = msg.getData();
                String plat = data.getString("plat");
                // Every platform's bundle also gets user_type "2" and an empty birthday before the
                // platform-specific fields.
                data.putString("user_type", "2");
                data.putString("birthday", "");
                // The platform name is compared without case; a null name throws here, and a name
                // other than the three below posts nothing.
                if (plat.equalsIgnoreCase("QQ")) {
                    data.putString("loginType", "1");
                    data.putString("platCN", "QQ");
                    RxBus.get().post("loginThreeQQ", data);
                } else if (plat.equalsIgnoreCase("sinaweibo")) {
                    data.putString("loginType", "5");
                    data.putString("platCN", "新浪微博");
                    RxBus.get().post("loginThreeWeiBo", data);
                } else if (plat.equalsIgnoreCase("Wechat")) {
                    data.putString("loginType", "3");
                    data.putString("platCN", "微信");
                    RxBus.get().post("loginThreeWeiXin", data);
                }

                break;
        }
        // Returning false marks the message as not handled here.
        return false;
    }

}
