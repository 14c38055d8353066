/*
 * Shows a static page of booking rules; creating the fragment only binds the title bar.
 */
package com.rensavio.mvp.ui.personalcenter.myservice;

import android.os.Bundle;

import com.privano.tnb.R;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.widget.TitleBarView;

public class MyServiceRule extends BaseFragment {

    private TitleBarView mBarView;
    @Override
    public int getViewLayoutId() {
        return R.layout.new_doctor_tell_reserverule;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById is called only after super.onCreate, so it runs once the layout exists.
        initView();
    }

    public void initView() {
        mBarView = (TitleBarView)findViewById(R.id.main_titlebar_view);
        mBarView.setLeftDefault(this);
    }
}
