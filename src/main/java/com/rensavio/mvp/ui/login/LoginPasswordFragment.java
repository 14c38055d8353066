/*
 * Final step of registration or password reset, where the user types a login password that is sent
 * through the presenter. onLaunch stores the phone number and reset flag from the bundle, and the
 * presenter reads them back through getPhoneNumber and getIsReset. The reset flag picks the title,
 * the presenter call and what follows success. Presenter results come back through the contract
 * callbacks; only getSubmitSucces, getSubmitError and showError act, and each of them closes the
 * progress dialog.
 */
package com.rensavio.mvp.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.MD5Util;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.rensavio.assess.web.WebFragment;
import com.rensavio.mvp.base.MVPBaseFragment;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.presenter.login.LoginRegisterContract;
import com.rensavio.mvp.presenter.login.LoginRegisterPresenter;
import com.rensavio.mvp.ui.login.launcher.LauncherChooseNormolFragment;
import com.rensavio.mvp.ulit.RegisterAniUtil;
import com.rensavio.mvp.widget.dialog.ResetPwdSuccesFrag;
import com.rensavio.widget.TitleBarView;
import com.tool.UITool;
import com.tool.UserMrg;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LoginPasswordFragment extends MVPBaseFragment<LoginRegisterPresenter> implements LoginRegisterContract.View {
    private EditText mPassWord;
    private String mPhoneNumber;
    private boolean isReset;  //是否是重设登录密码
    private TextView mBtnNext;

    @Override
    protected void initInject() {
        this.getFragmentComponent().inject(this);
    }

    @Override
    public void onLaunch(Bundle bundle) {
        // A null bundle leaves the phone number null and isReset false, so the screen acts as
        // first-time password setup.
        if (bundle != null) {
            mPhoneNumber = bundle.getString("phoneNumber");
            isReset = bundle.getBoolean("isReset");
        }
        super.onLaunch(bundle);
    }

    @Override
    protected void initView() {

        TitleBarView mTitleBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        mTitleBarView.setLeftDefault(this);
        mTitleBarView.setLineHide();
        TextView mTvSetPassword = (TextView) findViewById(R.id.tv_step_title);
        // initView reads isReset, so onLaunch must have stored it before the view is built.
        if (isReset) {
            mTvSetPassword.setText("重设你的登录密码");
        } else {
            mTvSetPassword.setText("设置你的登录密码");
        }
        mPassWord = (EditText) findViewById(R.id.edt_input_pwd);
        final ImageView mView = (ImageView) findViewById(R.id.view_1);
        mBtnNext = (TextView) findViewById(R.id.btn_ok);

        UITool.autoOpenInputMethod(mContext, mPassWord);
        UITool.setEditWithClearButton(mPassWord, R.drawable.new_login_09);
        // throttleFirst ignores further taps for two seconds after one is handled, so a double tap
        // sends one request. The dialog shown here stays up until a presenter callback closes it.
        RxView.clicks(mBtnNext).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                showProgressDialog(getString(R.string.msg_loading));
                if (isReset) {
                    mPresenter.resetPassWord(mPassWord.getText().toString());
                } else {
                    // Only the first-time path passes the context along with the password.
                    mPresenter.LoginPassWord(mPassWord.getText().toString(), getContext());
                }
            }
        });
        // The eye icon's selected state drives the mask: selected shows plain text, unselected
        // hides it, and each tap flips it.
        RxView.clicks(mView).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mView.setSelected(!mView.isSelected());
                if (mView.isSelected()) {
                    mPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mPassWord.postInvalidate();
                // The cursor is put after the last character so typing continues at the end. For a
                // six-character password it lands at index 6.
                Editable etable = mPassWord.getText();
                if (etable instanceof Spannable) {
                    Selection.setSelection((Spannable) etable, etable.length());
                }
            }
        });
        RxView.clicks(findViewById(R.id.tv_to_msg)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The keyboard is closed before the service agreement page opens, using the URL
                // stored under the config key "statement".
                UITool.closeInputMethodManager(getApplicationContext(), mPassWord.getWindowToken());
                String url = ConfigParams.getConfig(getApplicationContext(), "statement");
                WebFragment mRegestFragment = WebFragment.newInstance("服务协议", url);
                toFragment(mRegestFragment, true, true);
            }
        });
        RxTextView.textChanges(mPassWord).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // The button is enabled only above five characters: five keeps it off and six
                // turns it on. Selected mirrors enabled so the styling follows. The initial empty
                // text keeps it off.
                if (charSequence.length() > 5) {
                    mBtnNext.setEnabled(true);
                    mBtnNext.setSelected(true);
                } else {
                    mBtnNext.setEnabled(false);
                    mBtnNext.setSelected(false);
                }
            }
        });
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_input_pwd);
        RelativeLayout rel = (RelativeLayout) findViewById(R.id.rel_sure);
        // Plays the entry animation on the title, the input row and the confirm row together.
        RegisterAniUtil.playInAnimation(getActivity(), mTvSetPassword, layout, rel);
    }

    @Override
    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    @Override
    public boolean getIsReset() {
        return isReset;
    }

    /**
     * Saves the phone number as the login name and the MD5 string of the typed password as the
     * stored password, then turns auto login on. The text field must still hold the submitted
     * password when this runs.
     */
    @Override
    public void getSubmitSucces() {
        cancelProgressDialog();
        UserMrg.setLoginName(getContext(), mPhoneNumber);
        UserMrg.setLoginPwd(getContext(), MD5Util.getMD5String(mPassWord.getText().toString()));
        UITool.closeInputMethodManager(getApplicationContext(), mPassWord.getWindowToken());
        UserMrg.setAoutoLogin(getContext(), true);
        if (isReset) {
            // After a reset, a dialog is shown whose button clears every fragment and the
            // single-instance map, then opens LoginIndexFragment so the user signs in again.
            ResetPwdSuccesFrag mReset = new ResetPwdSuccesFrag();
            mReset.setTextContent("重设密码成功，请重新登录");
            mReset.show(getActivity().getSupportFragmentManager(), "");
            mReset.addOnClickListener(new ResetPwdSuccesFrag.ResetPwdClickListener() {
                @Override
                public void onClick() {
                    FragmentMrg.removeAllFragment(getActivity());
                    FragmentMrg.removeAllSigleMap();
                    FragmentMrg.toFragment(getActivity(), LoginIndexFragment.class, null, true);
                }
            });
        } else {
            // The test flag is read before being cleared, so this call acts on the old value while
            // later sessions see false.
            boolean isTest = UserMrg.getTestData(getContext());
            UserMrg.setTestData(getApplicationContext(), false);
            // The fragment stack is emptied before either branch, so back navigation cannot return
            // to the registration steps.
            FragmentMrg.removeAllFragment(getActivity());
            FragmentMrg.removeAllSigleMap();
            if (isTest) {
                showProgressDialog("自动登录...");
                UserMrg.autoLogin(getActivity());
            } else {
                toFragment(LauncherChooseNormolFragment.newInstance(null, 0), false, true);
            }
        }
    }

    /**
     * Only closes the progress dialog; the error text is not shown on this screen.
     */
    @Override
    public void getSubmitError(int errorType, String error) {
        cancelProgressDialog();
    }

    @Override
    public void getSubmitFailed() {

    }

    @Override
    public void showVersionUpdate() {

    }

    /**
     * Unlike getSubmitError, this also shows the message as a toast.
     */
    @Override
    public void showError(String error) {
        cancelProgressDialog();
        showToast(error);
    }

    @Override
    public void showSlideVerify() {

    }

    @Override
    public void verifySuccess() {

    }

    @Override
    public void hiddnSlideVerify() {

    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_regest_3;
    }
}
