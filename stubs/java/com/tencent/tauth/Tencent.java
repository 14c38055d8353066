// Stand-in for QQ connect (com.tencent.tauth.Tencent): the sign-in is done through the ShareSDK
// stand-in's QQ platform; logout forgets that sign-in.
package com.tencent.tauth;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

public class Tencent {

    /**
     * Both arguments are ignored here, unlike QQ connect, which binds the instance to appId.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void logout(Context context) {
        ShareSDK.getPlatform(context, QQ.NAME).removeAccount();
    }
}
