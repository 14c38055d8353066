/*
 * Shows the assessment count above the bottom bar and starts the assessment flow. onLaunch wires
 * the title bar, button and bottom bar; every onResume refreshes the bar's dots and reloads the
 * counts, so coming back from the flow shows updated numbers. The start button opens the basic
 * file screen as the next step.
 */
package com.rensavio.assess;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.assess.model.AssessIndexInfo;
import com.rensavio.index.IndexBottomView;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.ui.personalcenter.BaseFileFragment;
import com.rensavio.widget.TitleBarView;

/**
 * 健康评估: how many assessments were made; "开始评估" checks the basic file (BaseFileFragment type 1),
 * whose "下一步" leads to the questions. One instance, kept by FragmentMrg's single map.
 */
public class AssessFragment extends BaseFragment implements View.OnClickListener {
    private IndexBottomView mBottomView;
    private TextView tvAssessNum;

    public static void toFragment(FragmentActivity activity, boolean isSliding) {
        FragmentMrg.popSingleFragment(activity, AssessFragment.class, null, true);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.assess_frag;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        TitleBarView barView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        barView.setLeftDefault(this);
        barView.setTitle("健康评估");
        tvAssessNum = (TextView) findViewById(R.id.tv_assess_num);
        findViewById(R.id.btn_assess).setOnClickListener(this);
        mBottomView = (IndexBottomView) findViewById(R.id.layout_frame_bottom);
        mBottomView.bindFragment(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before the reload, so the dots refresh even if the request fails.
        updateBottomView();
        // A new loader per resume, so each return to this screen sends a fresh request.
        ObjectLoader<AssessIndexInfo> loader = new ObjectLoader<>();
        loader.loadBodyObject(AssessIndexInfo.class, ConfigUrlMrg.ASSESS_CHECK, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, AssessIndexInfo info) {
                // The text changes only on success; until then, or on failure, the view keeps what
                // the layout or the last load put there.
                tvAssessNum.setText("已有" + info.allAssessNum + "人次完成评估，您已评估" + info.assessmentNum + "次");
            }
        });
    }

    /** Refreshes the unread dots of the bottom bar. */
    public void updateBottomView() {
        mBottomView.update();
    }

    @Override
    public void onClick(View v) {
        // Each tap pushes a new BaseFileFragment; the counts reload in onResume when the user
        // comes back.
        toFragment(BaseFileFragment.newInstance(1, 0, false), true, true);
    }
}
