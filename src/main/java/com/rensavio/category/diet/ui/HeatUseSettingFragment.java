/*
 * Settings screen for the heat intake target, reached with an optional "budgetUrl" argument. One
 * button opens a sliding WebFragment on that URL with the user's session and member session IDs
 * appended. The other forwards the URL unchanged to SettingHotFragment.
 */
package com.rensavio.category.diet.ui;

import android.os.Bundle;
import android.view.View;

import com.privano.tnb.R;
import com.rensavio.assess.web.WebFragment;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.widget.TitleBarView;
import com.tool.UserMrg;

/**
 * 热量摄入的有关设置
 */
public class HeatUseSettingFragment extends BaseFragment implements View.OnClickListener {

    private String budgetUrl;   //获取热量预算

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_heat_setting;
    }

    @Override
    public void onLaunch() {
        super.onLaunch();
        // If there are no arguments, budgetUrl stays null, and both buttons use it as it is.
        if (getArgument() != null) {
            budgetUrl = getArgument().getString("budgetUrl");
        }

        TitleBarView mTitleView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        mTitleView.setLeftDefault(this);
        mTitleView.setTitle("热量摄入目标设置");
        findViewById(R.id.btn_opt).setOnClickListener(this);
        findViewById(R.id.btn_opt2).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        Bundle data;
        switch (v.getId()) {
            case R.id.btn_opt:
                // "?" is appended directly to budgetUrl, so the URL must not already carry a query
                // string.
                WebFragment fragment = WebFragment.newInstance("热量摄入目标评估"
                        , budgetUrl + "?sessionID=" + UserMrg.getSessionId(getApplicationContext()) + "&sessionMemberID=" + UserMrg.getMemberSessionId(getApplicationContext()));
                fragment.setSliding(true);
                toFragment(fragment, true, true);
                break;
            case R.id.btn_opt2:
                data = new Bundle();
                data.putString("budgetUrl", budgetUrl);
                toFragment(SettingHotFragment.class, data, true);
                break;
        }
    }
}
