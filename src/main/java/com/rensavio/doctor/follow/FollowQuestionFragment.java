/*
 * Builds the follow-up questionnaire screen: newInstance stores followId in the fragment
 * arguments, and onLaunch sets the title bar's text and its left button.
 */
package com.rensavio.doctor.follow;

import android.os.Bundle;

import com.privano.tnb.R;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.widget.TitleBarView;

/**
 * The follow-up questionnaire followId.
 */
public class FollowQuestionFragment extends BaseFragment {

    public static FollowQuestionFragment newInstance(String followId) {
        FollowQuestionFragment fragment = new FollowQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("followId", followId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayoutId() {
        // Reuses the new_doctor_list_frag layout, which must contain main_titlebar_view for
        // onLaunch to find the title bar.
        return R.layout.new_doctor_list_frag;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.main_titlebar_view);
        titleBar.setTitle("随访问卷");
        titleBar.setLeftDefault(this);
    }
}
