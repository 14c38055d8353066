/*
 * Keeps the signed-in user's state as strings and booleans in a private preferences file. The
 * visitor flag is mirrored in IS_VISITOR and ConfigParams.IS_TEST_DATA, and the current member is
 * held both in DEFAULT_MEMBER and in CacheUtil. autoLogin replays the stored name and password
 * against ConfigUrlMrg.LOGIN. On success it refreshes the member and ids before opening member
 * choice or home.
 */
package com.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.privano.BaseApplication;
import com.privano.frame.FragmentMrg;
import com.privano.util.CacheUtil;
import com.rensavio.index.member.MemberInfo;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.model.login.LoginIndexModel;
import com.rensavio.mvp.ui.index.ui.IndexMainFrag;
import com.rensavio.mvp.ui.login.LoginIndexFragment;
import com.rensavio.mvp.ui.login.launcher.LauncherChooseNormolFragment;

/**
 * The signed-in user: session ids sent with every request, login data and the current member,
 * kept in the SharedPreferences file "user_info" (the member in CacheUtil).
 */
public class UserMrg {
    private static final String FILE = "user_info";
    /**
     * CacheUtil id under which setDefaultMember stores the member and loadMember reads it back.
     */
    private static final String MEMBER_CACHE = "default_member";

    /** Visitor (test data) mode; follows setTestData. */
    public static boolean IS_VISITOR;
    /**
     * Set once when the class loads, so a member cached afterwards reaches it only through
     * setDefaultMember.
     */
    public static MemberInfo DEFAULT_MEMBER = loadMember();

    private static MemberInfo loadMember() {
        MemberInfo info = null;
        // With no application instance yet the cache is not read; that case and a cache miss both
        // give a blank MemberInfo.
        if (BaseApplication.getInstance() != null) {
            info = CacheUtil.getInstance().getObjectById(MEMBER_CACHE);
        }
        return info == null ? new MemberInfo() : info;
    }

    private static SharedPreferences sp(Context cxt) {
        return cxt.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static void put(Context cxt, String key, String value) {
        // apply saves in the background; reads in this process see the new value at once.
        sp(cxt).edit().putString(key, value).apply();
    }

    private static String get(Context cxt, String key) {
        // Missing keys read as "", never null, so callers test them with TextUtils.isEmpty.
        return sp(cxt).getString(key, "");
    }

    private static void putBoolean(Context cxt, String key, boolean value) {
        sp(cxt).edit().putBoolean(key, value).apply();
    }

    public static String getSessionId(Context cxt) {
        // One of the two ids isLoginStatus requires.
        return get(cxt, "sessionID");
    }

    public static void setSessionId(Context cxt, String id) {
        put(cxt, "sessionID", id);
    }

    public static String getMemberSessionId(Context cxt) {
        return get(cxt, "sessionMemberID");
    }

    public static void setMemberSessionId(Context cxt, String id) {
        put(cxt, "sessionMemberID", id);
    }

    /** Signed in with a member. */
    public static boolean isLoginStatus(Context cxt) {
        // A stored session without a member session id counts as signed out.
        return !TextUtils.isEmpty(getSessionId(cxt)) && !TextUtils.isEmpty(getMemberSessionId(cxt));
    }

    public static boolean getTestData(Context cxt) {
        // Reloads IS_VISITOR from storage as a side effect; ConfigParams.IS_TEST_DATA is changed
        // only by setTestData.
        IS_VISITOR = sp(cxt).getBoolean("testData", false);
        return IS_VISITOR;
    }

    public static void setTestData(Context cxt, boolean test) {
        IS_VISITOR = test;
        // Keeps the request layer's test-data flag in step with the visitor flag and the stored
        // value.
        ConfigParams.IS_TEST_DATA = test;
        putBoolean(cxt, "testData", test);
    }

    public static void setTestDataSessionId(Context cxt, String id) {
        // Stored under separate keys, so isLoginStatus never reads these test ids.
        put(cxt, "testSessionID", id);
    }

    public static void setTestDataMemberId(Context cxt, String id) {
        put(cxt, "testMemberID", id);
    }

    public static String getLoginName(Context cxt) {
        return get(cxt, "loginName");
    }

    /**
     * Also sent as user_no by autoLogin.
     */
    public static void setLoginName(Context cxt, String name) {
        put(cxt, "loginName", name);
    }

    /** The password as sent to the server (MD5 hex). */
    public static void setLoginPwd(Context cxt, String pwd) {
        // autoLogin sends this stored value as user_pwd.
        put(cxt, "loginPwd", pwd);
    }

    /** The password value the server returned at login. */
    public static void setNewLoginPwd(Context cxt, String pwd) {
        put(cxt, "newLoginPwd", pwd);
    }

    public static void setLoginType(Context cxt, String type) {
        put(cxt, "loginType", type);
    }

    public static String getLoginUserId(Context cxt) {
        return get(cxt, "userId");
    }

    public static void setLoginUserId(Context cxt, String id) {
        put(cxt, "userId", id);
    }

    public static String getMemberId(Context cxt) {
        return get(cxt, "memberId");
    }

    public static void setMemberId(Context cxt, String id) {
        put(cxt, "memberId", id);
    }

    public static void setAoutoLogin(Context cxt, boolean auto) {
        putBoolean(cxt, "autoLogin", auto);
    }

    public static void setUserid(Context cxt, String value) {
        put(cxt, "thirdUserid", value);
    }

    public static void setTokenKey(Context cxt, String value) {
        put(cxt, "tokenKey", value);
    }

    public static void setValidTime(Context cxt, String value) {
        put(cxt, "validTime", value);
    }

    public static void setNickname(Context cxt, String value) {
        put(cxt, "nickname", value);
    }

    public static void setPhotoUrl(Context cxt, String value) {
        put(cxt, "photoUrl", value);
    }

    public static void setSex(Context cxt, String value) {
        put(cxt, "sex", value);
    }

    public static void setQQAoutoLogin(Context cxt, boolean auto) {
        putBoolean(cxt, "qqAutoLogin", auto);
    }

    public static void setQQ_OpenId(Context cxt, String value) {
        put(cxt, "qqOpenId", value);
    }

    public static void setQQExpires_in(Context cxt, long value) {
        // Stored as a long, unlike the other values here, which are strings or booleans.
        sp(cxt).edit().putLong("qqExpiresIn", value).apply();
    }

    public static void setQQTekon(Context cxt, String value) {
        put(cxt, "qqToken", value);
    }

    /** Forgets the user: sessions, login data and flags. */
    public static void clear(Context cxt) {
        // Removes every key in user_info, sessions and the test flag included, but leaves
        // DEFAULT_MEMBER, the cached member and ConfigParams.IS_TEST_DATA as they are.
        sp(cxt).edit().clear().apply();
        IS_VISITOR = false;
    }

    public static void setDefaultMember(MemberInfo info) {
        DEFAULT_MEMBER = info;
        // Memory and cache are updated together so that loadMember restores this member after a
        // restart.
        CacheUtil.getInstance().putObjectById(MEMBER_CACHE, info);
    }

    /** Cache key of a URL for the current member. */
    public static String getCacheKey(String url) {
        // Appending the member session id keeps one member's cached responses apart from
        // another's; a URL u with member session "s1" gives "u#s1".
        return url + "#" + getMemberSessionId(BaseApplication.getInstance());
    }

    /** Logs in again with the stored name and password, then opens home (or profile setup). */
    public static void autoLogin(final FragmentActivity act) {
        // Preferences are written through the application context; act is still needed for the
        // navigation calls.
        final Context cxt = act.getApplicationContext();
        ObjectLoader<LoginIndexModel> loader = new ObjectLoader<>();
        loader.setThreadId(ObjectLoader.POOL_THREAD_2);
        loader.putPostValue("user_no", getLoginName(cxt));
        // Sends the stored loginPwd, not newLoginPwd; user_type is always "2".
        loader.putPostValue("user_pwd", get(cxt, "loginPwd"));
        loader.putPostValue("user_type", "2");
        loader.loadBodyObject(LoginIndexModel.class, ConfigUrlMrg.LOGIN, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, LoginIndexModel bean) {
                LoginIndexModel.MemberBean m = bean.getMember();
                MemberInfo info = new MemberInfo();
                info.name = m.getMemberName();
                info.mId = m.getMemberId();
                info.coordinator = m.getCoordinator();
                // The photo URL is the base URL and the path joined as returned, with no separator
                // added.
                info.photo = m.getPicUrl() + m.getPicPath();
                info.callreason = m.getCallreason();
                info.birthday = m.getBirthday();
                info.memberHeight = m.getMemberHeight();
                info.memberWeight = m.getMemberWeight();
                info.hasMachine = m.getHasMachine();
                info.relative = m.getRelation();
                info.sex = m.getSex();
                info.ifLogin = bean.isIfLogin();
                // The member and ids are stored before either navigation call, so they are in
                // place when the next fragment opens.
                setDefaultMember(info);
                setMemberId(cxt, info.mId);
                setLoginUserId(cxt, "" + m.getUserId());
                setNewLoginPwd(cxt, bean.getPassword());
                // A successful login always leaves visitor mode and clears the mirrored flags.
                setTestData(cxt, false);
                // Member choice opens when no member session id is stored or the server sets
                // ifLogin; only otherwise is auto-login turned on and home opened.
                if (TextUtils.isEmpty(getMemberSessionId(cxt)) || info.ifLogin) {
                    FragmentMrg.toFragment(act, LauncherChooseNormolFragment.newInstance(null, 0), true, true);
                } else {
                    setAoutoLogin(cxt, true);
                    IndexMainFrag.toFragment(act, false);
                }
            }

            @Override
            public void onCodeDesc(int code, String desc) {
                // For a server error code the base handling runs first, then the login screen is
                // opened.
                super.onCodeDesc(code, desc);
                FragmentMrg.toFragment(act, LoginIndexFragment.class, null, true);
            }
        });
    }
}
