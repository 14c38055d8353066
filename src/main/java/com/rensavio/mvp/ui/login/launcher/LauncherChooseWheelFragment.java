package com.rensavio.mvp.ui.login.launcher;

import android.os.Bundle;
import android.view.View;

import com.privano.tnb.R;
import com.rensavio.guides.wheelview.WheelView;
import com.rensavio.index.member.MemberInfo;
import com.rensavio.widget.TitleBarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Last step of the profile wizard for a diabetes type that needs the year of diagnosis. The
 * year goes into mInfo.diabetesTime as yyyy-01-01, then the member is submitted by the
 * requestGuestReg and onSussece this screen takes from LauncherChooseNormolFragment.
 */
public class LauncherChooseWheelFragment extends LauncherChooseNormolFragment {
    private List<String> years = new ArrayList<>();
    private WheelSelectAdapter adapter;

    public static LauncherChooseWheelFragment newInstance(MemberInfo info) {
        LauncherChooseWheelFragment fragment = new LauncherChooseWheelFragment();
        fragment.mInfo = info;
        return fragment;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.launcher_choose_wheel_frag;
    }

    /**
     * Does not call super.onLaunch, which would start the wizard on this screen.
     */
    @Override
    public void onLaunch(Bundle bundle) {
        TitleBarView barView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        barView.setTitle("确诊时间");
        barView.setLeftDefault(this);
        // From this year back to the birth year (a hundred years when it is unknown).
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int first = mInfo.birInt > 0 ? mInfo.birInt : year - 100;
        for (int y = year; y >= first; y--) {
            years.add("" + y);
        }
        WheelView wheel = (WheelView) findViewById(R.id.select_wheel_year);
        adapter = new WheelSelectAdapter(getApplicationContext(), years);
        wheel.setAdapter(adapter);
        wheel.setSelection(0);
        wheel.setOnItemSelectedListener(adapter);
        findViewById(R.id.btn_finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        mInfo.diabetesTime = years.get(adapter.getSeletedIndex()) + "-01-01";
        requestGuestReg();
    }

    /**
     * The wizard set the type before it opened this screen, whose view has no type wheels.
     */
    @Override
    public void setSugarType() {
    }

    /**
     * Back goes one screen back, without the wizard's step handling.
     */
    @Override
    public boolean onBackPress() {
        return false;
    }
}
