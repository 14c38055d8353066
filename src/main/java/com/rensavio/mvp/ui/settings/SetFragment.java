/*
 * The settings screen. onLaunch binds one click listener to six buttons and hides log-out unless
 * the bundle asks for it, and onClick routes each button to a screen or a dialog. Rating opens a
 * two-way dialog that leads to the market page or to feedback. Log-out asks for confirmation, then
 * clears the auto-login and test flags, leaves the chat session and returns to login. upData is
 * static so other screens can run the version check: it posts the channel, compares the server's
 * version number with the installed one, and shows a forced or optional dialog whose button opens
 * the download link.
 */
package com.rensavio.mvp.ui.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.Util;
import com.rensavio.dialog.MarketReviewDialog;
import com.rensavio.dialog.UpdateAppDialog;
import com.rensavio.dialog.VersionUpDialog;
import com.rensavio.dialog.bloodglucose.CustomDialog;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.ui.login.LoginIndexFragment;
import com.rensavio.mvp.ulit.ChannelUtil;
import com.rensavio.trj.radio.RadioPlayerMrg;
import com.rensavio.widget.TitleBarView;
import com.tencent.imsdk.TIMManager;
import com.tool.UserMrg;

/**
 * 设置: sugar targets, feedback, rating, update check, about and log-out.
 */
public class SetFragment extends BaseFragment implements View.OnClickListener {

    /**
     * showLogout shows the log-out button, for a signed-in user.
     */
    public static SetFragment newInstance(boolean showLogout) {
        SetFragment fragment = new SetFragment();
        Bundle bundle = new Bundle();
        // Stored under "showLogout", the key onLaunch reads to decide the log-out button's
        // visibility.
        bundle.putBoolean("showLogout", showLogout);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.set_fragment;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        TitleBarView barView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        barView.setTitle("设置");
        barView.setLeftDefault(this);
        // All six buttons share this fragment as listener; onClick tells them apart by id.
        for (int id : new int[]{R.id.btn_set_sugar, R.id.btn_set_advise, R.id.btn_set_review, R.id.btn_set_update, R.id.btn_set_about, R.id.btn_set_logout}) {
            findViewById(id).setOnClickListener(this);
        }
        // A null bundle or a missing flag hides the button, so only an explicit true shows it.
        findViewById(R.id.btn_set_logout).setVisibility(bundle != null && bundle.getBoolean("showLogout") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set_sugar:
                FragmentMrg.toFragment(getActivity(), SetRecordSugarFragment.class, null, true);
                break;
            case R.id.btn_set_advise:
                FragmentMrg.toFragment(getActivity(), SetAdviseFragment.class, null, true);
                break;
            case R.id.btn_set_review:
                showMarketReview();
                break;
            case R.id.btn_set_update:
                // true because the user asked, so the check also reports when the app is already
                // up to date.
                upData(getActivity(), true);
                break;
            case R.id.btn_set_about:
                toFragment(SetAboutFragment.newInstance(), true, true);
                break;
            case R.id.btn_set_logout:
                // Log-out runs only from the positive button; the negative one has a null listener
                // and just closes the dialog.
                new CustomDialog.Builder(getActivity())
                        .setTitle("温馨提示")
                        .setMessage("确定退出登录吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logout();
                            }
                        }).create().show();
                break;
        }
    }

    /**
     * Praise opens the app's page in the market; complaint opens the feedback screen.
     */
    private void showMarketReview() {
        // Final so the listener can dismiss it; both choices dismiss it before leaving.
        final MarketReviewDialog dialog = MarketReviewDialog.newInstance();
        dialog.setOnClickListener(new MarketReviewDialog.OnClickListener() {
            @Override
            public void onMakeComplaints(Dialog d) {
                dialog.dismiss();
                FragmentMrg.toFragment(getActivity(), SetAdviseFragment.class, null, true);
            }

            @Override
            public void onFiveStars(Dialog d) {
                dialog.dismiss();
                // The market scheme needs an installed store app; if none can open it, openUrl
                // shows a toast instead.
                openUrl(getActivity(), "market://details?id=" + getActivity().getPackageName());
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "marketReviewDialog");
    }

    /**
     * Keeps the account but ends the session; the login screen clears the rest.
     */
    private void logout() {
        // Stops the radio before the session ends, so playback does not continue on the login
        // screen.
        RadioPlayerMrg.exitRadio();
        UserMrg.setAoutoLogin(getApplicationContext(), false);
        UserMrg.setQQAoutoLogin(getApplicationContext(), false);
        UserMrg.setTestData(getApplicationContext(), false);
        // With a null callback the chat log-out result is not waited for; the login screen opens
        // straight after.
        TIMManager.getInstance().logout(null);
        FragmentMrg.toFragment(getActivity(), LoginIndexFragment.class, null, true);
        ConfigParams.IS_LOGIN = false;
    }

    private static void openUrl(FragmentActivity activity, String url) {
        try {
            // Any failure, such as no app for the scheme or a null download link, becomes a short
            // toast instead of a crash.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(activity, "未找到可打开的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server for the newest version. A newer one than installed shows the update
     * dialog (a forced one cannot be closed); otherwise showLatest tells the user so.
     */
    public static void upData(final FragmentActivity activity, final boolean showLatest) {
        ObjectLoader<VersionInfo> loader = new ObjectLoader<>();
        // Caching is off for this request, so a stored earlier reply is not used for the version
        // check.
        loader.setNeedCache(false);
        // Sends the channel name from ChannelUtil, which is an empty string when the manifest has
        // none.
        loader.putPostValue("loadFrom", ChannelUtil.getChannel(activity));
        loader.loadBodyObject(VersionInfo.class, ConfigUrlMrg.MORE_UPDATE_APP, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, final VersionInfo info) {
                super.onBodyObjectSuccess(isCache, info);
                // Compares integer version codes, not version names: a versionNum of 42 against an
                // installed code of 42 counts as latest. A null info is treated the same way.
                if (info == null || info.versionNum <= Util.getAppVersionCode(activity, activity.getPackageName())) {
                    if (showLatest) {
                        Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
                    }
                } else if (info.isForce == 1) {
                    VersionUpDialog.Builder builder = new VersionUpDialog.Builder(activity);
                    builder.setTitle("发现新版本 " + info.version).setMessage(info.info)
                            .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openUrl(activity, info.downUrl);
                                }
                            });
                    CustomDialog dialog = builder.create();
                    // Back presses and outside taps cannot close it, so the upgrade button is the
                    // only way out offered.
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    UpdateAppDialog dialog = UpdateAppDialog.newInstance(info.version, info.info);
                    dialog.setOnUpdateListener(new UpdateAppDialog.OnUpdateListener() {
                        @Override
                        public void onUpdate(Dialog d, int updateBtnID) {
                            d.dismiss();
                            // Only the upgrade button opens the link; any other button just closes
                            // the dialog.
                            if (updateBtnID == R.id.updateAppDialog_btn_upgrade) {
                                openUrl(activity, info.downUrl);
                            }
                        }
                    });
                    dialog.show(activity.getSupportFragmentManager(), "updateAppDialog");
                }
            }
        });
    }
}
