/*
 * Middle step of registration or reset, where the user enters the SMS code sent to the phone
 * number, can ask for it again, and submits it through the presenter. onLaunch takes the phone
 * number, reset flag and time stamp from the bundle. The presenter reads the first two back
 * through the view getters and is handed the time stamp before each resend. On success the phone
 * number and reset flag are passed on to LoginPasswordFragment.
 */
package com.rensavio.mvp.ui.login;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.rensavio.mvp.base.MVPBaseFragment;
import com.rensavio.mvp.presenter.login.LoginRegisterContract;
import com.rensavio.mvp.presenter.login.LoginRegisterPresenter;
import com.rensavio.mvp.ulit.RegisterAniUtil;
import com.rensavio.mvp.widget.SmsButtonView;
import com.rensavio.mvp.widget.dialog.ResetPwdSuccesFrag;
import com.rensavio.widget.TitleBarView;
import com.tool.UITool;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LoginRegisterCodeFragment extends MVPBaseFragment<LoginRegisterPresenter> implements LoginRegisterContract.View {
    private String mPhoneNumber;
    private EditText mCodeNumber;
    private SmsButtonView mBtnSms;
    private boolean isReset;
    private String timeStamp;

    @Override
    protected void initInject() {
        this.getFragmentComponent().inject(this);
    }

    @Override
    public void onLaunch(Bundle bundle) {
        // Without a bundle the phone number and time stamp stay null and isReset is false.
        if (bundle != null) {
            mPhoneNumber = bundle.getString("phoneNumber");
            isReset = bundle.getBoolean("isReset");
            timeStamp = bundle.getString("timeStamp");
        }
        super.onLaunch(bundle);
    }

    @Override
    protected void initView() {
        TitleBarView mTitleBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        mTitleBarView.setLeftDefault(this);
        mTitleBarView.setLineHide();
        mCodeNumber = (EditText) findViewById(R.id.edt_sms_code);
        mBtnSms = (SmsButtonView) findViewById(R.id.btn_count_down_time);
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_input_sms);
        TextView mTitle = (TextView) findViewById(R.id.tv_step_title);
        RelativeLayout rel = (RelativeLayout) findViewById(R.id.rel_next_step);
        RegisterAniUtil.playInAnimation(getActivity(), mTitle, layout, rel);
        final TextView mBtnSubmit = (TextView) findViewById(R.id.btn_submit);
        UITool.autoOpenInputMethod(mContext, mCodeNumber);
        // The countdown starts as soon as the view is built, without waiting for a tap.
        mBtnSms.startTimeDown();
        // The button's sendSuccess runs before the request. The time stamp is set on the presenter
        // first so getRegisterCode can use it.
        RxView.clicks(mBtnSms).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mBtnSms.sendSuccess();
                mPresenter.setTimeStamp(timeStamp);
                mPresenter.getRegisterCode(false);
            }
        });
        // Submit is throttled for three seconds, longer than the resend button. The progress
        // dialog is closed by getSubmitSucces or getSubmitError.
        RxView.clicks(mBtnSubmit).throttleFirst(3, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                showProgressDialog(getString(R.string.msg_loading));
                mPresenter.getSmsCode(mCodeNumber.getText().toString());
            }
        });
        RxTextView.textChanges(mCodeNumber).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // This reads the EditText rather than the emitted sequence, but the rule is the
                // same: six or more characters enable submit and five or fewer disable it.
                if (mCodeNumber.getText().length() > 5) {
                    mBtnSubmit.setEnabled(true);
                    mBtnSubmit.setSelected(true);
                } else {
                    mBtnSubmit.setEnabled(false);
                    mBtnSubmit.setSelected(false);
                }
            }
        });
    }

    @Override
    public String getPhoneNumber() {

        return mPhoneNumber;
    }

    @Override
    public boolean getIsReset() {
        return isReset;
    }

    @Override
    public void getSubmitSucces() {
        cancelProgressDialog();
        Bundle mBundle = new Bundle();
        // The same keys that onLaunch reads are used, so the next step picks up the phone number
        // and reset flag the same way.
        mBundle.putBoolean("isReset", this.isReset);
        mBundle.putString("phoneNumber", mPhoneNumber);
        FragmentMrg.toFragment(getActivity(), LoginPasswordFragment.class, mBundle, true);
    }

    @Override
    public void getSubmitError(int errorType, String error) {
        cancelProgressDialog();
        // Only error type 100007 gets extra handling; any other type just closes the dialog. For
        // this type the code field is always cleared.
        if (errorType == 100007) {
            mCodeNumber.setText("");
            // A message longer than ten characters is shown in a dialog that cannot be dismissed
            // by back or an outside tap. A shorter one puts the SMS button into its error state
            // and calls goTimeDown(2) on the UI thread 2000 ms later.
            if (error.length() > 10) {
                ResetPwdSuccesFrag mPwd = new ResetPwdSuccesFrag();
                mPwd.setTextContent(error);
                mPwd.setCancelable(false);
                mPwd.show(getActivity().getSupportFragmentManager(), "");
                mPwd.addOnClickListener(new ResetPwdSuccesFrag.ResetPwdClickListener() {
                    @Override
                    public void onClick() {
                    }
                });
            } else {
                mBtnSms.goError();
                ThreadHandler.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBtnSms.goTimeDown(2);
                    }
                }, 2000);
            }
        }
    }

    @Override
    public void getSubmitFailed() {

    }

    @Override
    public void showVersionUpdate() {

    }

    @Override
    public void showError(String message) {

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

    /**
     * Layout shared with the animation views looked up in initView.
     */
    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_regest_2;
    }
}
