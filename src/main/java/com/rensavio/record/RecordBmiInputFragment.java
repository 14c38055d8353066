/*
 * Passes the parent record screen a title, a record code, a flag and two label/key pairs (height,
 * then weight). newInstance hands its Bundle unchanged to a fresh fragment as arguments.
 */
package com.rensavio.record;

import android.os.Bundle;

import com.rensavio.mvp.activity.BaseFragment;

/**
 * 记体重: height and weight; the server works out the BMI.
 */
public class RecordBmiInputFragment extends HealthRecordFragment {
    public RecordBmiInputFragment() {
        super("记体重", "bmi", true, "身高(cm)", "height", "体重(kg)", "weight");
    }

    public static BaseFragment newInstance(Bundle bundle) {
        RecordBmiInputFragment fragment = new RecordBmiInputFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
