// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): looks up the sign-in platforms by name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    /**
     * Empty here; the library's initSDK sets the SDK up.
     */
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return QQ.NAME.equals(name) ? new QQ(context) : Wechat.NAME.equals(name) ? new Wechat(context)
                : SinaWeibo.NAME.equals(name) ? new SinaWeibo(context) : null;
    }
}
