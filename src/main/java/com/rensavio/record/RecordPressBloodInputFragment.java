/*
 * Passes the parent record screen its title, record code, a flag and two label/key pairs, systolic
 * first and diastolic second.
 */
package com.rensavio.record;

import android.os.Bundle;

import com.rensavio.mvp.activity.BaseFragment;

/**
 * 记血压: systolic and diastolic pressure.
 */
public class RecordPressBloodInputFragment extends HealthRecordFragment {
    public RecordPressBloodInputFragment() {
        super("记血压", "blood_pressure", true, "收缩压(mmHg)", "systolic", "舒张压(mmHg)", "diastolic");
    }

    /**
     * The caller's Bundle is attached unchanged as the new fragment's arguments.
     */
    public static BaseFragment newInstance(Bundle bundle) {
        RecordPressBloodInputFragment fragment = new RecordPressBloodInputFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
