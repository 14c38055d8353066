/*
 * Android fragment that finishes a third-party login by tying a phone number and SMS code to the
 * platform account passed in the launch bundle. onLaunch stores that bundle, and initView reads
 * the avatar, platform name and nickname from it, so initView needs mBundle set. initView then
 * wires throttled click streams for the SMS, login and back buttons, plus text-change streams that
 * enable buttons. The presenter reads the inputs through getPhoneNumber and getCodeNumber and
 * reports back through codeSuccess, loginSuccess and loginFailing, which undo the button animation
 * and route the user onward.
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
import android.widget.TextView;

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
import com.rensavio.mvp.presenter.login.LoginThirdContract;
import com.rensavio.mvp.presenter.login.LoginThirdPresenter;
import com.rensavio.mvp.ui.index.ui.IndexMainFrag;
import com.rensavio.mvp.ui.login.launcher.LauncherChooseIndexFragment;
import com.rensavio.mvp.ui.settings.SetFragment;
import com.rensavio.mvp.ulit.KeyShrinkAnima;
import com.rensavio.mvp.widget.MessageAnimView;
import com.rensavio.mvp.widget.SmsButtonView;
import com.rensavio.widget.RoundImageView;
import com.tool.ImageLoaderUtil;
import com.tool.UITool;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 第三方登录
 */
public class LoginThirdFragment extends MVPBaseFragment<LoginThirdPresenter> implements LoginThirdContract.View {

    /**
     * Server error codes matched in loginFailing; any other code gets no message from that method.
     */
    private static final int USER_NOT_EXIST_CODE = 100003; //用户不存在
    private static final int SMS_ERROR_CODE = 100007; //短信错误
    /**
     * Both length checks use a strict greater-than, so a code needs at least 6 characters and a
     * phone number at least 11.
     */
    private static final int PASSWORD_LENGTH = 5;
    private static final int PHONE_LENGTH = 10;
    /**
     * Delay in milliseconds before the login request is posted and before the SMS countdown
     * restarts after an error.
     */
    private static final int DELAY_MILLIS = 1000;

    /**
     * Launch arguments: avatar URL under "userIcon", platform label under "platCN", nickname under
     * "niceName". The whole bundle is also passed to the presenter's login request.
     */
    private Bundle mBundle;

    /**
     * Holds the SMS verification code typed by the user, despite the field name; getCodeNumber
     * returns it and login failures clear it.
     */
    private EditText mPassWord;
    private EditText mPhoneNumber;

    private Button mBtnLogin;

    private SmsButtonView mBtnSms;

    private ProgressBar mProgressBar;
    private MessageAnimView mLoginAnimView;

    /**
     * Shrinks the layout when the keyboard opens and swaps the login button for the progress
     * animation and back again.
     */
    private KeyShrinkAnima mShrinkAnima;

    // 是否已点击获取验证码
    private boolean isSmsButton = false;

    @Override
    protected final void initInject() {
        this.getFragmentComponent().inject(this);
    }

    @Override
    public final void onLaunch(Bundle bundle) {
        // Pan mode moves the window up instead of resizing it when the keyboard opens, so the
        // input fields stay visible.
        this.getActivity().getWindow().setSoftInputMode(WindowManager
                .LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // A null bundle keeps any earlier value; if none was ever set, the reads in initView fail.
        if (bundle != null) this.mBundle = bundle;
        super.onLaunch(bundle);
    }

    @Override
    protected final void initView() {
        ImageView back = (ImageView) this.findViewById(R.id.iv_back_top);
        RoundImageView mRoundImage = (RoundImageView) this.findViewById
                (R.id.iv_round_head);
        // Loads the third-party avatar from the URL in the bundle into the round image view.
        ImageLoaderUtil.getInstance(mContext).displayImage(
                mBundle.getString("userIcon"),
                mRoundImage,
                ImageLoaderUtil.default_options_1
        );

        TextView platUser = (TextView) this.findViewById
                (R.id.tv_user_info);
        // Shows the platform label and nickname, for example "WeChat  用户：Tom".
        platUser.setText(mBundle.getString("platCN") + "  用户："
                + mBundle.getString("niceName"));

        mPhoneNumber = (EditText) this.findViewById(R.id.edt_username);
        mPassWord = (EditText) this.findViewById(R.id.edt_pwd);
        mBtnSms = (SmsButtonView) this.findViewById(R.id.btn_getVerification);
        mBtnLogin = (Button) this.findViewById(R.id.login_btn);

        mProgressBar = (ProgressBar) this.findViewById(R.id.view_loading);
        mLoginAnimView = (MessageAnimView) this.findViewById(R.id.view_anim);

        LinearLayout layout = (LinearLayout) this.findViewById
                (R.id.login_phone_layout);
        RelativeLayout mRoot = (RelativeLayout) this.findViewById
                (R.id.relative_root);

        // Adds a clear button to the phone field and hooks the keyboard shrink animation to the
        // phone layout inside the root view.
        UITool.setEditWithClearButton(mPhoneNumber, R.drawable.new_login_09);
        mShrinkAnima = KeyShrinkAnima.newInstance();
        mShrinkAnima.setKeyboard(this.getActivity(), layout, mRoot);

        //获取验证码
        RxView.clicks(mBtnSms)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Requires at least 11 characters. The flag is set before the request is
                        // sent, so login is unlocked even if sending the SMS later fails. No code
                        // here resets it.
                        if (mPhoneNumber.getText().toString().length() > PHONE_LENGTH) {
                            isSmsButton = true;
                            mPresenter.getSms();
                        } else {
                            showToast("请输入正确的手机号");
                        }
                    }
                });

        // 登录
        RxView.clicks(mBtnLogin)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Login goes ahead only after the user has tapped "get code" at least once
                        // in this fragment's lifetime.
                        if (isSmsButton) {
                            // btn 出现动画
                            mShrinkAnima.setLoginButton(
                                    getContext(),
                                    mPassWord,
                                    true,
                                    mLoginAnimView,
                                    mBtnLogin,
                                    mProgressBar);
                            // The request is posted 1000 ms later on the UI thread, after the
                            // button has switched to the progress animation.
                            ThreadHandler.postUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mPresenter.logingRequest(getContext(), mBundle);
                                }
                            }, DELAY_MILLIS);
                        } else {
                            showToast("请先获取验证码!");
                            // Without a code request, the code field shakes and is cleared, which
                            // also disables login again through verifyPhone.
                            Animation animation =
                                    AnimationUtils.loadAnimation(
                                            TNBApplication.getInstance(),
                                            R.anim.login_pass_anim
                                    );
                            mPassWord.startAnimation(animation);
                            mPassWord.setText("");
                        }
                    }
                });

        // 跳转到上一界面
        RxView.clicks(back)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Back returns to LoginIndexFragment without passing any arguments.
                        FragmentMrg.toFragment(
                                getActivity(), LoginIndexFragment.class, null, false);
                    }
                });

        // 手机号输入
        RxTextView.textChanges(mPhoneNumber)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        // The SMS button is enabled only for an 11+ character phone and while
                        // mBtnSms.getNumber() is 0. Any other state disables it on every
                        // keystroke.
                        if (mPhoneNumber.getText().length() > PHONE_LENGTH
                                && mBtnSms.getNumber() == 0) {
                            mBtnSms.setEnabled(true);
                        } else {
                            mBtnSms.setEnabled(false);
                        }
                        verifyPhone();
                    }
                });

        // 验证码 输入
        RxTextView.textChanges(mPassWord)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        verifyPhone();
                    }
                });
    }

    /**
     * 是否符合登录要求
     */
    private void verifyPhone() {
        // Login is enabled only when both fields pass their strict length checks. For example, an
        // 11-digit phone with a 6-character code enables it, but a 5-character code does not.
        if (mPhoneNumber.getText().length() > PHONE_LENGTH
                && mPassWord.getText().length() > PASSWORD_LENGTH) {
            mBtnLogin.setEnabled(true);
        } else {
            mBtnLogin.setEnabled(false);
        }
    }

    @Override
    public final void showError(String msg) {
        this.showToast(msg);
    }

    @Override
    public final String getPhoneNumber() {
        return mPhoneNumber.getText().toString();
    }

    @Override
    public final String getCodeNumber() {
        return mPassWord.getText().toString();
    }

    /**
     * A false result leaves the SMS button untouched; the error reaches the user only through
     * showError, if the presenter calls it.
     */
    @Override
    public final void codeSuccess(boolean success) {
        if (success) {
            mBtnSms.sendSuccess();
        }
    }

    @Override
    public final void loginSuccess(boolean b) {
        // Restores the login button from its progress state before either outcome is handled.
        mShrinkAnima.setLoginButton(
                getContext(),
                mPassWord,
                false,
                mLoginAnimView,
                mBtnLogin,
                mProgressBar
        );
        // On success, the whole fragment stack and the single-instance map are cleared so the user
        // cannot go back into login, and then the main index opens. A false result clears the
        // test-data flag and opens the launcher chooser instead.
        if (b) {
            ((BaseFragmentActivity) this.getActivity()).cancelProgressDialog();
            IndexModel.notifyMemberClock(getActivity().getApplicationContext());
            // 清空已登录界面栈
            FragmentMrg.removeAllFragment(this.getActivity());
            FragmentMrg.removeAllSigleMap();
            IndexMainFrag.toFragment(this.getActivity(), false);
        } else {
            ConfigParams.IS_TEST_DATA = false;
            FragmentMrg.toFragment(
                    this.getActivity(),
                    LauncherChooseIndexFragment.newInstance(null),
                    true,
                    true);
        }
    }

    /**
     * 第三方登录失败
     *
     * @param errorcode // 返回错误码
     */
    @Override
    public final void loginFailing(int errorcode, String msg) {
        // Every failure restores the button, shakes the code field and empties it, whatever the
        // error code.
        mShrinkAnima.setLoginButton(
                getContext(),
                mPassWord,
                false,
                mLoginAnimView,
                mBtnLogin,
                mProgressBar);
        Animation animation =
                AnimationUtils.loadAnimation(
                        TNBApplication.getInstance(), R.anim.login_pass_anim);
        mPassWord.startAnimation(animation);
        mPassWord.setText("");

        if (errorcode == SMS_ERROR_CODE) {
            // Message length decides the response: messages longer than 10 characters appear in a
            // dialog. Shorter ones put the SMS button into its error state and start a 2-second
            // countdown 1000 ms later.
            if (msg.length() > PHONE_LENGTH) {
                mShrinkAnima.showDialog(getActivity(), msg);
            } else {
                mBtnSms.goError();
                ThreadHandler.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBtnSms.goTimeDown(2);
                    }
                }, DELAY_MILLIS);
            }
        } else if (errorcode == USER_NOT_EXIST_CODE) {
            // Codes other than the SMS and user-not-found codes only get the shared reset above.
            this.showToast("用户不存在");
        }
    }

    @Override
    public void showVersionUpdate() {
        // The update check is handed to SetFragment.upData with false as its second argument.
        SetFragment.upData(this.getActivity(), false);
    }

    @Override
    public final int getViewLayoutId() {
        return R.layout.login_third_frag;
    }
}
