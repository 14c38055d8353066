/*
 * Runs the same validate-then-send SMS sequence as LoginSmsPresenter, but with type "5". It then
 * logs in through ConfigUrlMrg.THIRD_LOGIN, using account details from a Bundle together with the
 * phone number and code typed in the view. getSms stores the server timeStamp that codeRequest
 * both signs and posts, so the two must run in that order. After a successful login, the Bundle
 * values and the returned member data are saved through UserMrg, and the view is told whether
 * session IDs were present.
 */
package com.rensavio.mvp.presenter.login;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.rensavio.mvp.base.RxPresenter;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.model.login.LoginIndexModel;
import com.tool.EncryptUtil;
import com.tool.UserMrg;

import java.util.Arrays;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginThirdPresenter extends RxPresenter<LoginThirdContract.View>  implements LoginThirdContract.Presenter{

    @Inject
    LoginThirdPresenter(){

    }

    /**
     * Set by getSms from the validation reply and read by codeRequest, both for the timeStamp
     * field and for the signature. It is null before the first parsed reply.
     */
    private String timeStamp;

    @Override
    public void getSms() {
        mView.showProgressDialog("请稍候");
        ObjectLoader<String> loader = new ObjectLoader<>();
        loader.putPostValue("user_no", mView.getPhoneNumber());
        loader.putPostValue("type","5");
        loader.loadBodyObject(String.class, ConfigUrlMrg.REG_VALIDATE, loader.new CallBack(){
            @Override
            public void onBodyObjectSuccess(boolean success, String s) {
                super.onBodyObjectSuccess(success, s);

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    int type = jsonObject.getInt("type");
                    timeStamp = jsonObject.getString("timeStamp");
                    // -1 shows the version update, 0 and 1 request the code, and anything else
                    // only closes the dialog.
                    switch (type){
                        case -1:
                            mView.cancelProgressDialog();
                            mView.showVersionUpdate();
                            break;
                        case 0:
                            mView.cancelProgressDialog();
                            codeRequest();
                            break;
                        case 1:
                            mView.cancelProgressDialog();
                            codeRequest();
                            break;
                        default:
                            mView.cancelProgressDialog();
                            break;
                    }
                } catch (JSONException e) {
                    // A reply without an integer type or a string timeStamp ends up here, where it
                    // is only logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onCodeDesc(int code, String msg) {
                super.onCodeDesc(code, msg);

                mView.showError(msg);

            }
        });
    }

    @Override
    public void codeRequest() {
        ObjectLoader<String> loader = new ObjectLoader<>();
        loader.putPostValue("user_no", mView.getPhoneNumber());
        loader.putPostValue("type","5");
        loader.putPostValue("timeStamp", timeStamp);

        // If the package info cannot be found, -1 is kept and signed.
        int ver = -1;

        try {
            ver =  mView.getContext().getPackageManager().getPackageInfo(mView.getContext().getPackageName(), 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        String[] array = {
                "user_no=" + mView.getPhoneNumber(),
                "dev_type=android",
                "ver=" + ver,
                "timeStamp=" + timeStamp};

        // Each entry starts with a different letter (d, t, u, v), so the signed text is always
        // dev_type=android&timeStamp=T&user_no=P&ver=V, whatever order the array literal above
        // uses.
        Arrays.sort(array);
        String sb = array[0] + "&" +
                array[1] + "&" +
                array[2] + "&" +
                array[3];


        try {
            // Encrypts that text with ConfigParams.APP_ENCODINGAESKEY and ConfigParams.AES_IV to
            // form the sign field.
            loader.putPostValue("sign", EncryptUtil.encrypt(sb, ConfigParams.APP_ENCODINGAESKEY, ConfigParams.AES_IV));
        }catch (Exception e){
        }



        loader.loadBodyObject(String.class, ConfigUrlMrg.SEND_SMS, loader.new CallBack(){
            @Override
            public void onBodyObjectSuccess(boolean success, String s) {
                super.onBodyObjectSuccess(success, s);
                // Passes true on every successful send, so the flag never comes from the reply.
                mView.codeSuccess(true);
            }

            @Override
            public boolean onFail(int code) {
                return super.onFail(code);
            }

            @Override
            public void onFailDesc(String msg) {
                // The failure text is shown before the base callback handles it.
                mView.showError(msg);
                super.onFailDesc(msg);
            }
        });
    }

    @Override
    public void logingRequest(final Context context, final Bundle bundle) {
        // A null bundle throws on the first getString, and any key missing from the bundle yields
        // null from getString.
        ObjectLoader<LoginIndexModel> loader = new ObjectLoader<>();
        // Caching is switched off on this loader.
        loader.setNeedCache(false);
        loader.putPostValue("user_type", bundle.getString("user_type"));
        loader.putPostValue("loginType", bundle.getString("loginType"));// 登录类型
        // Bundle keys are renamed for the server: userid to pid, accessToken to tokenKey,
        // expiresIn to validTime, niceName to nickname, userIcon to photoUrl and gender to sex.
        // birthday is always sent empty.
        loader.putPostValue("pid", bundle.getString("userid")); //openId：用户编号
        loader.putPostValue("tokenKey", bundle.getString("accessToken")); // 授权凭证
        loader.putPostValue("validTime", bundle.getString("expiresIn"));
        loader.putPostValue("nickname", bundle.getString("niceName"));
        loader.putPostValue("photoUrl", bundle.getString("userIcon"));
        loader.putPostValue("birthday", "");
        loader.putPostValue("sex",bundle.getString("gender")); //性别
        loader.putPostValue("checkCode", mView.getCodeNumber()); //短信验证码，第三方登录验证手机号时候用
        loader.putPostValue("userNo", mView.getPhoneNumber()); //手机号
        loader.loadBodyObject(LoginIndexModel.class, ConfigUrlMrg.THIRD_LOGIN, loader.new CallBack(){

            @Override
            public void onBodyObjectSuccess(boolean success, final LoginIndexModel loginIndexModel) {
                super.onBodyObjectSuccess(success, loginIndexModel);
                UserMrg.setTestData(context, false);
                // Both session IDs are read here, before the UserMrg writes that follow.
                String sessionId = UserMrg.getSessionId(context);
                String memberSessionId = UserMrg.getMemberSessionId(context);
                UserMrg.setLoginName(context, mView.getPhoneNumber());
                UserMrg.setNewLoginPwd(context, loginIndexModel.getPassword());

                // Puts the member name and photo on the shared UserMrg.DEFAULT_MEMBER, so the
                // reply has to include a member object.
                UserMrg.DEFAULT_MEMBER.name = loginIndexModel.getMember().getMemberName();
                UserMrg.DEFAULT_MEMBER.photo = loginIndexModel.getMember().getPicPathS();

                // The Bundle values posted above are also stored through UserMrg, including the
                // login type, which LoginSmsPresenter sets to empty instead.
                UserMrg.setLoginType(context, bundle.getString("loginType"));
                UserMrg.setUserid(context, bundle.getString("userid"));
                UserMrg.setTokenKey(context, bundle.getString("accessToken"));
                UserMrg.setValidTime(context, bundle.getString("expiresIn"));
                UserMrg.setNickname(context, bundle.getString("niceName"));
                UserMrg.setPhotoUrl(context, bundle.getString("userIcon"));
                UserMrg.setSex(context, bundle.getString("gender"));

                // true only when both session IDs read earlier are non-empty; otherwise false.
                if(!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(memberSessionId)){
                    mView.loginSuccess(true);
                }else {
                    mView.loginSuccess(false);
                }

            }

            @Override
            public void onCodeDesc(int code, String msg) {
                // Login errors reach the view with both their code and their message.
                mView.loginFailing(code, msg);
                super.onCodeDesc(code, msg);
            }
        });

    }
}
