/*
 * All the behaviour is HealthRecordFragment's; this class only fixes its constructor arguments,
 * pairing each label with the "name" or "value" key.
 */
package com.rensavio.dialog.laboratory;

import com.rensavio.record.HealthRecordFragment;

/**
 * 记化验结果: a lab test item and its result, as text.
 */
public class RecordLaboratoryFragment extends HealthRecordFragment {
    public RecordLaboratoryFragment() {
        super("记化验结果", "laboratory", false, "化验项目", "name", "化验结果", "value");
    }
}
