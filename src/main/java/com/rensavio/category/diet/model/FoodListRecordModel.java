/*
 * Carries one day's record as raw text plus a flag that picks how to parse it; callers check flag
 * before reading record as RecordListBean rows or a RecordBean.
 */
package com.rensavio.category.diet.model;

import java.io.Serializable;

/**
 * One day's diet record. flag "0": record is a JSON array of RecordListBean (old format); else
 * record is a RecordBean as JSON text, or empty when nothing was eaten.
 */
public class FoodListRecordModel implements Serializable {

    private String flag;
    private String record;

    public String getFlag() {
        return flag;
    }

    public String getRecord() {
        return record;
    }
}
