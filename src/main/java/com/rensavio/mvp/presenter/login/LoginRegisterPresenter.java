/*
 * Drives registration and password reset against the server through ObjectLoader, keeping the
 * result of account validation in three fields. getRegValidate is the entry point: it stores the
 * server's timeStamp, the validation type and the checked account. It then either reports to the
 * view or, for type 0 on the next step, sends the SMS at once via getRegisterCode. getRegisterCode
 * both posts and signs that stored timeStamp, so it needs getRegValidate to have succeeded first.
 * getSmsCode, resetPassWord and LoginPassWord each post one request and report success through
 * getSubmitSucces.
 */
package com.rensavio.mvp.presenter.login;

import android.content.Context;
import android.content.pm.PackageManager;

import com.privano.util.CacheUtil;
import com.privano.util.MD5Util;
import com.rensavio.mvp.base.RxPresenter;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.common.DBManager;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.ulit.remind.TimeRemindUtil;
import com.tool.EncryptUtil;
import com.tool.UserMrg;
import com.tool.http.ComveeHttp;

import java.util.Arrays;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRegisterPresenter extends RxPresenter<LoginRegisterContract.View> implements LoginRegisterContract.Presenter {

    /**
     * Filled from the validation response; stays empty until a validation succeeds.
     */
    private String timeStamp = "";
    /**
     * The account from the last validation response that parsed, kept only for the view through
     * its getter; no request in this class reads it.
     */
    private String verifyPhone = "";
    /**
     * Starts at 3 and is reset to 3 when validation returns an error code; 3 matches none of the
     * switch cases below.
     */
    private int verifyState = 3;

    public String getVerifyPhone() {
        return verifyPhone;
    }

    public void setVerifyPhone(String verifyPhone) {
        this.verifyPhone = verifyPhone;
    }

    //验证类型 0（不验证,文本验证）1(需要拼图验证) -1(版本更新)
    public int getVerifyState() {
        return verifyState;
    }

    public void setVerifyState(int verifyState) {
        this.verifyState = verifyState;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Inject
    LoginRegisterPresenter() {
    }

    @Override
    public void getRegisterCode(boolean isOk) {

        ObjectLoader<String> objectLoader = new ObjectLoader<>();
        objectLoader.setNeedCache(false);
        objectLoader.putPostValue("user_no", mView.getPhoneNumber());
        // Posts "2" when the view is in reset mode, otherwise "1".
        objectLoader.putPostValue("type", mView.getIsReset() ? "2" : "1");
        objectLoader.putPostValue("timeStamp", timeStamp);
        // If the app's own package info cannot be read, -1 is sent as ver.
        int appVersionCode = -1;
        try {
            appVersionCode = mView.getContext().getPackageManager().getPackageInfo(mView.getContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String[] strings = new String[]{"user_no=" + mView.getPhoneNumber(),
                "dev_type=android",
                "ver=" + appVersionCode,
                "timeStamp=" + timeStamp};

        // The pairs are sorted as whole strings before joining, so the signed text does not depend
        // on array order. They come out as dev_type, timeStamp, user_no, ver.
        Arrays.sort(strings);

        // The joined text is encrypted with ConfigParams' key and IV into the sign field; if
        // encryption throws, the request goes out without sign.
        String data = strings[0] + "&" + strings[1] + "&" + strings[2] + "&" + strings[3];
        try {
            String encrypt = EncryptUtil.encrypt(data, ConfigParams.APP_ENCODINGAESKEY, ConfigParams.AES_IV);
            objectLoader.putPostValue("sign", encrypt);
        } catch (Exception e) {
        }
        objectLoader.loadBodyObject(String.class, ConfigUrlMrg.SEND_SMS, objectLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, String bean) {
                super.onBodyObjectSuccess(isCache, bean);
                // With isOk false a sent SMS is not reported to the view; failures are reported
                // either way.
                if (isOk) {
                    mView.getSubmitSucces();
                }
            }

            @Override
            public void onFailDesc(String configMessage) {
                super.onFailDesc(configMessage);
                mView.showError(configMessage);
                mView.getSubmitFailed();
            }
        });
    }


    @Override
    public void getSmsCode(String code) {
        ObjectLoader<String> objectLoader = new ObjectLoader<>();
        objectLoader.setNeedCache(false);
        objectLoader.putPostValue("sms_valid_code", code);
        objectLoader.putPostValue("user_no", mView.getPhoneNumber());
        objectLoader.loadBodyObject(String.class, ConfigUrlMrg.CHECK_SMS, objectLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, String bean) {
                super.onBodyObjectSuccess(isCache, bean);
                mView.getSubmitSucces();
            }

            @Override
            public void onCodeDesc(int code, String configMessage) {
                // The server code and message reach getSubmitError before the base handler runs.
                mView.getSubmitError(code, configMessage);
                Context context = mView.getContext();
                super.onCodeDesc(code, configMessage);
            }
        });
    }


    @Override
    public void resetPassWord(String password) {
        // The password is hashed with MD5Util before posting, and the account is identified by the
        // view's phone number, sent as mobile.
        String user_pws = MD5Util.getMD5String(password);
        ObjectLoader<String> objectLoader = new ObjectLoader<>();
        objectLoader.putPostValue("newPwd", user_pws);
        objectLoader.putPostValue("user_type", "2");
        objectLoader.putPostValue("mobile", mView.getPhoneNumber());
        objectLoader.loadBodyObject(String.class, ConfigUrlMrg.RESET_PWD, objectLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, String bean) {
                super.onBodyObjectSuccess(isCache, bean);
                mView.getSubmitSucces();
            }

            @Override
            public void onCodeDesc(int code, String configMessage) {
                mView.showError(configMessage);
                super.onCodeDesc(code, configMessage);
            }
        });
    }

    @Override
    public void LoginPassWord(String password, Context context) {
        String user_pws = MD5Util.getMD5String(password);
        ObjectLoader<String> objectLoader = new ObjectLoader<>();
        objectLoader.putPostValue("user_pwd", user_pws);
        objectLoader.putPostValue("user_type", "2");
        objectLoader.putPostValue("user_no", mView.getPhoneNumber());
        boolean isTestData = UserMrg.getTestData(context);
        boolean isFirst = ConfigParams.getFirstRegist(context);
        // isGuest is 1 only when the device still holds test data and ConfigParams reports a first
        // registration; otherwise it is 0.
        if (isTestData && isFirst) {
            objectLoader.putPostValue("isGuest", "1");
        } else {
            objectLoader.putPostValue("isGuest", "0");
        }
        objectLoader.loadBodyObject(String.class, ConfigUrlMrg.REGIST, objectLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, String bean) {
                super.onBodyObjectSuccess(isCache, bean);
                // On success, local traces of the previous user are wiped before the view is told.
                // This covers the index page cache, all HTTP cache, the databases, running
                // reminders and the in-memory cache.
                ComveeHttp.clearCache(context, UserMrg.getCacheKey(ConfigUrlMrg.INDEX));
                ComveeHttp.clearAllCache(context);
                DBManager.cleanDatabases(context);
                TimeRemindUtil.getInstance(context).stopRemind();
                CacheUtil.getInstance().clear();
                mView.getSubmitSucces();
            }

            @Override
            public void onCodeDesc(int code, String configMessage) {
                mView.showError(configMessage);
                super.onCodeDesc(code, configMessage);
            }
        });
    }

    @Override
    public void getRegValidate(final String acount, String type, boolean isNext) {
        // Types -1 and 1, and type 0 without isNext, cancel this dialog themselves. The type 0
        // next-step path leaves it open while the SMS request runs.
        mView.showProgressDialog("请稍候");
        ObjectLoader<String> objectLoader = new ObjectLoader<>();
        objectLoader.putPostValue("user_no", acount);
        objectLoader.putPostValue("type", type);
        objectLoader.loadBodyObject(String.class, ConfigUrlMrg.REG_VALIDATE, objectLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, String bean) {
                super.onBodyObjectSuccess(isCache, bean);
                try {
                    JSONObject jsonObject = new JSONObject(bean);
                    int validType = jsonObject.getInt("type");
                    // Stored before the switch so the getRegisterCode call below signs with this
                    // response's timeStamp. A missing type or timeStamp key throws before any
                    // field changes, and nothing reaches the view.
                    timeStamp = jsonObject.getString("timeStamp");
                    verifyState = validType;
                    verifyPhone = acount;
                    // Any other type matches no case and only updates the fields above.
                    switch (validType) {
                        //-1（不验证,版本更新）
                        case -1:
                            mView.cancelProgressDialog();
                            mView.showVersionUpdate();
                            mView.verifySuccess();
                            break;


                        //0（不验证,文本验证）
                        case 0:
                            //如果是点击下一步
                            if (isNext) {
                                getRegisterCode(true);
                            } else {
                                mView.cancelProgressDialog();
                                mView.hiddnSlideVerify();
                                mView.verifySuccess();
                            }

                            break;
                        //1(需要拼图验证)
                        case 1:
                            mView.cancelProgressDialog();
                            mView.showSlideVerify();
                            mView.verifySuccess();
                            break;

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCodeDesc(int code, String configMessage) {
                super.onCodeDesc(code, configMessage);
                mView.showError(configMessage);
                mView.hiddnSlideVerify();
                // On an error code the state goes back to 3, and verifySuccess still fires, so the
                // view is notified on this path too.
                verifyState = 3;
                mView.verifySuccess();
            }
        });
    }
}
