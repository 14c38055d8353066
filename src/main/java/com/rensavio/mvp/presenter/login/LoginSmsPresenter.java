/*
 * Runs an SMS-code login against the server using the phone and code fields of the view. getSms
 * posts the number to ConfigUrlMrg.REG_VALIDATE and keeps the timeStamp from the reply in a field.
 * codeRequest then reuses that timeStamp, both as a post value and inside a signed string, when it
 * calls ConfigUrlMrg.SEND_SMS, so getSms has to run first. logingRequest posts the number and the
 * typed code to ConfigUrlMrg.LOGIN, stores the returned data through UserMrg, and tells the view
 * whether session IDs are present.
 */
package com.rensavio.mvp.presenter.login;

import android.content.Context;
import android.content.pm.PackageManager;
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

public class LoginSmsPresenter extends RxPresenter<LoginSmsContract.View>  implements LoginSmsContract.Presenter{

    @Inject
    LoginSmsPresenter(){

    }

    /**
     * Server timestamp from the last validation reply. It is written in getSms before the switch
     * and read by codeRequest, and it stays null until a reply has been parsed.
     */
    private String timeStamp;
    @Override
    public void getSms() {
        mView.showProgressDialog("请稍候");
        ObjectLoader<String> loader = new ObjectLoader<>();
        loader.putPostValue("user_no", mView.getPhoneNumber());
        // Type "4" goes into both the validation request and the SMS request, where
        // LoginThirdPresenter sends "5" for the same two calls.
        loader.putPostValue("type","4");
        loader.loadBodyObject(String.class, ConfigUrlMrg.REG_VALIDATE, loader.new CallBack(){
            @Override
            public void onBodyObjectSuccess(boolean success, String s) {
                super.onBodyObjectSuccess(success, s);

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    int type = jsonObject.getInt("type");
                    timeStamp = jsonObject.getString("timeStamp");
                    // -1 makes the view show a version update, 0 and 1 both go on to request the
                    // code, and any other value only closes the dialog.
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
                    e.printStackTrace();
                    mView.cancelProgressDialog();
                    mView.showError("数据解析失败");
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
        loader.putPostValue("type","4");
        loader.putPostValue("timeStamp", timeStamp);

        // Stays -1 when the package lookup fails, and that -1 is then put into the signed string.
        int ver = -1;
        try {
            ver = mView.getContext().getPackageManager().getPackageInfo(mView.getContext().getPackageName(),0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        String[] array = {
                "user_no=" + mView.getPhoneNumber(),
                "dev_type=android",
                "ver=" + ver,
                "timeStamp=" + timeStamp};

        // Sorting fixes the order by first letter (d < t < u < v). With ver 12, timestamp T and
        // phone number P, the string becomes dev_type=android&timeStamp=T&user_no=P&ver=12.
        Arrays.sort(array);
        String sb = array[0] + "&" +
                array[1] + "&" +
                array[2] + "&" +
                array[3];

        try {
            // The sign field is the sorted string passed through EncryptUtil.encrypt with the
            // ConfigParams key and IV. user_no and timeStamp are also posted as plain fields.
            loader.putPostValue("sign", EncryptUtil.encrypt(sb, ConfigParams.APP_ENCODINGAESKEY, ConfigParams.AES_IV));
        }catch (Exception e){
        }


        loader.loadBodyObject(String.class, ConfigUrlMrg.SEND_SMS, loader.new CallBack(){
            @Override
            public void onBodyObjectSuccess(boolean success, String s) {
                super.onBodyObjectSuccess(success, s);
                mView.codeSuccess();
            }

            @Override
            public boolean onFail(int code) {
                return super.onFail(code);
            }

            @Override
            public void onFailDesc(String msg) {
                mView.showError(msg);
                super.onFailDesc(msg);
            }
        });
    }

    @Override
    public void logingRequest(final Context context) {
        final ObjectLoader<LoginIndexModel> loader = new ObjectLoader<>();

        loader.putPostValue("user_no", mView.getPhoneNumber());
        loader.putPostValue("sms_valid_code",mView.getCodeNumber());
        loader.putPostValue("loginType", "4");
        loader.loadBodyObject(LoginIndexModel.class, ConfigUrlMrg.LOGIN, loader.new CallBack(){
            @Override
            public void onBodyObjectSuccess(boolean success, LoginIndexModel loginIndexModel) {
                super.onBodyObjectSuccess(success, loginIndexModel);

                // Clears the test-data flag and the login type. It then stores the phone number,
                // read from the view when the reply arrives, as the login name, along with the
                // returned password.
                UserMrg.setTestData(context, false);
                UserMrg.setLoginType(context, "");
                UserMrg.setLoginName(context, mView.getPhoneNumber());
                UserMrg.setNewLoginPwd(context, loginIndexModel.getPassword());
                UserMrg.setNewLoginPwd(context, loginIndexModel.getPassword());

                // Puts the member name and photo on the shared UserMrg.DEFAULT_MEMBER, so the
                // reply has to carry a member object.
                UserMrg.DEFAULT_MEMBER.name = loginIndexModel.getMember().getMemberName();
                UserMrg.DEFAULT_MEMBER.photo = loginIndexModel.getMember().getPicPathS();

                String sessionId = UserMrg.getSessionId(context);
                String memberSessionId = UserMrg.getMemberSessionId(context);

                // true only when UserMrg holds both a non-empty session ID and a non-empty member
                // session ID; false when either one is null or empty.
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
