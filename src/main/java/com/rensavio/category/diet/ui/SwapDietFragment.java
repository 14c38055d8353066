/*
 * Works out how many grams of a second food give the same calories as a typed weight of a first
 * food. Tapping either food row records which food is being picked and opens the food bank. The
 * chosen FoodInfo comes back through onFragmentResult, which stores it, shows its heat and
 * recalculates. The weight field's TextWatcher also recalculates on every edit. showResult keeps
 * the result empty until both foods and a weight exist.
 */
package com.rensavio.category.diet.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.BundleHelper;
import com.rensavio.category.diet.model.FoodInfo;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.widget.TitleBarView;

/**
 * 食物交换：同等热量下，一种食物的克数换成另一种食物的克数。
 * Foods are picked in the food bank (NewHeatFragment, FROM_SELECT_EXCHANGE_FOOD), which pops back
 * here with a FoodInfo whose heat is kcal per 100 g.
 */
public class SwapDietFragment extends BaseFragment implements View.OnClickListener, TextWatcher {

    private FoodInfo oldFood;
    private FoodInfo newFood;
    /** Which of the two foods the food bank is picking. */
    private boolean pickingNew;
    private TextView tvOldName;
    private TextView tvNewName;
    private TextView tvResult;
    private EditText etOldWeight;

    /**
     * Static entry used by FoodExchangeTempFrag. It passes no arguments, so both foods start
     * unset.
     */
    public static void toFragment(FragmentActivity activity, boolean anim) {
        FragmentMrg.toFragment(activity, SwapDietFragment.class, null, anim);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.swap_diet_frag;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        TitleBarView mBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        mBarView.setLeftDefault(this);
        mBarView.setTitle("食物交换");
        tvOldName = (TextView) findViewById(R.id.tv_old_name);
        tvNewName = (TextView) findViewById(R.id.tv_new_name);
        tvResult = (TextView) findViewById(R.id.tv_result);
        etOldWeight = (EditText) findViewById(R.id.et_old_weight);
        etOldWeight.addTextChangedListener(this);
        findViewById(R.id.ll_old).setOnClickListener(this);
        findViewById(R.id.ll_new).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Set before the food bank opens so that the result, which arrives later in
        // onFragmentResult, fills the right slot. Any click other than ll_new means the old food.
        pickingNew = v.getId() == R.id.ll_new;
        NewHeatFragment.toFragment(getActivity(), NewHeatFragment.FROM_SELECT_EXCHANGE_FOOD);
    }

    @Override
    public void onFragmentResult(Bundle data) {
        super.onFragmentResult(data);
        // A null result leaves both selections and both labels unchanged.
        FoodInfo info = (FoodInfo) BundleHelper.getSerializableByBundle(data);
        if (info == null) {
            return;
        }
        if (pickingNew) {
            newFood = info;
        } else {
            oldFood = info;
        }
        (pickingNew ? tvNewName : tvOldName).setText(String.format("%s  %.0f千卡/100克", info.name, info.heat));
        // Recalculates at once, because a weight may already be typed.
        showResult();
    }

    /**
     * Equal calories: newWeight = oldWeight × oldHeat / newHeat, e.g. 100 g rice (116 kcal/100 g)
     * for potato (77 kcal/100 g) gives 151 g.
     */
    private void showResult() {
        String text = etOldWeight.getText().toString().trim();
        if (oldFood == null || newFood == null || TextUtils.isEmpty(text)) {
            tvResult.setText("");
            return;
        }
        // For example, 200 g of a food at 116 kcal/100 g exchanged for one at 77 kcal/100 g shows
        // 232.0 kcal (200 × 116 / 100). It then shows 200 × 116 / 77 ≈ 301 g of the new food.
        float weight = Float.parseFloat(text);
        tvResult.setText(String.format("%.0f克%s（%.1f千卡）可换成%.0f克%s", weight, oldFood.name,
                weight * oldFood.heat / 100, weight * oldFood.heat / newFood.heat, newFood.name));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Every edit re-runs showResult, including clearing the field, which empties the result text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        showResult();
    }
}
