/*
 * Shows how to bind a meter and opens ZxCodeFragment from its one button.
 */
package com.rensavio.mvp.ui.personalcenter.mydevice;

import android.os.Bundle;
import android.view.View;

import com.privano.tnb.R;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.widget.TitleBarView;

/**
 * 如何绑定设备: the steps to bind a meter, with a button that opens the scanner.
 */
public class MyDeviceBindFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public int getViewLayoutId() {
        return R.layout.my_device_bind_frag;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        TitleBarView barView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        barView.setLeftDefault(this);
        barView.setTitle("绑定设备");
        // This fragment listens to btn_to_scan only, so onClick needs no id check.
        findViewById(R.id.btn_to_scan).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ZxCodeFragment.toFragment(getActivity(), true, 1);
    }
}
