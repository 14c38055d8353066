/*
 * Drives SMS-code login: the user enters a phone number, requests a code, and submits both through
 * the presenter. Text listeners enable the code button only for input longer than ten characters
 * while its getNumber() is 0. They enable login only when the code field is also longer than five
 * characters. Login is refused until a code has been requested from this view, tracked by
 * isSmsButton. Otherwise the button animation starts and the request is sent one second later.
 * Presenter callbacks end the animation and then go to the home screen or the launcher chooser, or
 * shake and clear the code field on failure.
 */
package com.rensavio.mvp.ui.login;

import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.privano.ThreadHandler;
import com.privano.frame.BaseFragmentActivity;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.rensavio.TNBApplication;
import com.rensavio.index.IndexModel;
import com.rensavio.mvp.base.MVPBaseFragment;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.presenter.login.LoginSmsContract;
import com.rensavio.mvp.presenter.login.LoginSmsPresenter;
import com.rensavio.mvp.ui.index.ui.IndexMainFrag;
import com.rensavio.mvp.ui.login.launcher.LauncherChooseIndexFragment;
import com.rensavio.mvp.ui.settings.SetFragment;
import com.rensavio.mvp.ulit.KeyShrinkAnima;
import com.rensavio.mvp.widget.MessageAnimView;
import com.rensavio.mvp.widget.SmsButtonView;
import com.tool.UITool;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class LoginSmsFragment extends MVPBaseFragment<LoginSmsPresenter> implements LoginSmsContract.View {


    private MessageAnimView mLoginAnimView;
    private KeyShrinkAnima mShrinkAnima;
    private Button mBtnLogin;
    private EditText mPhone, mPassWord;
    private ProgressBar mProgressBar;
    private SmsButtonView smsButtonVieww;

    private String mPhoneNumber;

    /**
     * Only ever set to true, by a code request made with a long enough number, and it then allows
     * login taps.
     */
    private boolean isSmsButton = false;

    //延时
    private static final int THREAD_TIME = 1000;

    //长度
    private static final int STRING_LENGTH = 10;
    /**
     * The code field must be longer than this, so at least 6 characters, before login is enabled.
     */
    private static final int STRING_5 = 5;

    //错误码
    private static final int CODE_100007 = 100007;
    /**
     * Server error codes handled in loginFailing: 100007 for a wrong code and 100003 for an
     * unknown user.
     */
    private static final int CODE_100003 = 100003;


    @Override
    protected final void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public final void onLaunch(Bundle savedInstanceState) {
        // ADJUST_PAN makes the window pan to keep the focused field visible when the keyboard
        // opens, instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (savedInstanceState != null) {
            mPhoneNumber = savedInstanceState.getString("phoneNumber");
        }
        super.onLaunch(savedInstanceState);
    }

    @Override
    protected final void initView() {

        LinearLayout llLogin = (LinearLayout) findViewById(R.id.layout_login);
        RelativeLayout rlRoot = (RelativeLayout) findViewById(R.id.relative_root);
        ImageView ivBackTop = (ImageView) findViewById(R.id.iv_back_top);

        mPhone = (EditText) findViewById(R.id.edt_username);
        UITool.setEditWithClearButton(mPhone, R.drawable.new_login_09);
        // Prefills the restored number; with no saved state it is null and the field shows empty
        // text.
        mPhone.setText(mPhoneNumber);

        mPassWord = (EditText) findViewById(R.id.edt_pwd);
        smsButtonVieww = (SmsButtonView) findViewById(R.id.btn_getVerification);

        mBtnLogin = (Button) findViewById(R.id.login_btn);
        mProgressBar = (ProgressBar) findViewById(R.id.view_loading);
        mLoginAnimView = (MessageAnimView) findViewById(R.id.view_anim);
        mShrinkAnima = KeyShrinkAnima.newInstance();
        mShrinkAnima.setKeyboard(getActivity(), llLogin, rlRoot);

        //获取验证码按钮
        RxView.clicks(smsButtonVieww).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //发送验证码
                if (mPhone.getText().toString().length() > STRING_LENGTH) {
                    // Marks a code as requested, which unlocks the login button's request path.
                    isSmsButton = true;
                    mPresenter.getSms();
                } else {
                    showToast("请输入正确的手机号");
                }
            }
        });

        //登录按钮
        RxView.clicks(mBtnLogin).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Without a prior code request the login tap only warns, shakes the code field and
                // clears it.
                if (isSmsButton) {
                    //开始显示
                    mShrinkAnima.setLoginButton(getContext(), mPassWord, true, mLoginAnimView, mBtnLogin,
                            mProgressBar);
                    //登录
                    ThreadHandler.postUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs 1000 ms after the button animation starts.
                            mPresenter.logingRequest(getContext());
                        }
                    }, THREAD_TIME);

                } else {
                    showToast("请先获取验证码!");
                    Animation shake = AnimationUtils.loadAnimation(TNBApplication.getInstance(), R.anim.login_pass_anim);
                    mPassWord.startAnimation(shake);
                    mPassWord.setText("");
                }
            }
        });

        //backEvent
        RxView.clicks(ivBackTop).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                FragmentMrg.toBack(LoginSmsFragment.this);
            }
        });

        //手机文字改变监听
        RxTextView.textChanges(mPhone).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // The code button is enabled only for a number longer than ten characters while
                // smsButtonVieww.getNumber() is 0; verifyPhone then updates the login button as
                // well.
                if (mPhone.getText().length() > STRING_LENGTH && smsButtonVieww.getNumber() == 0) {
                    smsButtonVieww.setEnabled(true);
                } else {
                    smsButtonVieww.setEnabled(false);
                }
                verifyPhone();
            }
        });

        //密码改变监听
        RxTextView.textChanges(mPassWord).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                verifyPhone();
            }
        });


    }

    /**
     * For example, an 11-digit number with a 6-digit code enables login, while the same number
     * with a 5-digit code disables it.
     */
    private void verifyPhone() {
        if (mPhone.getText().length() > STRING_LENGTH && mPassWord.getText().length() > STRING_5) {
            mBtnLogin.setEnabled(true);
        } else {
            mBtnLogin.setEnabled(false);
        }
    }

    @Override
    public final void showError(String msg) {

        // Stops the login animation and restores the button so the user can try again.
        mShrinkAnima.setLoginButton(getContext(), mPassWord, false, mLoginAnimView, mBtnLogin,
                mProgressBar);
    }

    @Override
    public final String getPhoneNumber() {
        return mPhone.getText().toString();
    }

    @Override
    public final String getCodeNumber() {
        return mPassWord.getText().toString();
    }

    @Override
    public final void loginSuccess(boolean isFrom) {
        //关闭进度条  退出跳转
        mShrinkAnima.setLoginButton(getContext(), mPassWord, false, mLoginAnimView, mBtnLogin,
                mProgressBar);

        // When isFrom is true, the progress dialog is closed, the page stack is cleared and the
        // home screen opens. When false, the test-data flag is cleared and the launcher chooser
        // opens.
        if (isFrom) {
            ((BaseFragmentActivity) getActivity()).cancelProgressDialog();
            IndexModel.notifyMemberClock(getActivity().getApplicationContext());
            //清空页面栈并跳转首页
            FragmentMrg.removeAllFragment(getActivity());
            FragmentMrg.removeAllSigleMap();
            IndexMainFrag.toFragment(getActivity(), false);
        } else {
            ConfigParams.IS_TEST_DATA = false;
            FragmentMrg.toFragment(getActivity(), LauncherChooseIndexFragment.newInstance(null), true, true);
        }
    }

    @Override
    public final void loginFailing(int code, String msg) {
        mShrinkAnima.setLoginButton(getContext(), mPassWord, false, mLoginAnimView, mBtnLogin,
                mProgressBar);
        // Every failure shakes and clears the code field before the error code is checked.
        Animation shake = AnimationUtils.loadAnimation(TNBApplication.getInstance(), R.anim.login_pass_anim);
        mPassWord.startAnimation(shake);
        mPassWord.setText("");
        if (code == CODE_100007) {//验证码错误
            // A wrong-code message longer than ten characters goes to a dialog. Otherwise the code
            // button shows its error state, and one second later goTimeDown(2) is called on it.
            if (msg.length() > 10) {
                mShrinkAnima.showDialog(getActivity(), msg);
            } else {
                smsButtonVieww.goError();
                ThreadHandler.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        smsButtonVieww.goTimeDown(2);
                    }
                }, THREAD_TIME);
            }
        } else if (code == CODE_100003) {
            showToast("用户不存在");
        }
    }

    @Override
    public void showVersionUpdate() {
        SetFragment.upData(getActivity(), false);
    }

    @Override
    public void codeSuccess() {
        // Passes a successful code send on to the code button.
        smsButtonVieww.sendSuccess();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.login_sms_frag;
    }

}
