/*
 * Runs the screen for booking a phone consultation with a studio. onLaunch copies studio, photo,
 * id and remaining-count arguments into fields, and onCreate binds the views, wires the listeners,
 * fills the header and asks the presenter for the slot schedule, which arrives in
 * getRecyclerDataSucces and is passed to the date dialog. Picking an open slot stores it in
 * askTellModelOrider; that slot plus a phone entry of at least 11 characters decides whether the
 * save button is enabled. The verification-code row is hidden whenever the entered number equals
 * the login name. Saving calls the presenter's submit, and the contract getters expose phone,
 * code, content and slot; submitSucces then replaces this screen with the consultation record
 * screen.
 */
package com.rensavio.mvp.ui.personalcenter.myservice;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.TimeUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.rensavio.dialog.AskTellDateDialog;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.ui.doctor.ui.NewDoctorTellRecordFrag;
import com.rensavio.mvp.ui.personalcenter.myservice.MobileOrderDetail.MobileOrderDetailFrg;
import com.rensavio.mvp.ui.settings.SetFragment;
import com.rensavio.mvp.widget.SmsButtonView;
import com.rensavio.widget.RoundImageView;
import com.rensavio.widget.TitleBarView;
import com.tool.ImageLoaderUtil;
import com.tool.UITool;
import com.tool.UserMrg;

import java.text.ParseException;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 功能描述：预约
 */

public class MyServiceConfirm extends BaseFragment implements MyServiceYZMContract.View {
    private TitleBarView mBarView;
    private ScrollView scrollView;
    private RoundImageView new_doctor_imageview;
    private TextView new_doctor_title, tvorder, tvtime;
    private EditText Editphone, tvyzm, content;
    private RelativeLayout time, rule;
    private LinearLayout yzm, orderdetail;
    private String studioName, perRealPhoto;
    private Button save;
    private SmsButtonView mBtnSms;
    MyServiceYZMPresenter mPresenter;
    /**
     * Filled with Bundle.getLong, which yields 0 when a key is missing.
     */
    private Long studioId, doctorId;
    /**
     * Remaining consultation count; factory treats -1 as unlimited.
     */
    private Integer order;
    private AskTellDateDialog askTellDateDialog;
    /**
     * The slot chosen in the date dialog; it stays null until a slot with status "1" is picked,
     * and upButtonState keeps save disabled while it is null.
     */
    DoctorPhoneArrangeModel.ListBean.OrderListBean askTellModelOrider;
    private String serverId;
    private String packageId;
    /**
     * String form of order used in the header text, e.g. order 3 gives "3".
     */
    String Order;
    String Mobile;

    @Override
    public void onLaunch(Bundle bundle) {
        if (bundle != null) {
            studioName = bundle.getString("StudioName");
            perRealPhoto = bundle.getString("perRealPhoto");
            studioId = bundle.getLong("StudioId");
            doctorId = bundle.getLong("DoctorId");
            order = bundle.getInt("getLeaveNum");
            // ServerId and PackageId default to an empty string when absent and are passed
            // unchanged to submit.
            serverId = bundle.getString("ServerId", "");
            packageId = bundle.getString("PackageId", "");
            Order = Integer.toString(order);
        }
        super.onLaunch(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run first: iniEvent attaches listeners to the views and to the dialog that
        // initView creates, and factory writes into those views.
        super.onCreate(savedInstanceState);
        initView();
        iniEvent();
        factory();
        mPresenter = new MyServiceYZMPresenter();
        mPresenter.attachView(this);
        showProgressDialog("努力加载中");
        // Posted to the UI thread queue so the request starts after onCreate returns; the progress
        // dialog is already showing and the form stays hidden until the result arrives.
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                mPresenter.getRecyclerData("" + studioId);
            }
        });
    }

    /**
     * 功能描述：点击事件
     */
    private void iniEvent() {
        //输入框内滑动时不让外层ScrollView拦截触摸事件
        content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down inside the content field, the outer ScrollView may not
                // intercept, so the field scrolls its own text; up or cancel hands scrolling back,
                // and returning false leaves normal EditText handling intact.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        // Lets the user reload the schedule from inside the dialog; the result goes through the
        // same success and failure callbacks as the first load.
        askTellDateDialog.setRefreshBtOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.getRecyclerData("" + studioId);
                showProgressDialog("请稍候");
            }
        });
        // throttleFirst passes only the first change in each two-second window; upButtonState does
        // not read the code field, so the throttle does not affect the enable rule.
        RxTextView.textChangeEvents(tvyzm).throttleFirst(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TextViewTextChangeEvent>() {
                    @Override
                    public void call(TextViewTextChangeEvent textViewTextChangeEvent) {
                        upButtonState();
                    }
                });
        // Every phone edit re-evaluates the save button and shows the code row only when the
        // number differs from the login name.
        RxTextView.textChangeEvents(Editphone).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<TextViewTextChangeEvent>() {
            @Override
            public void call(TextViewTextChangeEvent textViewTextChangeEvent) {
                upButtonState();
                //判断当前手机号是登录手机号，并隐藏验证码
                if (isThisUserPhone(textViewTextChangeEvent.text().toString())) {
                    yzm.setVerticalGravity(View.GONE);
                    yzm.setVisibility(View.GONE);
                } else {
                    yzm.setVisibility(View.VISIBLE);
                }
            }
        });
        askTellDateDialog.setOnDateItemonClick(new AskTellDateDialog.onDateItemonClick() {
            @Override
            public void onItemClick(DoctorPhoneArrangeModel.ListBean listBean, DoctorPhoneArrangeModel.ListBean.OrderListBean orderListBean) {
                try {
                    // A slot without a status is ignored silently.
                    if (orderListBean.getStatus() == null) {
                        return;
                    }

                    String showText = null;
                    switch (orderListBean.getStatus()) {
                        case "2":
                            showText = "您已预约了该时段";
                            break;
                        case "3":
                            showText = "该时段已被预约满了";
                            break;
                        case "4":
                            showText = "预约时间已过";
                            break;
                    }
                    if (showText != null) {
                        showToast(showText);
                    }
                    // Only status "1" is selectable; for "2", "3" and "4" the toast above is the
                    // only effect and the dialog stays open.
                    if (orderListBean.getStatus().equals("1")) {
                        StringBuffer buff = new StringBuffer();
                        // Builds the label from the day's yyyy-MM-dd date rewritten as yyyy/MM/dd,
                        // a space, then the period text; a period code other than 1 to 3 leaves
                        // just the date and space.
                        buff.append(TimeUtil.fomateTime("yyyy-MM-dd", "yyyy/MM/dd", listBean.getDate()) + " ");
                        switch (orderListBean.getOrderTime()) {
                            case "1":
                                buff.append("上午");
                                break;
                            case "2":
                                buff.append("下午");
                                break;
                            case "3":
                                buff.append("晚上");
                                break;
                        }
                        tvtime.setText(buff);
                        //赋值
                        askTellModelOrider = orderListBean;
                        //更新确认按钮
                        upButtonState();
                        askTellDateDialog.dismiss();


                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        //edittext监听
        Editphone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs when the field loses focus.
                if (!hasFocus) {
                    upButtonState();
                    //判断当前手机号是登录手机号，并隐藏验证码
                    String phone = Editphone.getText().toString();
                    if (isThisUserPhone(phone)) {
                        yzm.setVisibility(View.GONE);
                    } else {
                        yzm.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
        // Clicks are throttled to one per two seconds; the pattern accepts exactly 11 digits
        // starting with 1, and only then is the countdown started and a code requested.
        RxView.clicks(mBtnSms).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //获取验证码
                if (Editphone.getText().toString().length() == 0) {
                    showToast("请输入手机号码");
                } else if (!Editphone.getText().toString().matches("[1][0-9]\\d{9}")) {
                    showToast("请输入正确的手机号");
                } else {
                    mBtnSms.sendSuccess();
                    mPresenter.getSms(true);
                }
            }
        });
        orderdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("DoctorId", studioId);
                // Unboxes order, so the count must have been set by onLaunch.
                bundle.putInt("getLeaveNum", order);
                FragmentMrg.toFragment(getActivity(), MobileOrderDetailFrg.class, bundle, true);
            }
        });
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slots shown here come from the model last passed to the dialog in
                // getRecyclerDataSucces.
                askTellDateDialog.show(getFragmentManager(), "AskTellDateDialog");
            }
        });
        rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentMrg.toFragment(getActivity(), MyServiceRule.class, null, true);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a non-empty phone and a time label other than empty or the placeholder
                // text; the code field is not checked here, and the button is already disabled by
                // upButtonState until a slot and an 11-character phone exist.
                if (Editphone.getText().toString().length() == 0) {
                    showToast("请输入手机号码");
                } else if (tvtime.getText().toString().length() == 0 || tvtime.getText().toString().equals("请选择")) {
                    showToast("请选择预约时间");
                } else {
                    showProgressDialog("请稍候");
                    mPresenter.submit(getActivity(), "" + studioId, serverId, packageId, perRealPhoto);
                }
            }
        });
    }

    /**
     * 功能描述：初始化控件
     */
    public void initView() {

        scrollView = (ScrollView) findViewById(R.id.new_doctor_tell_scrolllayout);
        // Kept hidden until the schedule loads successfully.
        scrollView.setVisibility(View.GONE);
        mBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        mBarView.setLeftDefault(this);
        new_doctor_imageview = (RoundImageView) findViewById(R.id.new_doctor_imageview);
        new_doctor_title = (TextView) findViewById(R.id.new_doctor_title);
        time = (RelativeLayout) findViewById(R.id.tell_reservation_time);
        rule = (RelativeLayout) findViewById(R.id.tell_reservation_rule);
        orderdetail = (LinearLayout) findViewById(R.id.tell_orderdetail);
        yzm = (LinearLayout) findViewById(R.id.tell_reservation_yzm);
        tvtime = (TextView) findViewById(R.id.tell_reservation_timetv);
        Editphone = (EditText) findViewById(R.id.tell_reservation_phonetv);
        mBtnSms = (SmsButtonView) findViewById(R.id.btn_count_down_time);
        tvorder = (TextView) findViewById(R.id.doc_tel_order);
        tvyzm = (EditText) findViewById(R.id.tell_reservation_tv);
        save = (Button) findViewById(R.id.tell_reservation_save);
        content = (EditText) findViewById(R.id.tell_reservation_content);
        // Created here so iniEvent can register its callbacks on it.
        askTellDateDialog = new AskTellDateDialog(getActivity());
        //判断当前手机号是登录手机号，并隐藏验证码
        String phone = UserMrg.getLoginName(getActivity());
        if (phone == null) {
            phone = "";
        }
        if (isThisUserPhone(phone)) {
            yzm.setVisibility(View.GONE);
            Editphone.setText(phone);
        } else {
            yzm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 功能描述：判断phone是不是登录帐号
     * <p>
     * true 是登陆账户 false 不是
     */
    public boolean isThisUserPhone(String phone) {
        String LoginPhone = UserMrg.getLoginName(getActivity());
        if (LoginPhone == null) {

            return false;
        }
        if (phone.trim().equals(LoginPhone)) {

            return true;
        }
        return false;
    }



    /**
     * Enabled only when a slot is chosen and the phone text has at least 11 characters, e.g. a
     * slot with a 10-character entry stays disabled; the digits are checked only by the SMS
     * button.
     */
    public void upButtonState() {
        boolean enable = true;
        if (askTellModelOrider != null && Editphone.getText().toString().length() >= 11) {

        } else {
            enable = false;
        }
        if (enable) {
            save.setBackgroundResource(R.drawable.seletion_btn_blue_radius_bg);
            save.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            save.setEnabled(true);
        } else {
            save.setEnabled(false);
            save.setBackgroundResource(R.drawable.btn_color_green_disable);
            // ARGB color with alpha 0x99, about 60% opaque white, for the disabled text.
            save.setTextColor(Color.parseColor("#99ffffff"));
        }
    }

    /**
     * 功能描述：填充数据
     */
    public void factory() {
        // 加载图片
        ImageLoaderUtil.getInstance(getContext())
                .displayImage(perRealPhoto, new_doctor_imageview, ImageLoaderUtil.doc_options);

        new_doctor_title.setText(studioName);//工作室名称
        // Unboxes order, so the count must have been set by onLaunch; -1 shows the unlimited text.
        if (order == -1) {//咨询次数
            tvorder.setText("电话咨询不限次数");
        } else {
            String s = "电话咨询剩余" + Order + "次";
            // The prefix before the count is 6 characters and the final character is the unit, so
            // indices 6 to length minus 1 style only the count, e.g. "3" spans index 6 to 7 in an
            // 8-character string.
            CharSequence charSequence = UITool.edTextStyle(getActivity(), s, 6, s.length() - 1, R.style.red_txt_color);
            tvorder.setText(charSequence);
        }


    }



    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume because the soft-input mode belongs to the activity window,
        // which other screens can change.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.new_doctor_tell;
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void getRecyclerDataSucces(DoctorPhoneArrangeModel androidBean) {
        // Shows the form, closes the loading dialog and gives the schedule to the date dialog for
        // its slot list.
        scrollView.setVisibility(View.VISIBLE);
        cancelProgressDialog();
        askTellDateDialog.setDoctorPhoneArrangeModel(androidBean);

    }

    @Override
    public void getRecyclerDataFailed(int status, String status_message) {
        // The form stays hidden on failure; only the dialog's refresh button re-requests the
        // schedule.
        showToast(status_message);
        cancelProgressDialog();
    }

    @Override
    public String getPhoneNumber() {
        return Editphone.getText().toString();
    }

    @Override
    public void getSubmitSucces() {

    }

    @Override
    public void getSubmitError(int status, String status_message) {
        showToast(status_message);
        cancelProgressDialog();
    }

    @Override
    public String getAdvisoryContent() {
        return content.getText().toString();
    }

    @Override
    public void submitSucces(DoctorPhoneArrangeModel.ListBean.OrderListBean index, String status_message) {
        showToast(status_message);
        cancelProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putString("StudioId", "" + studioId);
        bundle.putString("DoctorId", index.getDOC_ID());
        bundle.putString("HeadImageUrl", perRealPhoto);
        FragmentMrg.removeFragment(this);
        FragmentMrg.popSingleFragment(getActivity(), NewDoctorTellRecordFrag.class, bundle, true);
    }

    @Override
    public void submitFailed(String status_message) {
        showToast(status_message);
        cancelProgressDialog();
    }

    @Override
    public String getSmsCode() {
        return tvyzm.getText().toString();
    }

    @Override
    public DoctorPhoneArrangeModel.ListBean.OrderListBean getAskTellModelOrder() {


        // Null when no open slot has been picked yet.
        return askTellModelOrider;
    }

    @Override
    public void showVersionUpdate() {
        SetFragment.upData(getActivity(), false);
    }
}
