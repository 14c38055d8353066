/*
 * Drives the phone-number step of registration or password reset. The user types a number, may
 * have to drag a slider check, and then submits to request an SMS code. Typing more than ten
 * characters asks the presenter to validate the number, with type "2" for reset and "1" for
 * register. The presenter answers through the View callbacks: verifySuccess enables submit, and
 * showSlideVerify reveals the slider. The submit tap branches on the presenter's verify state, and
 * when the slider is required the local verifyStatus field gates the request. On success the reset
 * flag, the phone number and the presenter's timestamp are passed on to the code-entry screen.
 */
package com.rensavio.mvp.ui.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.rensavio.assess.web.WebNewFrag;
import com.rensavio.mvp.base.MVPBaseFragment;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.presenter.login.LoginRegisterContract;
import com.rensavio.mvp.presenter.login.LoginRegisterPresenter;
import com.rensavio.mvp.ui.settings.SetFragment;
import com.rensavio.mvp.widget.dialog.ResetPwdSuccesFrag;
import com.rensavio.widget.VerifyBar;
import com.tool.UITool;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LoginRegisterFragment extends MVPBaseFragment<LoginRegisterPresenter> implements LoginRegisterContract.View {

    /**
     * Length in ms of the enter and exit animations; ANIMATION_TIME is the vertical distance in
     * pixels that the scroll view slides.
     */
    private static final int ANIMATION_DU = 600;
    private static final float ANIMATION_TIME = 120f;

    /**
     * Phone input must be longer than this, so at least 11 characters, before it is validated;
     * shorter input disables submit.
     */
    private static final int STRING_LENGTH = 10;
    /**
     * Delay in ms between starting the exit animation and popping back to the login index screen.
     */
    private static final int THREAD_TIME = 500;

    private VerifyBar verifyBar;
    /**
     * Thumb images are built once, on the first showSlideVerify call; the null check on
     * verifyDrawable stops them being rebuilt.
     */
    private BitmapDrawable verifyDrawable, verifySucceesDrawable, verifyFailedDrawable;
    private TextView mBtnSubmit;
    private EditText mPhone;

    private String mPhoneNumber;
    /**
     * Selects reset or register mode. It picks the validation type ("2" or "1"), the step title,
     * and whether the web view or the read-me row is shown.
     */
    private boolean isReset;

    /**
     * Slider state last set by verifyBarState: 0 failed, 1 passed, 2 ready. It starts at 2, so
     * under presenter state 1 the user must slide before submitting.
     */
    private int verifyStatus = 2;
    private long time = 0;

    @Override
    protected final void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public final void onLaunch(Bundle savedInstanceState) {
        // Restores the number and mode first, because initView reads both mPhoneNumber and
        // isReset.
        if (savedInstanceState != null) {
            mPhoneNumber = savedInstanceState.getString("phoneNumber");
            isReset = savedInstanceState.getBoolean("isReset");
        }
        super.onLaunch(savedInstanceState);
        // Plays the slide-up, fade-in entry animation on the scroll view.
        setBackAnima(true);
    }

    @Override
    protected final void initView() {

        mPhone = (EditText) findViewById(R.id.edt_phone);
        UITool.setEditWithClearButton(mPhone, R.drawable.new_login_09);
        mBtnSubmit = (TextView) findViewById(R.id.btn_submit);
        verifyBar = (VerifyBar) findViewById(R.id.verify);
        verifyBar.setOnBarChangeListener(new VerifyBar.OnBarChangeListener() {
            @Override
            public void onStartTouch(int progress) {
            }

            @Override
            public void onChangedTouch(int progress) {

            }

            @Override
            public void onStopTouch(int progress) {
                // Only a drag released past 98 counts as a pass. The bar is then locked at 100 and
                // the code request is sent. Any shorter drag returns the bar to ready and animates
                // it back to 0.
                if (progress > 98) {
                    verifyBarState(1);
                    verifyBar.setEnable(false);
                    verifyBar.setProgress(100);
                    showProgressDialog(getString(R.string.msg_loading));
                    //提交验证
                    mPresenter.getRegisterCode(true);
                } else {
                    verifyBarState(2);
                    verifyBar.setEnable(true);
                    verifyBar.setProgressAnim(0);
                }

            }
        });

        TextView tvStepTitle = (TextView) findViewById(R.id.tv_step_title);
        WebView webView = (WebView) findViewById(R.id.web);
        LinearLayout llReadMe = (LinearLayout) findViewById(R.id.ll_read_me);


        //自动弹出键盘

        UITool.autoOpenInputMethod(mContext, mPhone);
        // Reset mode prefills the restored number and hides the web view; register mode shows the
        // read-me row instead.
        if (isReset) {
            mPhone.setText(mPhoneNumber);
            tvStepTitle.setText("输入你的登录手机号");
            webView.setVisibility(View.GONE);
        } else {
            tvStepTitle.setText("手机号码将成为你的账号");
            llReadMe.setVisibility(View.VISIBLE);
        }

        // 提交按钮
        RxView.clicks(mBtnSubmit).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Branches on the presenter's verify state. -1 shows the update prompt and enables
                // submit; 1 needs a passed slider (verifyStatus 1) before requesting the code; 0
                // requests at once; 3 validates the typed number again. Any other value does
                // nothing.
                switch (mPresenter.getVerifyState()) {
                    case -1:
                        showVersionUpdate();
                        verifySuccess();
                        break;
                    case 1:
                        if (verifyStatus == 1) {
                            showProgressDialog(getString(R.string.msg_loading));
                            if (verifyStatus == 1) {
                                mPresenter.getRegisterCode(true);
                            }
                        } else {
                            showToast("请拖动滑块完成验证");
                        }
                        break;
                    case 0:
                        mPresenter.getRegisterCode(true);
                        break;
                    case 3:
                        String type;
                        if (isReset) {
                            type = "2";//重置密码
                        } else {
                            type = "1";//注册
                        }

                        mPresenter.getRegValidate(mPhone.getText().toString(), type, false);
                        break;
                }
            }
        });

        //TitleBar
        RxView.clicks(findViewById(R.id.main_titlebar_view)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Starts the 600 ms exit animation, then pops back to the login index after 500
                // ms.
                setBackAnima(false);
                ThreadHandler.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FragmentMrg.popBackToFragment(getActivity(), LoginIndexFragment.class, null);
                    }
                }, THREAD_TIME);
            }
        });

        // 服务协议
        RxView.clicks(findViewById(R.id.btn_statement)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The "statement" config value is used as the page address for the service
                // agreement.
                String config = ConfigParams.getConfig(getApplicationContext(), "statement");
                WebNewFrag.toFragment(getActivity(), "服务协议", config);
            }
        });

        //隐私政策
        RxView.clicks(findViewById(R.id.btn_pricay)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                ConfigParams.getConfig(getApplicationContext(), "statement");
                WebNewFrag.toFragment(getActivity(), "隐私政策", "http://docs.example/mobile/diabetes_agreement.html");
            }
        });

        //手机号输入监听
        RxTextView.textChanges(mPhone).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // For example, an 11-digit number asks the presenter to validate it, and its reply
                // decides through verifySuccess whether submit is enabled. Ten characters or fewer
                // disable submit immediately.
                if (mPhone.getText().length() > STRING_LENGTH) {
                    String type;
                    if (isReset) {
                        type = "2";//重置密码
                    } else {
                        type = "1";//注册
                    }
                    mPresenter.getRegValidate(mPhone.getText().toString(), type, false);
                } else {
                    mBtnSubmit.setSelected(false);
                    mBtnSubmit.setEnabled(false);
                }
            }
        });
    }

    /**
     * Records i in verifyStatus and restyles the bar. The passed state (1) keeps the current
     * background. Values other than 0, 1 and 2 only update the field.
     */
    public void verifyBarState(int i) {
        verifyStatus = i;
        switch (i) {
            case 0://错误
                verifyBar.setShowString("验证不通过");
                verifyBar.setShowTextColor(Color.WHITE);
                verifyBar.setBackgroundResource(R.drawable.verify_bar_bg1);
                verifyBar.setThumbDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.yanzheng_05));
                break;
            case 1://成功
                verifyBar.setShowString("验证通过");
                verifyBar.setShowTextColor(Color.WHITE);
                verifyBar.setThumbDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.yanzheng_03));
                break;
            case 2://准备
                verifyBar.setShowString("拖动滑块到最后面以完成验证");
                verifyBar.setShowTextColor(Color.parseColor("#999999"));
                verifyBar.setBackgroundResource(R.drawable.verify_bar_bg);
                verifyBar.setThumbDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.yanzheng_01));
                break;
        }
    }


    /**
     * Shows the message in a dialog that cannot be cancelled; its click callback takes no action
     * here.
     */
    private void showDialog(String content) {
        ResetPwdSuccesFrag resetPwdSuccesFrag = new ResetPwdSuccesFrag();
        resetPwdSuccesFrag.setTextContent(content);
        resetPwdSuccesFrag.setCancelable(false);
        resetPwdSuccesFrag.show(getActivity().getSupportFragmentManager(), "");
        resetPwdSuccesFrag.addOnClickListener(new ResetPwdSuccesFrag.ResetPwdClickListener() {
            @Override
            public void onClick() {
            }
        });
    }


    @Override
    public final void showError(String msg) {
        cancelProgressDialog();
        showDialog(msg);
    }

    /**
     * 创建滚动条拖动按钮
     */
    public BitmapDrawable createSeekbarThumbDrawable(int bitmapId) {
        // Builds a white tile, sized by dip2px from 51 by 45, with a 1-pixel grey border and the
        // given resource centred on it. For example, with a 102x90 tile and a 40x30 icon, the icon
        // is drawn at (31, 30).
        int bitmapWidth = UITool.dip2px(getActivity(), 51);
        int bitmapHeight = UITool.dip2px(getActivity(), 45);
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        Canvas mCanvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        mCanvas.drawRect(0, 0, bitmapWidth, bitmapHeight, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#dadada"));
        paint.setStrokeWidth(1);
        // The border uses width-1 and height-1 so the right and bottom strokes stay inside the
        // bitmap.
        mCanvas.drawRect(0, 0, bitmapWidth - 1, bitmapHeight - 1, paint);
        Bitmap x_liner_stroke = BitmapFactory.decodeResource(this.getResources(), bitmapId);
        mCanvas.drawBitmap(x_liner_stroke, bitmapWidth / 2 - x_liner_stroke.getWidth() / 2, bitmapHeight / 2 - x_liner_stroke.getHeight() / 2, paint);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        bitmapDrawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
        // setTintList exists only from API 21; passing null clears any tint on the drawable.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            bitmapDrawable.setTintList(null);
        }
        return bitmapDrawable;
    }


    @Override
    public void onResume() {
        super.onResume();
        //防止后台在调回来状态不对
        if (verifyStatus == 1)      //成功
        {
            verifyBarState(2);
            verifyBar.setEnable(true);
            verifyBar.setProgressAnim(0);
        }
    }

    /**
     * When true, slides the scroll view up by ANIMATION_TIME pixels while fading it in; when
     * false, reverses both. Either way the set runs for 600 ms and its children share one
     * interpolator.
     */
    private void setBackAnima(boolean isAnima) {
        ScrollView login = (ScrollView) findViewById(R.id.layout_scroll);
        if (isAnima)//显示
        {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, ANIMATION_TIME, 0);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setDuration(ANIMATION_DU);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            login.startAnimation(animationSet);
            animationSet.start();
        } else//隐藏
        {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, ANIMATION_TIME);
            AnimationSet animationSet = new AnimationSet(true);  //参数true表示子动画共用该集合的插值器
            animationSet.setDuration(ANIMATION_DU);
            animationSet.addAnimation(animation);
            animationSet.addAnimation(alphaAnimation);

            login.startAnimation(animationSet);
            animationSet.start();
        }
    }

    @Override
    public final String getPhoneNumber() {
        return mPhone.getText().toString();
    }

    @Override
    public final boolean getIsReset() {
        return isReset;
    }

    @Override
    public final void getSubmitSucces() {
        // Hides the loading dialog, then opens the code-entry screen with the mode, the typed
        // number and the presenter's timestamp.
        cancelProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isReset", isReset);
        bundle.putString("phoneNumber", mPhone.getText().toString());
        bundle.putString("timeStamp", mPresenter.getTimeStamp());
        FragmentMrg.toFragment(getActivity(), LoginRegisterCodeFragment.class, bundle, true);
    }

    @Override
    public void getSubmitFailed() {
        // Resets the slider only if it had passed, so a failed request makes the user slide again.
        if (verifyStatus == 1) {
            verifyBarState(2);
            verifyBar.setEnable(true);
            verifyBar.setProgressAnim(0);
        }
    }

    @Override
    public void getSubmitError(int code, String msg) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void showSlideVerify() {
        // Builds the three thumb drawables on the first call only.
        if (verifyDrawable == null) {
            verifyDrawable = createSeekbarThumbDrawable(R.drawable.yanzheng_01);
            verifySucceesDrawable = createSeekbarThumbDrawable(R.drawable.yanzheng_03);
            verifyFailedDrawable = createSeekbarThumbDrawable(R.drawable.yanzheng_05);
        }
        // Shows the slider in its ready state at 0, with the thumb re-enabled.
        verifyBar.setVisibility(View.VISIBLE);
        showToast("请拖动滑块通过验证");
        verifyBarState(2);
        verifyBar.setEnable(true);
        verifyBar.setProgressAnim(0);
    }

    @Override
    public void showVersionUpdate() {
        SetFragment.upData(getActivity(), false);
    }

    @Override
    public void hiddnSlideVerify() {
        // Hides the slider and resets it, so a later showSlideVerify starts again from zero.
        verifyBar.setVisibility(View.GONE);
        verifyBarState(2);
        verifyBar.setEnable(true);
        verifyBar.setProgressAnim(0);
    }

    @Override
    public void verifySuccess() {
        // Called by the presenter once the number checks out; it enables submit and marks it
        // selected.
        mBtnSubmit.setSelected(true);
        mBtnSubmit.setEnabled(true);
    }

    @Override
    public final int getViewLayoutId() {
        return R.layout.fragment_regest_1;
    }
}
