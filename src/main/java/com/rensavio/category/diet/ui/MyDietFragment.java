/*
 * Entry page for the user's diet with two choices. The history entry opens NewHistoryDietFragment
 * for the current date, and every other click opens the favourites list MyShoucFragment.
 */
package com.rensavio.category.diet.ui;

import android.os.Bundle;
import android.view.View;

import com.privano.tnb.R;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.widget.TitleBarView;
import com.tool.AppUtil;

/**
 * 我的饮食：饮食记录（按天）和收藏的食物。
 */
public class MyDietFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public int getViewLayoutId() {
        return R.layout.my_diet_frag;
    }

    @Override
    public void onLaunch() {
        super.onLaunch();
        TitleBarView mBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        mBarView.setLeftDefault(this);
        mBarView.setTitle("我的饮食");
        findViewById(R.id.tv_diet_history).setOnClickListener(this);
        findViewById(R.id.tv_diet_collect).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two text views are registered as click sources, so the else branch handles
        // tv_diet_collect alone.
        if (v.getId() == R.id.tv_diet_history) {
            Bundle bundle = new Bundle();
            // Passes today's date as AppUtil's short date string under recordDt.
            bundle.putString("recordDt", AppUtil.getStringDateShort());
            toFragment(NewHistoryDietFragment.class, bundle, true);
        } else {
            toFragment(MyShoucFragment.class, null, true);
        }
    }
}
