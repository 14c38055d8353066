/*
 * Serializable diet record with private fields behind plain getters and setters: a budget string,
 * member id, record date string, the record body as JSON text, a sid and an integer total heat.
 */
package com.rensavio.category.diet.model;

import java.io.Serializable;

public class RecordBean implements Serializable {

    private String budget;
    private long memberId;
    private String recordDt;
    /**
     * Holds already-serialized JSON text; the setter stores it unchanged and nothing here parses
     * or checks it.
     */
    private String recordJson;
    private String sid;
    /**
     * An int, unlike the float heat fields in FoodInfo and HeatInfo, so a fractional total cannot
     * be held here.
     */
    private int totalHeat;

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getRecordDt() {
        return recordDt;
    }

    public void setRecordDt(String recordDt) {
        this.recordDt = recordDt;
    }

    public String getRecordJson() {
        return recordJson;
    }

    public void setRecordJson(String recordJson) {
        this.recordJson = recordJson;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getTotalHeat() {
        return totalHeat;
    }

    public void setTotalHeat(int totalHeat) {
        this.totalHeat = totalHeat;
    }
}
