/*
 * Shows the details of one booked service: the doctor's photo and name, the phone number, the
 * planned date and time slot, the advisory text, and a result line with an icon for the booking
 * status. The values arrive in the launch Bundle and are kept in string fields. When the fragment
 * is created, initView binds the views and calls factory, which copies those fields into the
 * views. Two string switches turn the time-slot code and the status code into display text,
 * colours and an icon.
 */
package com.rensavio.mvp.ui.personalcenter.myservice;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.widget.RoundImageView;
import com.rensavio.widget.TitleBarView;
import com.tool.ImageLoaderUtil;

public class MyServiceDetail extends BaseFragment {

    private TitleBarView mBarView;

    private RoundImageView new_doctor_imageview;

    private TextView new_doctor_title,tell_result_phone,tell_result_datatxt ,tell_result_timetxt, tell_result_resulttxt, tell_result_resultmsg,tell_result_context;

    private ImageView tell_result_showimage;
    /**
     * These fields stay null until onLaunch copies them from the Bundle. Their keys match the ones
     * MyServiceIndexFrag.onItemClick writes.
     */
    private String doctorName;
    private String planDate;
    private String status;
    private String statusContent;
    private String orderTime;
    private String mobile;
    private String perRealPhoto;
    private String advisoryContent;

    @Override
    public int getViewLayoutId() {
        return R.layout.new_doctor_tell_result;
    }
    @Override
    public void onLaunch(Bundle bundle) {
        // A null bundle leaves every field null. A Bundle that lacks a key also gives null for
        // that field.
        if(bundle != null) {
            doctorName = bundle.getString("doctorName");
            planDate = bundle.getString("planDate");
            mobile = bundle.getString("mobile");
            status = bundle.getString("status");
            statusContent = bundle.getString("statusContent");
            orderTime = bundle.getString("orderTime");
            perRealPhoto = bundle.getString("perRealPhoto");
            advisoryContent = bundle.getString("advisoryContent");
        }
        super.onLaunch(bundle);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // initView must run after super.onCreate so that findViewById can find the layout's views.
        // factory then fills those views.
        initView();

    }


    /**
     * [填充UI]<br/>
     */
    public void initView() {

        mBarView = (TitleBarView)findViewById(R.id.main_titlebar_view);
        mBarView.setLeftDefault(this);
        new_doctor_imageview = (RoundImageView)findViewById(R.id.new_doctor_imageview);
        new_doctor_title = (TextView)findViewById(R.id.new_doctor_title);
        tell_result_showimage = (ImageView)findViewById(R.id.new_doctorte_tell_result_showimage);
        tell_result_resulttxt = (TextView)findViewById(R.id.new_doctorte_tell_result_resulttxt);
        tell_result_resultmsg = (TextView)findViewById(R.id.new_doctorte_tell_result_resultmsg);
        tell_result_timetxt = (TextView)findViewById(R.id.new_doctorte_tell_result_timetxt);
        tell_result_datatxt = (TextView)findViewById(R.id.new_doctorte_tell_result_datatxt);
        tell_result_phone = (TextView)findViewById(R.id.new_doctorte_tell_result_phone);
        tell_result_context = (TextView)findViewById(R.id.new_doctorte_tell_result_context);

        // Filling the views only after all findViewById calls means factory never calls setText on
        // an unbound view.
        factory();
    }

    /**
     * Writes the stored fields into the bound views, then derives the time-slot text and the
     * status display from the two code strings. It relies on onLaunch having set orderTime and
     * status, because a switch on a null String throws NullPointerException.
     */
    public void factory(){
        //加载图片

        ImageLoaderUtil.getInstance(getContext()).displayImage(perRealPhoto, new_doctor_imageview, ImageLoaderUtil.doc_options);
        new_doctor_title.setText(doctorName);
        tell_result_phone.setText(mobile);
        tell_result_datatxt.setText(planDate);
        tell_result_resultmsg.setText(statusContent);
        tell_result_context.setText(advisoryContent);
        //时间点[1:上午,2:下午,3:晚上]
        switch (orderTime){
            case "1":
                tell_result_timetxt.setText("上午");
                break;
            case "2":
                tell_result_timetxt.setText("下午");
                break;
            case "3":
                tell_result_timetxt.setText("晚上");
                break;
        }
        // The message line is shown by default, so only status "0" hides it. An unknown status
        // keeps it visible with statusContent.
        tell_result_resultmsg.setVisibility(View.VISIBLE);
        // Status "0" means booked, "1" completed, "2" timed out, "3" failed and "4" cancelled. Any
        // other value leaves the result text and icon as they were.
        switch (status){
            case "0": //预约成功
                SpannableString spannableString = new SpannableString("预约成功");
                ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.color0ea35e));
                // The span from index 2 to 4 colours only the last two of the four characters. For
                // "预约成功", "成功" turns green and "预约" keeps the default colour.
                spannableString.setSpan(redSpan, 2,4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tell_result_resultmsg.setVisibility(View.GONE);
                tell_result_resulttxt.setText(spannableString);
                tell_result_resulttxt.setMovementMethod(LinkMovementMethod.getInstance());
                tell_result_showimage.setBackgroundResource(R.drawable.telephone_01);
                break;
            case "1": // 已完成
                tell_result_resulttxt.setText("已完成");
                // Here the whole word is coloured through setTextColor, not with a span as in the
                // other cases.
                tell_result_resulttxt.setTextColor(getResources().getColor(R.color.color0ea35e));
                tell_result_showimage.setBackgroundResource(R.drawable.telephone_03);

                break;
            case "2": //超时
                SpannableString spannableString2 = new SpannableString("预约超时");
                ForegroundColorSpan redSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.colorff0000));
                spannableString2.setSpan(redSpan2, 2,4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tell_result_resulttxt.setText(spannableString2);
                tell_result_resulttxt.setMovementMethod(LinkMovementMethod.getInstance());
                // Timeout and cancellation share the telephone_07 icon. Failure uses telephone_08.
                tell_result_showimage.setBackgroundResource(R.drawable.telephone_07);
                break;

            case "3": // 失败
                SpannableString spannableString3 = new SpannableString("预约失败");
                ForegroundColorSpan redSpan3 = new ForegroundColorSpan(getResources().getColor(R.color.colorff0000));
                spannableString3.setSpan(redSpan3, 2,4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tell_result_resulttxt.setText(spannableString3);
                tell_result_resulttxt.setMovementMethod(LinkMovementMethod.getInstance());
                tell_result_showimage.setBackgroundResource(R.drawable.telephone_08);
                break;
            case "4": // 取消
                SpannableString spannableString4 = new SpannableString("预约取消");
                ForegroundColorSpan redSpan4 = new ForegroundColorSpan(getResources().getColor(R.color.colorff0000));
                spannableString4.setSpan(redSpan4, 2,4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tell_result_resulttxt.setText(spannableString4);
                tell_result_resulttxt.setMovementMethod(LinkMovementMethod.getInstance());
                tell_result_showimage.setBackgroundResource(R.drawable.telephone_07);
                break;
        }


    }
}
