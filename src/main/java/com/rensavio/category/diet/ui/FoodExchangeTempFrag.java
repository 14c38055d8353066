/*
 * Shows the food-exchange explanation page, which has a back button in the title bar. Its start
 * button opens the SwapDietFragment calculator.
 */
package com.rensavio.category.diet.ui;

import android.view.View;

import com.privano.tnb.R;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.widget.TitleBarView;

/**
 * 食物交换说明，只在第一次进入食物交换时显示。
 */
public class FoodExchangeTempFrag extends BaseFragment {

    @Override
    public int getViewLayoutId() {
        return R.layout.food_exchange_temp_frag;
    }

    @Override
    public void onLaunch() {
        super.onLaunch();
        TitleBarView mBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        mBarView.setLeftDefault(this);
        mBarView.setTitle("食物交换");
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through SwapDietFragment's own static entry. The true flag asks FragmentMrg
                // for an animated transition.
                SwapDietFragment.toFragment(getActivity(), true);
            }
        });
    }
}
