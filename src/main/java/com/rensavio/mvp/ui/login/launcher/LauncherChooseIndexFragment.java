package com.rensavio.mvp.ui.login.launcher;

import android.os.Bundle;
import android.view.View;

import com.privano.tnb.R;
import com.rensavio.index.member.MemberInfo;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.widget.TitleBarView;

/**
 * Entry page of the first-login profile wizard. "开始" opens the wizard with the given member,
 * or an empty one when null was passed.
 */
public class LauncherChooseIndexFragment extends BaseFragment implements View.OnClickListener {
    private MemberInfo mInfo;

    public static LauncherChooseIndexFragment newInstance(MemberInfo info) {
        LauncherChooseIndexFragment fragment = new LauncherChooseIndexFragment();
        fragment.mInfo = info;
        return fragment;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.launcher_choose_index_frag;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        TitleBarView barView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        barView.setTitle("完善资料");
        barView.setLeftDefault(this);
        findViewById(R.id.btn_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        toFragment(LauncherChooseNormolFragment.newInstance(mInfo, LauncherChooseNormolFragment.FROM_OTHER), true, true);
    }
}
