/*
 * Buys service packages from a BaseFragment by asking the server for an order or a signed payment
 * string. It then hands that string to one of three payment wrappers and sends the user to a
 * result screen or a web page. Each network call runs in an AsyncTask; its onPostExecute parses
 * the ComveePacket reply on the UI thread and starts the next step. Order fields, the return url,
 * its title and the host FragmentActivity are instance state that the request methods write and
 * the payment callbacks read later, so they must be set before pay runs. The activity field is
 * static and shared by all instances.
 */
package com.rensavio.pay;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.privano.ThreadHandler;
import com.privano.frame.BaseFragmentActivity;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.assess.web.WebNewFrag;
import com.rensavio.assess.web.WebPayCallBack;
import com.rensavio.doctor.pay.PayResultFragment;
import com.rensavio.doctor.pay.ServerDetailsInfo;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.pay.alipay.Alipay;
import com.rensavio.pay.cmbchina.CmblifeSDK;
import com.rensavio.pay.winxi.WXPay;
import com.tool.UserMrg;
import com.tool.http.ComveeHttp;
import com.tool.http.ComveeHttpErrorControl;
import com.tool.http.ComveePacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付管理 兼容Fragment
 */
public final class PayMrgNew {

    /**
     * The screen that started the purchase, used for progress dialogs and toasts. When it is a
     * WebNewFrag, the payment result is loaded into it instead of opening a new page.
     */
    private BaseFragment fragment;
    /**
     * Static, so each getIntance call replaces it for every existing instance; all toasts, HTTP
     * clients and fragment transitions use whichever activity was set last.
     */
    private static Activity activity;
    /**
     * Passed with each Runnable that ThreadHandler.postUiThread runs after a WXPay result.
     */
    private static final int THREAD_TIME = 1000;

    private PayMrgNew(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Stores the fragment's activity in the shared static field, then builds a new instance;
     * instances are never reused between calls.
     */
    public static PayMrgNew getIntance(BaseFragment fragment) {
        activity = fragment.getActivity();
        return new PayMrgNew(fragment);
    }

    /**
     * Dispatches on payCode: 1 goes to toAlipay, 2 to toWXpay, 3 to toCmbLife, and any other value
     * does nothing. Exceptions thrown while starting a payment are printed and swallowed, so
     * callers get no failure signal.
     */
    public void pay(String payinfo, int payCode) {
        try {
            // * 1为支付宝，2为微信，3为掌上生活
            switch (payCode) {
                case 1:
                    toAlipay(payinfo);
                    break;
                case 2:
                    toWXpay(payinfo);
                    break;
                case 3:
                    toCmbLife(payinfo);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the CmblifeSDK flow only when isInstall reports the app present; otherwise the user
     * sees a toast and nothing further happens.
     */
    private void toCmbLife(String signMsg) {
        if (CmblifeSDK.isInstall(activity)) {
            CmblifeSDK.startCmblife(activity, signMsg, activity.getClass(),
                    "pay");
        } else {
            fragment.showToast("掌上生活未安装");
        }

    }

    /**
     * Return page for purchases started from the web. When set, payment results reload this url
     * with a flag parameter; when null, the Alipay path shows PayResultFragment instead. toWXpay
     * overwrites it from the payResult field of the pay info.
     */
    private java.lang.String mUrl;
    /**
     * Host used by WebNewFrag.toFragment when fragment is not itself a WebNewFrag.
     */
    private android.support.v4.app.FragmentActivity mFragmentActivity;
    /**
     * Order data filled by parseServerDetails; requestSignMsg sends it for signing and the Alipay
     * callbacks pass it to PayResultFragment.
     */
    private String orderNum, orderName;
    private double orderMoney;
    private String orderTime;
    /**
     * Page title for the reloaded url; when null the callbacks fall back to "掌控商城".
     */
    private String mUrlTitle;

    /**
     * Wraps the sign string in an Alipay object whose callback picks the follow-up screen, then
     * starts the payment with doPay.
     */
    private void toAlipay(String payinfo) {
        Alipay alipay = new Alipay(activity, payinfo,
                new Alipay.AlipayResultCallBack() {
                    @Override
                    public void onSuccess() {
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT)
                                .show();
                        // Example: mUrl "page?id=7" becomes "page?id=7&flag=success". The field
                        // itself is reassigned, so later reads see the flag too.
                        if (mUrl != null) {
                            mUrl = mUrl + String.format("&flag=%s", "success");
                            String title = "掌控商城";
                            if (mUrlTitle != null) {
                                title = mUrlTitle;
                            }
                            // An existing WebNewFrag reloads in place; any other fragment opens a
                            // new WebNewFrag on mFragmentActivity.
                            if (fragment != null && fragment instanceof WebNewFrag) {
                                ((WebNewFrag) fragment).loadUrl(mUrl, title);
                            } else {
                                WebNewFrag.toFragment(mFragmentActivity,
                                        title, mUrl);
                            }

                        } else {
                            // This local fragment shadows the field. The last constructor argument
                            // is 1 here and 0 on the error path, and the activity must be a
                            // BaseFragmentActivity or the cast throws.
                            PayResultFragment fragment = new PayResultFragment(
                                    orderNum, orderName, orderMoney, orderTime,
                                    1);
                            ((BaseFragmentActivity) activity).toFragment(
                                    fragment, true, true);
                            // 清除缓存
                            ComveeHttp.clearCache(activity,
                                    UserMrg.getCacheKey(ConfigUrlMrg.MEMBER_SERVER));
                        }

                    }

                    @Override
                    public void onDealing() {
                        Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT)
                                .show();

                    }

                    @Override
                    public void onError(int error) {
                        // Error codes 1 to 3 get specific messages and any other code shows the
                        // generic one. The same url-or-result-page routing as onSuccess then runs,
                        // with flag=false and status 0.
                        switch (error) {
                            case 1:
                                Toast.makeText(activity, "支付失败:支付结果解析错误",
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 2:
                                Toast.makeText(activity, "支付错误:支付码支付失败",
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 3:
                                Toast.makeText(activity, "支付失败:网络连接错误",
                                        Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(activity, "支付错误",
                                        Toast.LENGTH_SHORT).show();
                                break;
                        }

                        if (mUrl != null) {
                            String title = "掌控商城";
                            if (mUrlTitle != null) {
                                title = mUrlTitle;
                            }
                            mUrl = mUrl + String.format("&flag=%s", "false");

                            if (fragment != null && fragment instanceof WebNewFrag) {
                                ((WebNewFrag) fragment).loadUrl(mUrl, title);
                            } else {
                                WebNewFrag.toFragment(mFragmentActivity,
                                        title, mUrl);
                            }

                        } else {
                            PayResultFragment fragment = new PayResultFragment(
                                    orderNum, orderName, orderMoney, orderTime,
                                    0);
                            FragmentMrg.toFragment(
                                    (BaseFragmentActivity) activity, fragment, true, true);
                        }


                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT)
                                .show();
                    }
                });

        alipay.doPay();
    }

    /**
     * 微信支付
     */
    private void toWXpay(String payinfo) {
        // The pay info must be a JSON object with a payResult field. If parsing fails, the
        // exception is printed and mUrl keeps its previous value.
        try {
            JSONObject json = new JSONObject(payinfo);
            mUrl = json.getString("payResult");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Initialises the WXPay singleton with this activity before getInstance is used.
        WXPay.init(activity, "WX_APP_ID");
        WXPay.getInstance().doPay(payinfo, new WXPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                // Unlike the Alipay path, both WXPay outcomes go to a web page built from mUrl,
                // never to PayResultFragment. The routing is posted to the UI thread through
                // ThreadHandler.
                ThreadHandler.postUiThread(new Runnable() {

                    @Override
                    public void run() {
                        String title = "掌控商城";
                        if (mUrlTitle != null) {
                            title = mUrlTitle;
                        }
                        mUrl = mUrl + String.format("&flag=%s", "success");
                        if (fragment != null && fragment instanceof WebNewFrag) {
                            ((WebNewFrag) fragment).loadUrl(mUrl, title);
                        } else {
                            WebNewFrag.toFragment(mFragmentActivity, title, mUrl);
                        }

                    }
                }, THREAD_TIME);

            }

            @Override
            public void onError(int error) {
                ThreadHandler.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String title = "掌控商城";
                        if (mUrlTitle != null) {
                            title = mUrlTitle;
                        }
                        mUrl = mUrl + String.format("&flag=%s", "false");
                        if (fragment != null && fragment instanceof WebNewFrag) {
                            ((WebNewFrag) fragment).loadUrl(mUrl, title);
                        } else {
                            WebNewFrag.toFragment(mFragmentActivity, title, mUrl);
                        }
                    }
                }, THREAD_TIME);

                // Codes outside 1 to 3 show no toast, but the posted page routing above still
                // runs.
                switch (error) {
                    case 1:
                        Toast.makeText(activity, "未安装微信或者微信版本过低",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(activity, "参数错误", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case 3:
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT)
                                .show();
                        break;
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 解析签名信息（从body中读取），成功后发起支付宝支付
     *
     * @param json 服务器返回的数据
     */
    public void parseSignMsgInfo(String json, boolean isOldVersion) {
        // Empty or null replies are ignored silently.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            ComveePacket packet = ComveePacket.fromJsonString(json);
            // Only result code 1 leads to payment, and any other code goes to
            // ComveeHttpErrorControl.parseError. The signed string is body.result; optString gives
            // an empty string when it is absent. This is the reply handler used by requestSignMsg.
            if (packet.getResultCode() == 1) {
                final String signMsg;
                JSONObject body = packet.getJSONObject("body");
                signMsg = body.optString("result");
                pay(signMsg, 1);
            } else {
                ComveeHttpErrorControl.parseError(activity, packet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 医生服务购买
     */
    public void requeseBuyDoctorServer(final Bundle bundle) {
        // Shows a loading dialog that parseServerDetails or requestSignMsg cancels later.
        String msg = activity.getResources().getString(R.string.msg_loading);
        fragment.showProgressDialog(msg);
        // The POST runs in doInBackground off the UI thread; onPostExecute runs on the UI thread
        // and continues with parseServerDetails.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                ComveeHttp privanoHttp = new ComveeHttp(activity, ConfigUrlMrg.BUY_DOCTOR_SERVER);
                privanoHttp.setPostValueForKey("payStatus", "1");
                // orderMoney and packagePrice both come from the "Packageprice" key;
                // Bundle.getString returns null for absent keys.
                privanoHttp.setPostValueForKey("orderMoney", bundle.getString("Packageprice"));
                // Example: docName "A" and packageName "Monthly" send "A - Monthly".
                privanoHttp.setPostValueForKey("packageName", bundle.getString("docName") + " - " + bundle.getString("packageName"));
                privanoHttp.setPostValueForKey("packagePrice", bundle.getString("Packageprice"));
                privanoHttp.setPostValueForKey("packageNum", bundle.getString("packageNum"));
                privanoHttp.setPostValueForKey("useNum", bundle.getString("useNum"));
                privanoHttp.setPostValueForKey("useUnit", bundle.getString("useUnit"));
                privanoHttp.setPostValueForKey("packageOwnerId", bundle.getString("packageOwnerId"));
                privanoHttp.setPostValueForKey("packageCode", bundle.getString("packageCode"));
                privanoHttp.setPostValueForKey("packageImg", bundle.getString("packageImg"));
                privanoHttp.setPostValueForKey("couponId", bundle.getString("couponId"));
                privanoHttp.setPostValueForKey("couponAmount", bundle.getString("couponAmount"));
                return privanoHttp.startSyncRequestString();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                parseServerDetails(s, bundle.getString("packageName"));
            }
        }.execute();
    }

    /**
     * Posts the same order as the one-argument overload, plus consignee fields and without useNum
     * or useUnit. Its reply goes to parseServerDetailsWebPay, which opens the payment-choice web
     * page instead of starting Alipay here. The passed activity is stored as that page's host.
     */
    public void requeseBuyDoctorServer(final Bundle bundle, android.support.v4.app.FragmentActivity activity) {
        mFragmentActivity = activity;
        // The parameter shadows the static field, so this.activity is needed to reach the shared
        // activity.
        String msg = this.activity.getResources().getString(R.string.msg_loading);
        fragment.showProgressDialog(msg);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                ComveeHttp privanoHttp = new ComveeHttp(PayMrgNew.this.activity, ConfigUrlMrg.BUY_DOCTOR_SERVER);
                privanoHttp.setPostValueForKey("payStatus", "1");
                privanoHttp.setPostValueForKey("orderMoney", bundle.getString("Packageprice"));
                privanoHttp.setPostValueForKey("packageName", bundle.getString("docName") + " - " + bundle.getString("packageName"));
                privanoHttp.setPostValueForKey("packagePrice", bundle.getString("Packageprice"));
                privanoHttp.setPostValueForKey("packageNum", bundle.getString("packageNum"));
                privanoHttp.setPostValueForKey("packageOwnerId", bundle.getString("packageOwnerId"));
                privanoHttp.setPostValueForKey("packageCode", bundle.getString("packageCode"));

                privanoHttp.setPostValueForKey("packageImg", bundle.getString("packageImg"));
                privanoHttp.setPostValueForKey("couponId", bundle.getString("couponId"));
                privanoHttp.setPostValueForKey("couponAmount", bundle.getString("couponAmount"));
                //收货信息
                privanoHttp.setPostValueForKey("consigneeTel", bundle.getString("consigneeTel"));
                privanoHttp.setPostValueForKey("consigneeAddress", bundle.getString("consigneeAddress"));
                privanoHttp.setPostValueForKey("consigneeName", bundle.getString("consigneeName"));
                return privanoHttp.startSyncRequestString();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                parseServerDetailsWebPay(s, bundle.getString("packageName"));
            }
        }.execute();
    }

    /**
     * 医生服务购买
     */
    public void requeseBuyDoctorServer(final Bundle bundle,
                                       android.support.v4.app.FragmentActivity activity, WebPayCallBack payCallBack) {
        // Same request as the overload above, but the WebPayCallBack is carried through to
        // WebNewFrag.toWebPayFragment.
        mFragmentActivity = activity;
        String msg = this.activity.getResources().getString(R.string.msg_loading);
        fragment.showProgressDialog(msg);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                ComveeHttp privanoHttp = new ComveeHttp(PayMrgNew.this.activity, ConfigUrlMrg.BUY_DOCTOR_SERVER);
                privanoHttp.setPostValueForKey("payStatus", "1");
                privanoHttp.setPostValueForKey("orderMoney", bundle.getString("Packageprice"));
                privanoHttp.setPostValueForKey("packageName", bundle.getString("docName") + " - " + bundle.getString("packageName"));
                privanoHttp.setPostValueForKey("packagePrice", bundle.getString("Packageprice"));
                privanoHttp.setPostValueForKey("packageNum", bundle.getString("packageNum"));
                privanoHttp.setPostValueForKey("packageOwnerId", bundle.getString("packageOwnerId"));
                privanoHttp.setPostValueForKey("packageCode", bundle.getString("packageCode"));
                privanoHttp.setPostValueForKey("packageImg", bundle.getString("packageImg"));
                privanoHttp.setPostValueForKey("couponId", bundle.getString("couponId"));
                privanoHttp.setPostValueForKey("couponAmount", bundle.getString("couponAmount"));
                //收货信息
                privanoHttp.setPostValueForKey("consigneeTel", bundle.getString("consigneeTel"));
                privanoHttp.setPostValueForKey("consigneeAddress", bundle.getString("consigneeAddress"));
                privanoHttp.setPostValueForKey("consigneeName", bundle.getString("consigneeName"));
                return privanoHttp.startSyncRequestString();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                parseServerDetailsWebPay(s, bundle.getString("packageName"), payCallBack);
            }
        }.execute();
    }


    /**
     * 设置页面标题后，按订单请求支付签名并发起支付
     */
    public void requeseBuyDoctorServer(final String Packageprice, final String packageName,
                                       final String packageNum, final String request, String url,
                                       String urlTitle, FragmentActivity activity) {
        // Only sets the title used when the result reloads url, then delegates.
        mUrlTitle = urlTitle;
        requeseBuyDoctorServer(Packageprice, packageName, packageNum, request, url, activity);
    }

    /**
     * 按订单请求支付签名并发起支付，结果页跳转到url
     */
    public void requeseBuyDoctorServer(final String Packageprice, final String packageName,
                                       final String packageNum, final String request, String url,
                                       FragmentActivity activity) {
        // A non-null url makes the later Alipay result reload this page instead of showing
        // PayResultFragment.
        mUrl = url;
        mFragmentActivity = activity;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // request is the endpoint posted to, so the caller chooses which server builds the
                // signature.
                ComveeHttp privanoHttp = new ComveeHttp(PayMrgNew.this.activity,
                        request);
                privanoHttp.setPostValueForKey("subject", packageName);
                // The price is normalised through double, so "12" is sent as "12.0"; a non-numeric
                // price throws NumberFormatException inside doInBackground.
                privanoHttp.setPostValueForKey("totalFee",
                        Double.parseDouble(Packageprice) + "");
                privanoHttp.setPostValueForKey("body", packageName);
                privanoHttp.setPostValueForKey("orderId", packageNum);
                return privanoHttp.startSyncRequestString();
            }

            @Override
            protected void onPostExecute(String s) {
                // Cancels the dialog and hands the reply to parseSignMsgInfos, which reads the
                // signature from obj rather than body.
                fragment.cancelProgressDialog();
                parseSignMsgInfos(s, false);
                super.onPostExecute(s);
            }
        }.execute();


    }

    /**
     * Changes the title used when payment results reload mUrl.
     */
    public void setUrlTitle(String url) {
        mUrlTitle = url;
    }


    /**
     * 解析签名信息（从obj中读取），成功后发起支付宝支付
     *
     * @param json 服务器返回的数据
     */
    public void parseSignMsgInfos(String json, boolean isOldVersion) {
        // Matches parseSignMsgInfo, except that the signed string is read from the obj object;
        // result code 1 again means success.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            ComveePacket packet = ComveePacket.fromJsonString(json);
            if (packet.getResultCode() == 1) {
                final String signMsg;
                JSONObject body = packet.getJSONObject("obj");
                signMsg = body.optString("result");
                pay(signMsg, 1);
            } else {
                ComveeHttpErrorControl.parseError(activity, packet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取服务包的跳转地址
     */
    private void parseServerDetailsWebPay(String json, String packageName) {
        ComveePacket packet = null;
        // The dialog is cancelled first so every outcome below leaves it closed.
        fragment.cancelProgressDialog();
        try {
            packet = ComveePacket.fromJsonString(json);
        } catch (Exception e) {
            e.printStackTrace();
            fragment.showToast(R.string.error);
        }
        try {
            // body.getString throws when payWayUrl is absent, which lands in the catch and reports
            // through parseError. An empty url takes the same reporting path.
            JSONObject body = packet.optJSONObject("body");
            String jumpUrl = body.getString("payWayUrl");
            if (jumpUrl != null && !jumpUrl.equals("")) {
                WebNewFrag.toFragment(mFragmentActivity, "选择支付方式", jumpUrl);
            } else {
                // 解析错误
                ComveeHttpErrorControl.parseError(activity, packet);
            }
        } catch (Exception e) {
            ComveeHttpErrorControl.parseError(activity, packet);
            e.printStackTrace();
        }
    }

    /**
     * 获取服务包的跳转地址
     */
    private void parseServerDetailsWebPay(String json, String packageName,
                                          WebPayCallBack payCallBack) {
        ComveePacket packet = null;
        // Matches the overload above, except that the page opens with toWebPayFragment and carries
        // payCallBack.
        fragment.cancelProgressDialog();
        try {
            packet = ComveePacket.fromJsonString(json);
        } catch (Exception e) {
            e.printStackTrace();
            fragment.showToast(R.string.error);
        }
        try {
            JSONObject body = packet.optJSONObject("body");
            String jumpUrl = body.getString("payWayUrl");
            if (jumpUrl != null && !jumpUrl.equals("")) {
                WebNewFrag.toWebPayFragment(mFragmentActivity, "选择支付方式", jumpUrl, payCallBack);
            } else {
                // 解析错误
                ComveeHttpErrorControl.parseError(activity, packet);
            }
        } catch (Exception e) {
            ComveeHttpErrorControl.parseError(activity, packet);
            e.printStackTrace();
        }
    }


    /**
     * 购买服务 获取支付订单的详情并且生成支付请求的签名凭证
     */
    private void parseServerDetails(String json, String packageName) {
        try {
            ComveePacket packet = ComveePacket.fromJsonString(json);
            // This reply treats result code 0 as success, whereas the sign-string parsers expect
            // 1.
            if (packet.getResultCode() == 0) {
                JSONObject body = packet.optJSONObject("body");
                ServerDetailsInfo info = new ServerDetailsInfo();
                info.setOrderId(body.optString("orderId"));
                info.setOrderMoney(body.optString("orderMoney"));
                info.setOrderStatus(body.optString("orderStatus"));
                info.setOrigin(body.optString("origin"));
                info.setPayAccount(body.optString("payAccount"));
                info.setPayStatus(body.optString("payStatus"));
                info.setRegAccount(body.optString("regAccount"));
                info.setUserName(body.optString("userName"));
                // Order fields are kept on the instance because requestSignMsg and the Alipay
                // callbacks read them later.
                orderMoney = Double.parseDouble(info.getOrderMoney());
                orderName = packageName;
                orderNum = info.getOrderId();
                orderTime = body.optString("insertDt");
                // 判断钱是否为0
                if (orderMoney == 0) {
                    fragment.cancelProgressDialog();
                    PayResultFragment fragment = new PayResultFragment(orderNum,
                            orderName, orderMoney, orderTime,
                            1);
                    FragmentMrg.toFragment(
                            (FragmentActivity) activity, fragment, true, true);
                    return;
                }
                // The progress dialog stays open here and is cancelled in requestSignMsg's
                // onPostExecute.
                requestSignMsg();
            } else {
                fragment.cancelProgressDialog();
                ComveeHttpErrorControl.parseError(activity, packet);
            }
        } catch (Exception e) {
            // Any failure here closes the dialog and shows R.string.error, including a reply that
            // is not valid JSON or an orderMoney that is not a number.
            e.printStackTrace();
            fragment.cancelProgressDialog();
            fragment.showToast(R.string.error);
        }
    }

    /**
     * 请求签名
     */
    public void requestSignMsg() {
        // Must follow parseServerDetails, or the order fields are still null and 0.0. Sends the
        // stored order to PAY_SIGN_TRADE with totalFee as orderMoney in text, e.g. 25.5 becomes
        // "25.5". The reply goes to parseSignMsgInfo, which starts Alipay.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                ComveeHttp privanoHttp = new ComveeHttp(activity, ConfigUrlMrg.PAY_SIGN_TRADE);
                privanoHttp.setPostValueForKey("subject", orderName);
                privanoHttp.setPostValueForKey("totalFee", orderMoney + "");
                privanoHttp.setPostValueForKey("body", orderName);
                privanoHttp.setPostValueForKey("orderId", orderNum);
                return privanoHttp.startSyncRequestString();
            }

            @Override
            protected void onPostExecute(String s) {
                fragment.cancelProgressDialog();
                parseSignMsgInfo(s, false);
                super.onPostExecute(s);
            }
        }.execute();

    }
}
