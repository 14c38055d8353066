/*
 * Adds a single public field to the inherited record fields and carries no logic.
 */
package com.rensavio.record.model;

/**
 * Reply of a changed blood-sugar record (getModifyBlooSugar): the record as in
 * NewBloodSugarDetail, with the reasons to choose from when the value is abnormal.
 */
public class BloodSugarDetail extends NewBloodSugarDetail {
    public SuggerReason suggerReason;
}
