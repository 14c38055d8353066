/*
 * Runs the login screen. It enables the login button only for long enough phone and password
 * entries, animates the button, and after a one-second delay asks the presenter to log in. The
 * presenter's status code then comes back through loginSussecc or thirdLoginSussecc and decides
 * where to go next. QQ, WeChat and Weibo logins authorize through ShareSDK, then wait for a Bundle
 * on an RxBus tag and hand it to the presenter. Every resume walks a dialog chain, privacy notice
 * first and runtime permissions second, and refused permissions finish the activity; a debug-only
 * logo tap switches the server host.
 */
package com.rensavio.mvp.ui.login;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.privano.ThreadHandler;
import com.privano.frame.BaseFragmentActivity;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.CacheUtil;
import com.privano.util.MD5Util;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.rensavio.TNBApplication;
import com.rensavio.assess.web.WebFragment;
import com.rensavio.dialog.AskPermissionDialog;
import com.rensavio.dialog.PrivacyDialog;
import com.rensavio.dialog.bloodglucose.CustomDialog;
import com.rensavio.index.IndexModel;
import com.rensavio.mvp.activity.MainActivity;
import com.rensavio.mvp.base.MVPBaseFragment;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.common.DBManager;
import com.rensavio.mvp.presenter.login.LoginIndexContract;
import com.rensavio.mvp.presenter.login.LoginIndexPresenter;
import com.rensavio.mvp.ui.index.ui.IndexMainFrag;
import com.rensavio.mvp.ui.login.launcher.LauncherChooseIndexFragment;
import com.rensavio.mvp.ui.login.launcher.LauncherChooseNormolFragment;
import com.rensavio.mvp.ulit.KeyShrinkAnima;
import com.rensavio.mvp.ulit.LoginTreePlatform;
import com.rensavio.mvp.ulit.RxBus;
import com.rensavio.mvp.ulit.SharedPreferencesUtils;
import com.rensavio.mvp.ulit.remind.TimeRemindUtil;
import com.rensavio.mvp.widget.MessageAnimView;
import com.rensavio.mvp.widget.dialog.LoginFragmentDialog;
import com.tool.UITool;
import com.tool.UserMrg;
import com.tool.http.ComveeHttp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Action1;

/**
 * The fragment listens to layout changes of its own root so it can spot the soft keyboard opening
 * or closing from changes in height.
 */
public class LoginIndexFragment extends MVPBaseFragment<LoginIndexPresenter> implements LoginIndexContract.View, View.OnLayoutChangeListener {

    // action
    public final static String LOGIN_ACTION = TNBApplication.getInstance().getPackageName() + ".login";
    /**
     * Status for which loginSussecc shows mShrinkAnima's dialog with the alert text.
     */
    private final static int CODE_100003 = 100003;
    /**
     * Status whose alert text is parsed by loginDialog into one dialog per number found.
     */
    private final static int CODE_100083 = 100083;
    /**
     * Status whose alert text is shown by loginDialogErro with a verification-code login choice.
     */
    private final static int CODE_100084 = 100084;
    /**
     * Third-party login status that opens LoginThirdFragment with the returned bundle.
     */
    private final static int CODE_100086 = 100086;
    /**
     * The password must be longer than this, so at least 6 characters, before login is enabled.
     */
    private static final int PASS_LENGTH = 5;
    /**
     * The phone number must be longer than this, so at least 11 characters, before login is
     * enabled.
     */
    private static final int NUMBER_LENGTH = 10;
    /**
     * Character index where both login dialogs cut the alert text into a title and the rest.
     */
    private static final int STRING_SPLIT = 12;
    /**
     * Milliseconds between starting the login button animation and sending the login request.
     */
    private static final int THREAD_TIME = 1000;

    /**
     * Request code matched in onRequestPermissionsResult; results for any other code go to the
     * superclass.
     */
    private static final int REQUEST_PHONE_PERMISSIONS = 0;

    private ProgressBar btnLoading;
    private MessageAnimView mLoginAnimView;
    private EditText mPhoneNumber;
    private EditText mPassWord;
    private Button btnLogin;
    private Button mBtnRegist;
    private LinearLayout mRoot;
    private LinearLayout mImage;
    private KeyShrinkAnima mShrinkAnima;
    private RelativeLayout mRelative;

    private RelativeLayout mRelativeQQ;

    // Whether to read privacy
    public static final String HAS_READ_PRIVACY = "HAS_READ_PRIVACY";
    // Do you have permission
    public static final String HAS_PERMISSIONS_OK = "HAS_PERMISSIONS_OK";
    /* Number of permissions required */
    private int askPermissionCount = 0;
    /* Agreement text */
    private TextView txvAgreement;
    /* Layout height change that counts as the soft keyboard showing or hiding */
    private int keyHeight = 0;

    @Override
    protected final void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public final void onLaunch(Bundle bundle) {
        // Pan mode moves the window instead of resizing it when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onLaunch(bundle);
        // With noLogin set to 1, a back button returns to the previous fragment and stored session
        // data is kept. Any other launch, including a null bundle, wipes session data through
        // clearMember and hides the button.
        if (bundle != null && bundle.getInt("noLogin") == 1) {
            findViewById(R.id.btn_top_left).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_top_left).setOnClickListener(v -> FragmentMrg.toBack(getActivity()));
        } else {
            this.clearMember();
            findViewById(R.id.btn_top_left).setVisibility(View.GONE);
        }
        // ShareSDK is initialised here, and the third-party click handlers set up in initView call
        // getPlatform when tapped.
        ShareSDK.initSDK(getContext());
    }

    @Override
    public final void onFragmentResult(Bundle bundle) {
        super.onFragmentResult(bundle);
    }

    @Override
    protected final void initView() {
        txvAgreement = (TextView) findViewById(R.id.txvAgreement);
        initAgreement();

        mBtnRegist = (Button) findViewById(R.id.btn_regist);
        btnLogin = (Button) findViewById(R.id.login_btn);
        btnLoading = (ProgressBar) findViewById(R.id.view_loading);
        mLoginAnimView = (MessageAnimView) findViewById(R.id.view_anim);

        mPhoneNumber = (EditText) findViewById(R.id.edt_username);
        mPassWord = (EditText) findViewById(R.id.edt_pwd);

        mRoot = (LinearLayout) findViewById(R.id.layout_login);
        mImage = (LinearLayout) findViewById(R.id.layout_image);
        mRelative = (RelativeLayout) findViewById(R.id.relative_root);
        // Feeds onLayoutChange, which compares the old and new bottom edges against keyHeight.
        mRelative.addOnLayoutChangeListener(this);

        // Set to a third of the display height. For example, 1920 pixels gives 640, so only a
        // change of more than 640 pixels counts as the keyboard opening or closing.
        keyHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 3;

        mRelativeQQ = (RelativeLayout) findViewById(R.id.layout_login_qq);

        mShrinkAnima = KeyShrinkAnima.newInstance();
        mShrinkAnima.setKeyboard(getActivity(), mRoot, mRelative, false);

        UITool.setEditWithClearButton(mPhoneNumber, R.drawable.new_login_09);
        UITool.setEditWithClearButton(mPassWord, R.drawable.new_login_09);

        // These helpers look up views and subscribe to their click streams, so they must run after
        // the layout is inflated.
        rxClickButton();

        thridButton();

        // throttleFirst lets the first tap through and drops further taps for 2 seconds, so a
        // double tap sends one request.
        RxView.clicks(btnLogin).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mShrinkAnima.setLoginButton(getContext(), mPassWord, true, mLoginAnimView, btnLogin, btnLoading);
                // The request runs on the UI thread THREAD_TIME (1000 ms) after the tap, once the
                // button has been switched to its loading state.
                ThreadHandler.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.loginRequestData();
                    }
                }, THREAD_TIME);
            }
        });

        // Both fields re-run verifyPhone on every change, so the button always reflects the latest
        // text of both. textChanges also emits the current text on subscribe, so empty fields
        // start with the button disabled.
        RxTextView.textChanges(mPhoneNumber).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                verifyPhone();
            }
        });
        RxTextView.textChanges(mPassWord).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                verifyPhone();
            }
        });

    }


    @Override
    public void onResume() {
        // Because this runs on every resume, coming back to the screen restarts the privacy and
        // permission chain until both stored flags are true.
        super.onResume();
        // checked on every resume
        showPrivacyDialog();

    }

    // region Agreement
    /**
     * The content initializer
     */
    private void initAgreement() {
        // Character positions used by setSpan below: in this 21-character string, the service
        // agreement title sits in brackets at indexes 8 to 13 and the privacy policy title at 15
        // to 20.
        SpannableString spannableString = new SpannableString("登录即代表已同意《服务协议》和《隐私政策》");

        // Opens the service agreement in a WebFragment using the address stored under the
        // ConfigParams key "statement"; the cast requires the host activity to be MainActivity.
        final ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                WebFragment fragment = WebFragment.newInstance("服务协议", ConfigParams.getConfig(getActivity(), "statement"));
                ((MainActivity) getActivity()).toFragment(fragment, true, false);
            }

            // Paints the link in the agreement color with no underline or shadow.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.text_agreement));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        final ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Unlike the agreement span, the privacy page uses a fixed address rather than a
                // ConfigParams value.
                WebFragment fragment = WebFragment.newInstance("隐私政策", "http://wikidiabetes.example/mobile/diabetes_agreement.html");
                ((MainActivity) getActivity()).toFragment(fragment, true, false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.text_agreement));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        // End indexes are exclusive, so 8 to 14 covers the first bracketed title including both
        // brackets, and 15 to 21 runs to the end of the string.
        spannableString.setSpan(agreementSpan, 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan, 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txvAgreement.setText(spannableString);
        // Without LinkMovementMethod, taps on the ClickableSpans would never reach their onClick.
        txvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the colored flash that a tapped span would otherwise show.
        txvAgreement.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }
    // endregion

    // region Privacy notice

    /**
     * Determine if a pop-up window needs to be displayed
     */
    private void showPrivacyDialog() {
        // The stored flag defaults to false, so a first run shows the notice. Once the flag is
        // true, the chain moves straight on to the permission check.
        if ((boolean) SharedPreferencesUtils.getParam(getActivity(), HAS_READ_PRIVACY, false)) {
            showPermissionDialog();
            return;
        }
        PrivacyDialog privacyDialog = PrivacyDialog.newInstance();
        privacyDialog.show(getActivity().getSupportFragmentManager(), "privacyDialog");
        // onIKnow re-runs this check, so the notice keeps reappearing until HAS_READ_PRIVACY is
        // stored as true.
        privacyDialog.setOnClickListener(new PrivacyDialog.OnClickListener() {
            @Override
            public void onIKnow(Dialog dialog) {
                showPrivacyDialog();
            }
        });
    }

    /**
     * Show permission alerts
     */
    private void showPermissionDialog() {
        // version judgment
        if (Build.VERSION.SDK_INT < 23) {
            // Runtime permissions only exist from API 23, so older devices never see the
            // permission dialog.
            return;
        }
        // Skip if the permissions were already granted
        if ((boolean) SharedPreferencesUtils.getParam(getActivity(), HAS_PERMISSIONS_OK, false)) {
            return;
        }
        // Tapping through calls requestPermission. Closing leads to a confirmation that either
        // finishes the activity or restarts the chain from showPrivacyDialog.
        AskPermissionDialog askPermissionDialog = AskPermissionDialog.newInstance();
        askPermissionDialog.show(getActivity().getSupportFragmentManager(), "privacyDialog");
        askPermissionDialog.setOnClickListener(new AskPermissionDialog.OnClickListener() {
            @Override
            public void onIKnow(Dialog dialog) {
                requestPermission(getActivity());
            }

            @Override
            public void onClose(Dialog dialog) {
                showNoOpenPermissionDialog();
            }
        });
    }

    /**
     * Don't open the authorization popup
     */
    private void showNoOpenPermissionDialog() {
        new CustomDialog.Builder(getActivity())
                .setTitle("温馨提示")
                .setMessage("不开启手机权限将会关闭掌控糖尿病，确定不开启吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Backing out of the refusal goes through showPrivacyDialog again, which
                        // reaches the permission dialog once privacy has been read.
                        showPrivacyDialog();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming the refusal closes the activity.
                        getActivity().finish();
                    }
                }).create().show();
    }

    /**
     * Ask for authorization
     */
    private void requestPermission(Activity activity) {

        List<String> permissionList = new ArrayList<String>();
        // The counter is reset before the version check, so every request starts counting from
        // zero.
        askPermissionCount = 0;
        // version judgment
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        // Each permission not yet granted is added to the list and to askPermissionCount. For
        // example, missing camera and location gives a count of 2 and a two-entry request.
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            askPermissionCount = askPermissionCount + 1;
            permissionList.add(Manifest.permission.CAMERA);
        }
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            askPermissionCount = askPermissionCount + 1;
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            askPermissionCount = askPermissionCount + 1;
            permissionList.add(Manifest.permission.RECORD_AUDIO);
        }
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            askPermissionCount = askPermissionCount + 1;
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            askPermissionCount = askPermissionCount + 1;
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // When everything is already granted, no request is made and the flag is stored, so
        // showPermissionDialog stops appearing.
        if (permissionList.size() != 0) {
            // Because the fragment's own requestPermissions is called, the result comes back to
            // this fragment's onRequestPermissionsResult.
            requestPermissions(permissionList.toArray(new String[permissionList.size()]), REQUEST_PHONE_PERMISSIONS);
        } else {
            SharedPreferencesUtils.setParam(activity, HAS_PERMISSIONS_OK, true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PHONE_PERMISSIONS:
                // Counts the granted entries so the total can be compared with askPermissionCount,
                // which requestPermission set for this request.
                int permissionCount = 0;
                // Count the granted permissions
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permissionCount = permissionCount + 1;
                    }
                }
                // Determine if every requested permission was granted
                if (permissionCount == askPermissionCount) {
                    // Save the permission result
                    SharedPreferencesUtils.setParam(getActivity(), HAS_PERMISSIONS_OK, true);
                } else {
                    // Any refusal, or an empty result array from an interrupted request, leaves
                    // the count below askPermissionCount. The user is then told to enable the
                    // permissions and the activity finishes.
                    Toast.makeText(getActivity(), "您需要开启权限,并重启应用", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    // endregion

    // region third account login

    private void thridButton() {
        // QQ login
        RxView.clicks(findViewById(R.id.layout_login_qq))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Remove the cached account before authorizing
                        Platform qq = ShareSDK.getPlatform(TNBApplication.getInstance(), QQ.NAME);
                        // A still-valid stored authorization is cleared, so authorize asks the
                        // user again instead of reusing the previous account.
                        if (qq.isValid())
                            qq.removeAccount();
                        // authorization
                        LoginTreePlatform.getInstance().authorize(new QQ(getActivity()), getContext(), getActivity());
                        // Register RxBus
                        Observable logintree = RxBus.get().register("loginThreeQQ", Bundle.class);
                        // A new observable is registered on every click. The bundle posted under
                        // loginThreeQQ goes to the presenter together with the same tag and
                        // observable, so the presenter receives this exact registration.
                        logintree.subscribe(new Action1<Bundle>() {
                            @Override
                            public void call(Bundle bundle) {
                                mPresenter.thirdLoginRequestData(getContext(), bundle, "loginThreeQQ", logintree);
                            }
                        });
                    }
                });

        // Wechat login
        RxView.clicks(findViewById(R.id.img_wexin))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Remove the cached account before authorizing
                        Platform qq = ShareSDK.getPlatform(getContext(), Wechat.NAME);
                        if (qq.isValid())
                            qq.removeAccount();

                        // Authorization
                        LoginTreePlatform.getInstance().authorize(new Wechat(getActivity()), getContext(), getActivity());
                        // Register RxBus
                        Observable logintree = RxBus.get().register("loginThreeWeiXin", Bundle.class);
                        logintree.subscribe(new Action1<Bundle>() {
                            @Override
                            public void call(Bundle bundle) {
                                mPresenter.thirdLoginRequestData(getContext(), bundle, "loginThreeWeiXin", logintree);
                            }
                        });
                    }
                });

        // Weibo login
        RxView.clicks(findViewById(R.id.img_weibo))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Same flow again, registered under the loginThreeWeiBo tag.
                        Platform qq = ShareSDK.getPlatform(getContext(), SinaWeibo.NAME);
                        if (qq.isValid())
                            qq.removeAccount();

                        LoginTreePlatform.getInstance().authorize(new SinaWeibo(getActivity()), getContext(), getActivity());
                        Observable logintree = RxBus.get().register("loginThreeWeiBo", Bundle.class);
                        logintree.subscribe(new Action1<Bundle>() {
                            @Override
                            public void call(Bundle bundle) {
                                mPresenter.thirdLoginRequestData(getContext(), bundle, "loginThreeWeiBo", logintree);
                            }
                        });
                    }
                });
    }

    // endregion

    private void rxClickButton() {
        // showError is empty in this class, so this call has no visible effect.
        showError("1");
        RxView.clicks((ImageView) findViewById(R.id.login_index_frag_logo))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Host switching only works in builds with FLAG_DEBUGGABLE set; in other
                        // builds the tap returns at once.
                        if ((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
                            return;
                        }
                        // Labels line up by index with ConfigUrlMrg.ADDRESS, and the last label
                        // always opens free-text entry.
                        String[] addresss = {
                                "线上",
                                "内网预上线 2.3:8888",
                                "外网预上线 3322.org:8888",
                                "内网新预上线 5.213:8888",
                                "外网新预上线 app.example:9091",
                                "张三 7.72:8080",
                                "李四 20.3:8080",
                                "其他地址",
                        };
                        String hostAdr = ConfigParams.getHostAdrr(getActivity(), null, true);
                        // The label at the position of the stored host gets the current marker.
                        // The loop indexes the labels with ADDRESS positions, so ADDRESS must not
                        // have more entries than there are labels.
                        if (hostAdr != null) for (int i = 0; i < ConfigUrlMrg.ADDRESS.size(); i++) {
                            if (ConfigUrlMrg.ADDRESS.get(i).equals(hostAdr)) {
                                addresss[i] = "----当前----   " + addresss[i];
                            }
                        }
                        new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom).setTitle("请选择Url").setItems(addresss, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Every item but the last picks a preset; a position past the end
                                // of ADDRESS is ignored.
                                if (which < addresss.length - 1) {
                                    if (ConfigUrlMrg.ADDRESS == null) return;
                                    if (which >= ConfigUrlMrg.ADDRESS.size()) return;

                                    ConfigParams.setHostAddr(getActivity(), ConfigUrlMrg.ADDRESS.get(which));
                                    // The host is read back from storage, with the first ADDRESS
                                    // entry as the fallback, so ConfigUrlMrg uses exactly what was
                                    // just saved.
                                    ConfigUrlMrg.setHost(ConfigParams.getHostAdrr(TNBApplication.getInstance(), ConfigUrlMrg.ADDRESS.get(0), true));
                                } else {
                                    final EditText editText = new EditText(getActivity());
                                    new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom).setTitle("请输入地址").setView(editText).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            String adress = editText.getText().toString();
                                            // Blank input is ignored. Otherwise the address is
                                            // saved and applied like a preset, and also written to
                                            // ConfigUrlMrg.HOST.
                                            if (adress != null && !adress.trim().equals("")) {
                                                ConfigParams.setHostAddr(getActivity(), adress);
                                                ConfigUrlMrg.setHost(ConfigParams.getHostAdrr(TNBApplication.getInstance(), ConfigUrlMrg.ADDRESS.get(0), true));
                                                ConfigUrlMrg.HOST = ConfigParams.getHostAdrr(TNBApplication.getInstance(), ConfigUrlMrg.ADDRESS.get(0), true);
                                            }
                                        }
                                    }).create().show();
                                }
                            }
                        }).create().show();
                    }
                });

        RxView.clicks(mBtnRegist)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Plays the exit animation before navigating. isReset false makes
                        // LoginRegisterFragment act as registration, and the typed phone number is
                        // carried over.
                        mShrinkAnima.exitAnimation(mRelativeQQ, mBtnRegist, mRoot, mImage);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isReset", false);
                        bundle.putString("phoneNumber", mPhoneNumber.getText().toString());
                        FragmentMrg.toFragment(getActivity(), LoginRegisterFragment.class, bundle, true);
                    }
                });

        RxView.clicks(findViewById(R.id.btn_reset_pwd))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mShrinkAnima.exitAnimation(mRelativeQQ, mBtnRegist, mRoot, mImage);
                        Bundle bundle = new Bundle();
                        // Same target fragment, with isReset true to mean a password reset.
                        bundle.putBoolean("isReset", true);
                        bundle.putString("phoneNumber", mPhoneNumber.getText().toString());
                        FragmentMrg.toFragment(getActivity(), LoginRegisterFragment.class, bundle, true);
                    }
                });
        // try with test data
        RxView.clicks(findViewById(R.id.tv_regist))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mShrinkAnima.exitAnimation(mRelativeQQ, mBtnRegist, mRoot, mImage);
                        mBtnRegist.setEnabled(true);
                        // Turns on test-data mode; loginSussecc turns it off again when a login
                        // returns status 1.
                        ConfigParams.IS_TEST_DATA = true;
                        toFragment(LauncherChooseIndexFragment.newInstance(null), true, true);
                    }
                });
    }


    private void verifyPhone() {
        // Both checks are strict. For example, an 11-digit phone with a 6-character password
        // enables the button, while a 10-digit phone keeps it disabled.
        if (mPhoneNumber.getText().length() > NUMBER_LENGTH && mPassWord.getText().length() > PASS_LENGTH) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    // region Callback
    @Override
    public final String getPhoneNumber() {
        // Returns the raw field text without trimming.
        return mPhoneNumber.getText().toString();
    }

    @Override
    public final String getPassWord() {
        // Every call clears the stored login type, stores the hashed password and returns that
        // same hash; the plain password itself is never returned.
        String passWord = mPassWord.getText().toString();
        UserMrg.setLoginType(getContext(), "");
        UserMrg.setLoginPwd(getContext(), MD5Util.getMD5String(passWord));
        return MD5Util.getMD5String(passWord);
    }

    @Override
    public final void loginSussecc(int statu, String alert) {

        // Whatever the status, the button leaves its loading state, the password field plays
        // login_pass_anim and the field is emptied.
        mShrinkAnima.setLoginButton(getContext(), mPassWord, false, mLoginAnimView, btnLogin, btnLoading);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.login_pass_anim);
        mPassWord.startAnimation(animation);
        mPassWord.setText("");

        switch (statu) {
            // Status 0 notifies member reminders, drops every fragment and the single-instance
            // map, then opens the index screen.
            case 0:
                IndexModel.notifyMemberClock(getContext());
                FragmentMrg.removeAllFragment(getActivity());
                FragmentMrg.removeAllSigleMap();
                IndexMainFrag.toFragment(getActivity(), false);
                break;
            // Status 1 leaves test-data mode and opens the normal launcher choice screen.
            case 1:
                ConfigParams.IS_TEST_DATA = false;
                FragmentMrg.toFragment(getActivity(), LauncherChooseNormolFragment.newInstance(null, 0), true, true);
                break;
            case CODE_100003:
                mShrinkAnima.showDialog(getActivity(), alert);
                break;
            case CODE_100083:
                loginDialog(alert);
                break;
            case CODE_100084:
                loginDialogErro(alert);
                break;
            // Any other status only shows the alert text as a toast.
            default:
                showToast(alert);
                break;
        }
    }
    // endregion

    // region thirdLogin
    @Override
    public final void thirdLoginSussecc(int statu, Bundle bundle) {
        // Status 0 opens the index and 100086 passes the bundle on to LoginThirdFragment; any
        // other status does nothing here.
        switch (statu) {
            case 0:
                IndexMainFrag.toFragment(getActivity(), false);
                break;
            case CODE_100086:
                FragmentMrg.toFragment(getActivity(), LoginThirdFragment.class, bundle, false);
                break;
        }
    }
    // endregion

    // clean everything
    private void clearMember() {
        // The HTTP cache is cleared only when a member session id is stored. The remaining steps
        // always run, ending with both session ids set to empty.
        if (!TextUtils.isEmpty(UserMrg.getMemberSessionId(getContext()))) {
            ComveeHttp.clearAllCache(getContext());
        }
        DBManager.cleanDatabases(getContext());
        TimeRemindUtil.getInstance(getContext()).stopRemind();
        CacheUtil.getInstance().clear();
        UserMrg.setMemberSessionId(getContext(), "");
        UserMrg.setSessionId(getContext(), "");
    }

    // region Dialog

    /**
     * Shows the login error dialog offering login by verification code
     */
    private void loginDialogErro(String str) {
        LoginFragmentDialog mDialog = new LoginFragmentDialog();
        // Only the text before the first "&" is used. A 20-character segment, for example, becomes
        // 12 characters, a line break and the remaining 8. The segment must be at least 12
        // characters long, or substring throws.
        String[] split = str.split("&");
        String title = split[0].substring(0, STRING_SPLIT) + "\n" + split[0].substring(STRING_SPLIT, split[0].length());
        mDialog.setTitle(title);
        mDialog.setCancelable(false);

        // setCancelable(false) keeps back presses and outside taps from closing the dialog; this
        // button's listener itself does nothing.
        mDialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mDialog.setNegativeButton("验证码登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("phoneNumber", mPhoneNumber.getText().toString());
                FragmentMrg.toFragment(getActivity(), LoginSmsFragment.class, bundle, true);
            }
        });
        mDialog.show(getActivity().getSupportFragmentManager(), "DialogFragment");
    }

    /**
     * Shows a dialog for each number found in the message
     */
    private void loginDialog(String str) {
        // The title is the first 12 characters; the rest is split on runs of non-digits. For
        // example, "x400y123" gives "", "400" and "123", and the empty first entry is skipped
        // below, giving two dialogs.
        String[] split = str.split("&");
        String title = split[0].substring(0, STRING_SPLIT);
        String number = split[0].substring(STRING_SPLIT, split[0].length());
        Pattern p = Pattern.compile("\\D+");
        String[] result = p.split(number);
        for (String num : result) {
            if (num != null && !"".equals(num)) {
                LoginFragmentDialog mDialog = new LoginFragmentDialog(title, String.valueOf(num));
                mDialog.setCancelable(false);
                mDialog.setPositiveButton("验证码登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("phoneNumber", mPhoneNumber.getText().toString());
                        FragmentMrg.toFragment(getActivity(), LoginSmsFragment.class, bundle, true);
                    }
                });
                mDialog.setNegativeButton("重新输入", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // Every dialog is shown under the same tag, so several can be open at once.
                mDialog.show(getActivity().getSupportFragmentManager(), "DialogFragment");
            }
        }
    }
    // endregion

    // region special
    @Override
    public final boolean onBackPress() {
        // Delegates to the activity's tryExit. The method always returns true, so the back press
        // is consumed here even if the cast fails.
        try {
            ((BaseFragmentActivity) getActivity()).tryExit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Requiring both bottoms to be non-zero skips the first layout pass. A shrink larger than
        // keyHeight hides the third-party row, a growth larger than keyHeight shows it again, and
        // smaller changes are ignored.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            findViewById(R.id.layout_login_qq).setVisibility(View.GONE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            findViewById(R.id.layout_login_qq).setVisibility(View.VISIBLE);
        }
    }
    // endregion

    private void anima() {
    }

    @Override
    public final int getViewLayoutId() {
        return R.layout.login_index_frag;
    }

    /**
     * Empty here, so errors reported through showError produce no message on this screen.
     */
    @Override
    public void showError(String s) {
    }
}
