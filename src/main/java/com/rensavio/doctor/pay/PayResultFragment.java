package com.rensavio.doctor.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.widget.TitleBarView;

/**
 * The result of a payment: order number, name, money, time and paid (status 1) or failed (0).
 */
@SuppressLint("ValidFragment")
public class PayResultFragment extends BaseFragment {
    private String orderNum, orderName, orderTime;
    private double money;
    private int status;

    public PayResultFragment() {
    }

    public PayResultFragment(String orderNum, String orderName, double money, String orderTime, int status) {
        this.orderNum = orderNum;
        this.orderName = orderName;
        this.money = money;
        this.orderTime = orderTime;
        this.status = status;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.pay_result_frag;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.main_titlebar_view);
        titleBar.setTitle("支付结果");
        titleBar.setLeftDefault(this);
        ((TextView) findViewById(R.id.tv_status)).setText(status == 1 ? "支付成功" : "支付失败");
        ((TextView) findViewById(R.id.tv_order_num)).setText("订单号: " + orderNum);
        ((TextView) findViewById(R.id.tv_order_name)).setText("商品: " + orderName);
        ((TextView) findViewById(R.id.tv_money)).setText(String.format("金额: %.2f元", money));
        ((TextView) findViewById(R.id.tv_time)).setText("时间: " + orderTime);
    }
}
