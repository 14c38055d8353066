/*
 * Passes the parent record screen a title, a record code, a flag and a single label/key pair for
 * the percentage.
 */
package com.rensavio.record;

/**
 * 记血红蛋白: glycated haemoglobin (HbA1c) in percent.
 */
public class RecordHemoglobinFragment extends HealthRecordFragment {
    public RecordHemoglobinFragment() {
        super("记糖化血红蛋白", "hba1c", true, "糖化血红蛋白(%)", "value");
    }
}
