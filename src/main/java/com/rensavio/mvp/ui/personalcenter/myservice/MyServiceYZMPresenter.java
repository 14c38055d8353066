/*
 * Drives phone-consultation booking: it loads a studio's slots, requests an SMS code, checks a
 * code the user enters and submits the booking. getSms first asks the server whether a code may be
 * sent and stores the returned timeStamp. Then getRegisterCode signs a request with that timeStamp
 * and sends the SMS. Each request is async, and its outcome returns through mView callbacks. The
 * isSubmit flag tells getRegisterCode whether a successful send should also report
 * getSubmitSucces.
 */
package com.rensavio.mvp.ui.personalcenter.myservice;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.rensavio.mvp.base.RxPresenter;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.tool.EncryptUtil;
import com.tool.UserMrg;
import com.tool.http.ComveeHttp;
import com.tool.http.ComveePacket;
import com.tool.http.OnHttpListener;

import java.util.Arrays;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class MyServiceYZMPresenter extends RxPresenter<MyServiceYZMContract.View> implements MyServiceYZMContract.Presenter {

    @Inject
    MyServiceYZMPresenter() {

    }
    @Override
    public void getRecyclerData(String studioId) {
        // Posts studioId with caching off and passes the parsed DoctorPhoneArrangeModel to the
        // view. A result code goes to getRecyclerDataFailed before the base handling runs.
        ObjectLoader<DoctorPhoneArrangeModel> to = new ObjectLoader<>();
        to.setNeedCache(false);
        to.putPostValue("studioId", studioId);
        to.loadBodyObject(DoctorPhoneArrangeModel.class, ConfigUrlMrg.GETDOCTORPHONEARRANGE, to.new CallBack() {

            @Override
            public void onBodyObjectSuccess(boolean fromCache, DoctorPhoneArrangeModel object) {
                mView.getRecyclerDataSucces(object);
            }

            @Override
            public void onCodeDesc(int code, String description) {
                mView.getRecyclerDataFailed(code,description);
                super.onCodeDesc(code, description);

            }
        });
    }

    //获取短信
    @Override
    public void getSms(final boolean isSubmit) {
        // Every branch of the switch below dismisses this dialog.
        mView.showProgressDialog("请稍候");
        ObjectLoader<String> to = new ObjectLoader<>();
        to.putPostValue("user_no", mView.getPhoneNumber());
        to.putPostValue("type", "6");
        to.loadBodyObject(String.class, ConfigUrlMrg.REG_VALIDATE, to.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean fromCache, String object) {
                super.onBodyObjectSuccess(fromCache, object);
                try {
                    JSONObject jsonObject = new JSONObject(object);
                    // The type is read as an int and turned into a string for the switch, so a
                    // value of 0 becomes "0". A value of -1 asks the view to show a version
                    // update; 0 and 1 both go on to send the SMS.
                    String type = jsonObject.getInt("type") + "";
                    // Saved in a field because getRegisterCode sends this value and signs it in a
                    // separate request.
                    timeStamp = jsonObject.getString("timeStamp");

                    switch (type){
                        case "-1":
                            mView.cancelProgressDialog();
                            mView.showVersionUpdate();
                            break;
                        case "0":
                            mView.cancelProgressDialog();
                            getRegisterCode(isSubmit);
                            break;
                        case "1":
                            mView.cancelProgressDialog();
                            getRegisterCode(isSubmit);
                            break;
                        default:
                            mView.cancelProgressDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCodeDesc(int code, String description) {
                super.onCodeDesc(code, description);
                mView.showError(description);
            }
        });
    }

    /**
     * Holds the timeStamp from the latest getSms response. getRegisterCode assumes getSms has set
     * it, because it uses the value both as a post field and inside the sign.
     */
    private String timeStamp;
    //获取短信
    @Override
    public void  getRegisterCode(final boolean isSubmit) {
        ObjectLoader<String> to = new ObjectLoader<>();
        to.setNeedCache(false);
        to.putPostValue("user_no", mView.getPhoneNumber());
        to.putPostValue("type", "6");
        to.putPostValue("timeStamp", timeStamp);
        // Stays -1 if the package lookup fails, so the sign then contains "ver=-1".
        int versionCode = -1;
        try {
            PackageInfo packageInfo = mView.getContext().getPackageManager().getPackageInfo(mView.getContext().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The four fields start with different letters, so sorting always gives the order
        // dev_type, timeStamp, user_no, ver. For example:
        // dev_type=android&timeStamp=T&user_no=N&ver=V.
        String[] strs = {"user_no=" + mView.getPhoneNumber(), "dev_type=android", "ver=" + versionCode, "timeStamp=" + timeStamp};
        Arrays.sort(strs);
        String str = strs[0] + "&" + strs[1] + "&" + strs[2] + "&" + strs[3];
        try {
            // The joined string is encrypted with the configured AES key and IV. If encryption
            // throws, the request still goes out, but without a sign field.
            String encryptedStr = EncryptUtil.encrypt(str, ConfigParams.APP_ENCODINGAESKEY, ConfigParams.AES_IV);
            to.putPostValue("sign", encryptedStr);
        } catch (Exception e) {
        }
        to. loadBodyObject(String.class, ConfigUrlMrg.SEND_SMS, to. new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean fromCache, String object) {
                super.onBodyObjectSuccess(fromCache, object);

                // Only calls coming from a submit flow report success to the view here. A plain
                // code request stops once the SMS is sent.
                if(isSubmit){
                    mView.getSubmitSucces();
                }
            }
            @Override
            public void onFailDesc(String errorDesc) {
                super.onFailDesc(errorDesc);
                mView.showError(errorDesc);
            }
        });

    }

    //校验短信
    @Override
    public void getSmsCode(final String smsCode) {
        // Sends the entered code together with the phone number for checking. Success reports
        // getSubmitSucces; a result code goes to getSubmitError before the base handling.
        ObjectLoader<String> to = new ObjectLoader<>();
        to.setNeedCache(false);
        to.putPostValue("sms_valid_code", smsCode);
        to.putPostValue("user_no", mView.getPhoneNumber());
        to.loadBodyObject(String.class, ConfigUrlMrg.CHECK_SMS, to.new CallBack() {

            @Override
            public void onBodyObjectSuccess(boolean fromCache, String object) {
                super.onBodyObjectSuccess(fromCache, object);

                mView.getSubmitSucces();

            }

            @Override
            public void onCodeDesc(int code, String description) {
                mView.getSubmitError(code,description);
                super.onCodeDesc(code, description);

            }
        });
    }

    @Override
    public void submit(Context context ,String studioId, final String memberId,final String venueCourseId,String perRealPhoto) {

        // Reads the booking inputs from the view when the call is made. The chosen slot must be
        // non-null, because its getters are called below.
        String contentAsk = mView.getAdvisoryContent();
        String phoneNumber=  mView.getPhoneNumber();
        String smsCode = mView.getSmsCode();

        final DoctorPhoneArrangeModel.ListBean.OrderListBean askTellModel = mView.getAskTellModelOrder();

        ComveeHttp http = new ComveeHttp(context, ConfigUrlMrg.ASK_TELL_VERIFY);
        http.setNeedGetCache(false, UserMrg.getCacheKey(ConfigUrlMrg.ASK_TELL_VERIFY));
        http.setPostValueForKey("studioId", studioId);
        http.setPostValueForKey("mobile", phoneNumber);
        http.setPostValueForKey("planDate",  askTellModel.getPLAN_DATE());
        // Start and end are sent as the plan date, a space and the slot time. A date D with start
        // S becomes "D S".
        http.setPostValueForKey("startTime",  askTellModel.getPLAN_DATE()+" " + askTellModel.getSTART_TIME());
        http.setPostValueForKey("endTime",  askTellModel.getPLAN_DATE()+" " + askTellModel.getEND_TIME());
        http.setPostValueForKey("foreignKey", askTellModel.getSID());
        http.setPostValueForKey("advisoryContent", contentAsk);
        http.setPostValueForKey("serverSid", memberId);
        http.setPostValueForKey("perRealPhoto", perRealPhoto);
        http.setPostValueForKey("packageId", venueCourseId);
        http.setPostValueForKey("sms_valid_code", smsCode);
        // The listener is registered under request id 1.
        http.setOnHttpListener(1, new OnHttpListener() {

            @Override
            public void onSussece(int requestId, byte[] body, boolean isLocalBody) {
                try {
                    ComveePacket packet = ComveePacket.fromJsonString(body);
                    int codeNo = packet.getResultCode();
                    // Result code 0 means the booking was accepted, and the chosen slot goes to
                    // the view with the text "预约成功". Any other code passes the server's message to
                    // submitFailed.
                    if (codeNo == 0) {

                            mView.submitSucces(askTellModel,"预约成功");

                    } else {
                        mView.submitFailed(packet.getResultMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A body that cannot be parsed is reported as the generic failure text "预约失败".
                    mView.submitFailed("预约失败");
                }
            }

            @Override
            public void onFialed(int requestId, int httpStater) {
                // HTTP failures give the same failure text and do not pass the status on.
                mView.submitFailed("预约失败");
            }
        });
        http.startAsynchronous();

    }
}
