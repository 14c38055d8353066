/*
 * Settings "about" screen: it shows the installed app version and lets the user open the update
 * log or the official Weibo page, using URLs read from configuration. It also lets the user
 * deregister the account. Confirming the dialog sends a log-off request, and a successful reply
 * stops reminders and deletes stored codes. In test-data mode it then only returns to the login
 * screen; otherwise it stops the radio and clears every stored login and QQ credential before
 * showing the login screen.
 */
package com.rensavio.mvp.ui.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.Util;
import com.tencent.imsdk.TIMManager;
import com.tencent.tauth.Tencent;
import com.rensavio.assess.web.WebFragment;
import com.rensavio.assess.web.WebNewFrag;
import com.rensavio.category.diet.ui.EditResultFragment;
import com.rensavio.dialog.bloodglucose.CustomDialog;
import com.rensavio.index.IndexFrag;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.ui.login.LoginIndexFragment;
import com.rensavio.mvp.ulit.remind.TimeRemindUtil;
import com.rensavio.trj.radio.RadioPlayerMrg;
import com.rensavio.widget.TitleBarView;
import com.tool.UserMrg;

/**
 * 关于
 */

public class SetAboutFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Title bar, bound in onLaunch; its left button is wired to this fragment as listener.
     */
    private TitleBarView mBarView;

    public static SetAboutFragment newInstance() {
        return new SetAboutFragment();
    }


    @Override
    public int getViewLayoutId() {
        return R.layout.set_about_fragment;
    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void onLaunch(Bundle args) {
        mBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        mBarView.setLeftDefault(this);
        mBarView.setTitle("关于");
        TextView tv_versionname = (TextView) findViewById(R.id.tv_versionname);
        String versionName = Util.getAppVersionName(getApplicationContext(), getApplicationContext().getPackageName());
        // The version name gets a "v" prefix, so "2.3.1" is shown as "v2.3.1".
        tv_versionname.setText("v" + versionName);

        View btn_update = findViewById(R.id.btn_update);
        View btn_weibo = findViewById(R.id.btn_weibo);

        // All three buttons share this fragment's onClick, which dispatches on the view id.
        btn_update.setOnClickListener(this);
        btn_weibo.setOnClickListener(this);
        findViewById(R.id.btn_logoff).setOnClickListener(this);

    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update://更新

                // The update log URL comes from the config key "app_update_log" and opens in
                // WebFragment.
                toFragment(WebFragment.newInstance("更新日志", ConfigParams.getConfig(getApplicationContext(), "app_update_log")), true, true);
                break;
            case R.id.btn_weibo://官方微博

                // The Weibo page opens through WebNewFrag's static helper, with its URL taken from
                // the config key "weibo_suggest".
                WebNewFrag.toFragment(getActivity(), "官方微博", ConfigParams.getConfig(getApplicationContext(), "weibo_suggest"));
                break;
            case R.id.btn_logoff://注销
                showLogoffDialog();
                break;
        }
    }

    /**
     * The cancel button has a null listener, so it only closes the dialog; only the confirm button
     * reaches toLoginOut.
     */
    private void showLogoffDialog() {
        new CustomDialog.Builder(getActivity())
                .setTitle("温馨提示")
                .setMessage("注销后，你将无法登录")
                .setNegativeButton("取消",
                        null)
                .setPositiveButton("确定",
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                toLoginOut();
                            }
                        }).create().show();
    }

    /**
     * 注销操作
     */
    private void toLoginOut() {
        // Caching is enabled on this loader, and the reply to the LOG_OFF request arrives through
        // the callback below.
        ObjectLoader<String> loader = new ObjectLoader<>();
        loader.setNeedCache(true);
        loader.loadBodyObject(String.class, ConfigUrlMrg.LOG_OFF, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean fromCache, String output) {
                super.onBodyObjectSuccess(fromCache, output);
                // An empty body counts as success; any non-empty body, for example "fail", is
                // treated as failure and shows 注销失败.
                if (TextUtils.isEmpty(output)) {
                    Toast.makeText(getActivity(), "账号注消成功", Toast.LENGTH_SHORT).show();
                    // Reminders are stopped first, then deleteAllCode runs with the same reminder
                    // utility.
                    TimeRemindUtil.getInstance(getApplicationContext()).stopRemind();
                    EditResultFragment.deleteAllCode(getApplicationContext(),TimeRemindUtil.getInstance(getContext()));
                    // In test-data mode only the login screen is opened and the stored session is
                    // kept; otherwise toUnLogin clears it.
                    if (ConfigParams.IS_TEST_DATA) {
                        FragmentMrg.toFragment(getActivity(), LoginIndexFragment.class, null, false);
                    } else {
                        RadioPlayerMrg.exitRadio();
                        toUnLogin();
                    }
                } else {
                    Toast.makeText(getActivity(), "注销失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onCodeDesc(int code, String desc) {
                // The server's description is shown as a toast only when it is not empty.
                super.onCodeDesc(code, desc);
                if (!TextUtils.isEmpty(desc))
                    Toast.makeText(getActivity(), desc, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void toUnLogin() {
        // Cancels the one-off alarm registered under IndexFrag.PENDING_CODE before logging out of
        // QQ.
        TimeRemindUtil.getInstance(getApplicationContext()).cancleDisposableAlarm(IndexFrag.PENDING_CODE);
        Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext()).logout(getApplicationContext());
        UserMrg.setQQAoutoLogin(getApplicationContext(), false);
        // The QQ open id, expiry and token are reset to null or 0 so that no QQ session remains
        // stored.
        UserMrg.setQQ_OpenId(getApplicationContext(), null);
        UserMrg.setQQExpires_in(getApplicationContext(), 0L);
        UserMrg.setQQTekon(getApplicationContext(), null);
        ConfigParams.isShowDiscount = true;
        UserMrg.setTestData(getApplicationContext(), false);//数据来源设为自己的
        UserMrg.setAoutoLogin(getApplicationContext(), false);
		UserMrg.setQQAoutoLogin(getApplicationContext(), false);
		UserMrg.setSessionId(getApplicationContext(), null);
		UserMrg.setMemberSessionId(getApplicationContext(), null);
		TIMManager.getInstance().logout(null);
		// The last argument here is true, whereas the test-data path passes false; the login flag
		// is cleared only after this navigation call.
		FragmentMrg.toFragment(getActivity(), LoginIndexFragment.class, null, true);
		ConfigParams.IS_LOGIN = false;

    }
}
