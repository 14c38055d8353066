/*
 * Sends the two login requests through ObjectLoader and, on success, copies the returned member
 * record into UserMrg's stored state before reporting to the view. loginRequestData reads phone
 * and password from the view and posts them. A successful body goes to parseLogin, while server
 * code messages go straight to loginSussecc. thirdLoginRequestData forwards the fields of a
 * third-party Bundle, fills the shared UserMrg.DEFAULT_MEMBER object and stores the user id and
 * password. Both methods read from and report to mView, including inside the loader callbacks.
 */
package com.rensavio.mvp.presenter.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.privano.BaseApplication;
import com.privano.util.StringUtil;
import com.rensavio.TNBApplication;
import com.rensavio.index.member.MemberInfo;
import com.rensavio.mvp.base.RxPresenter;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.model.login.LoginIndexModel;
import com.rensavio.mvp.ulit.RxBus;
import com.tool.UmenPushUtil;
import com.tool.UserMrg;

import javax.inject.Inject;

import rx.Observable;

public class LoginIndexPresenter extends RxPresenter<LoginIndexContract.View> implements LoginIndexContract.Presenter {
    @Inject
    LoginIndexPresenter() {
    }

    @Override
    public void loginRequestData() {
        ObjectLoader<LoginIndexModel> objectLoader = new ObjectLoader<>();
        // Unlike thirdLoginRequestData, this request turns caching on; the isCache flag passed to
        // onBodyObjectSuccess is not looked at by parseLogin.
        objectLoader.setNeedCache(true);
        objectLoader.putPostValue("user_no", mView.getPhoneNumber());
        objectLoader.putPostValue("user_pwd", mView.getPassWord());
        objectLoader.putPostValue("user_type", "2");
        objectLoader.putPostValue("pushTokenKey", UmenPushUtil.getPushTokenKey());
        objectLoader.loadBodyObject(LoginIndexModel.class, ConfigUrlMrg.LOGIN, objectLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, LoginIndexModel bean) {
                super.onBodyObjectSuccess(isCache, bean);
                parseLogin(bean);
            }

            @Override
            public void onCodeDesc(int errorCode, String configMessage) {
                super.onCodeDesc(errorCode, configMessage);
                // The loader's code and message reach the view unchanged. parseLogin also calls
                // loginSussecc, with 1 or 0 and an empty message, so both kinds of result arrive
                // on this one method.
                mView.loginSussecc(errorCode, configMessage);
            }
        });
    }

    @Override
    public void thirdLoginRequestData(Context context, Bundle bundle, String tag, Observable<Bundle> event) {
        // The RxBus registration under tag that delivered this Bundle is dropped first, so the
        // event source is not left registered once its Bundle is consumed.
        RxBus.get().unregister(tag, event);
        ObjectLoader<LoginIndexModel> objectLoader = new ObjectLoader<>();
        objectLoader.putPostValue("user_type", "2");
        // Bundle keys are mapped to the server's field names (userid to pid, accessToken to
        // tokenKey, expiresIn to validTime, niceName to nickname, userIcon to photoUrl, gender to
        // sex). A missing key posts the null that getString returns.
        objectLoader.putPostValue("loginType", bundle.getString("loginType"));
        objectLoader.putPostValue("pid", bundle.getString("userid"));
        objectLoader.putPostValue("tokenKey", bundle.getString("accessToken"));
        objectLoader.putPostValue("validTime", bundle.getString("expiresIn"));
        objectLoader.putPostValue("nickname", bundle.getString("niceName"));
        objectLoader.putPostValue("photoUrl", bundle.getString("userIcon"));
        objectLoader.putPostValue("birthday", "");
        objectLoader.putPostValue("sex", bundle.getString("gender"));
        objectLoader.loadBodyObject(LoginIndexModel.class, ConfigUrlMrg.THIRD_LOGIN, objectLoader.new CallBack() {

            @Override
            public void onBodyObjectSuccess(boolean isCache, LoginIndexModel bean) {
                super.onBodyObjectSuccess(isCache, bean);
                // The view gets code 0 and the original Bundle before any member state is stored.
                // Anything it reads from UserMrg synchronously at that moment still holds the
                // earlier values.
                mView.thirdLoginSussecc(0, bundle);

                UserMrg.setTestData(context, false);
                // Fields are written in place into the shared static DEFAULT_MEMBER. Without a
                // member in the response, that object is left as it was and is still passed to
                // setDefaultMember below. The photo here is getPicPathS alone, not the
                // URL-plus-path used by parseLogin.
                if (bean.getMember() != null) {
                    UserMrg.DEFAULT_MEMBER.name = bean.getMember().getMemberName();
                    UserMrg.DEFAULT_MEMBER.photo = bean.getMember().getPicPathS();
                    UserMrg.DEFAULT_MEMBER.mId = bean.getMember().getMemberId();
                    UserMrg.DEFAULT_MEMBER.coordinator = bean.getMember().getCoordinator();
                    UserMrg.DEFAULT_MEMBER.callreason = bean.getMember().getCallreason();
                    UserMrg.DEFAULT_MEMBER.birthday = bean.getMember().getBirthday();
                    UserMrg.DEFAULT_MEMBER.memberHeight = bean.getMember().getMemberHeight();
                    UserMrg.DEFAULT_MEMBER.score_describe = bean.getMember().getDescribe();
                    UserMrg.DEFAULT_MEMBER.hasMachine = bean.getMember().getHasMachine();
                    UserMrg.DEFAULT_MEMBER.memberWeight = bean.getMember().getMemberWeight();
                }
                // A user id of 0 is treated as absent and does not overwrite the stored login id.
                if (bean.getMember() != null && bean.getMember().getUserId() != 0) {
                    UserMrg.setLoginUserId(context, "" + bean.getMember().getUserId());
                }
                UserMrg.setDefaultMember(UserMrg.DEFAULT_MEMBER);
                UserMrg.setNewLoginPwd(context, bean.getPassword());
            }

            @Override
            public boolean onFail(int code) {
                // Failure reuses thirdLoginSussecc with the failing code, so the view tells
                // success from failure by whether the code is 0.
                mView.thirdLoginSussecc(code, bundle);
                return super.onFail(code);
            }
        });
    }

    /**
     * Builds a fresh MemberInfo from the response and stores it with the credentials in UserMrg,
     * then picks the result code. With no stored session id it reports 1 and turns auto-login off.
     * With one, ifLogin true reports 1 and turns auto-login on, and ifLogin false reports 0.
     * Expects getMember() to be non-null, unlike the third-party path.
     */
    private void parseLogin(LoginIndexModel bean) {
        LoginIndexModel.MemberBean memberBean = bean.getMember();
        BaseApplication application = BaseApplication.getInstance();
        UserMrg.setTestData(application, false);
        UserMrg.setNewLoginPwd(TNBApplication.getInstance(), bean.getPassword());
        MemberInfo info = new MemberInfo();
        String name = memberBean.getMemberName();
        info.name = name;
        if (StringUtil.checkChinese(name)) {
            // Names longer than 8 characters keep their first 6 plus "...". For example,
            // "abcdefghij" becomes "abcdef...", while a name of 8 or fewer characters is kept
            // whole.
            info.name = name.length() > 8 ? name.substring(0, 6) + "..." : name;
        } else {
            info.name = name.length() > 8 ? name.substring(0, 6) + "..." : name;
        }
        info.mId = memberBean.getMemberId();
        info.coordinator = memberBean.getCoordinator();
        // The stored photo is the URL prefix joined directly to the path.
        info.photo = memberBean.getPicUrl() + memberBean.getPicPath();

        UserMrg.setMemberId(application, info.mId);
        info.callreason = memberBean.getCallreason();
        info.birthday = memberBean.getBirthday();
        info.memberHeight = memberBean.getMemberHeight();
        info.ifLogin = bean.isIfLogin();
        info.hasMachine = memberBean.getHasMachine();
        info.memberWeight = memberBean.getMemberWeight();
        info.relative = memberBean.getRelation();
        info.sex = memberBean.getSex();
        UserMrg.setDefaultMember(info);
        UserMrg.setTestData(application, false);
        // The test-data flag is cleared in the static ConfigParams as well as in UserMrg.
        ConfigParams.IS_TEST_DATA = false;
        UserMrg.setLoginUserId(application, "" + memberBean.getUserId());
        // The login name is read from the view again at callback time, not captured when the
        // request was sent.
        UserMrg.setLoginName(application, mView.getPhoneNumber());
        UserMrg.setNewLoginPwd(application, bean.getPassword());
        // TextUtils.isEmpty treats a null session id the same as an empty one.
        if (TextUtils.isEmpty(UserMrg.getMemberSessionId(application))) {
            UserMrg.setAoutoLogin(application, false);
            UserMrg.setTestData(application, false);
            mView.loginSussecc(1, "");
        } else {
            if (info.ifLogin) {
                mView.loginSussecc(1, "");
                UserMrg.setAoutoLogin(application, true);
            } else {
                mView.loginSussecc(0, "");
            }
        }
        //获取配置文件
        ConfigParams.updateConfig(application);
    }
}
