/*
 * Holds one record as fifteen public String fields with no logic, so every field reads as null
 * until assigned and any numeric use of value needs parsing.
 */
package com.rensavio.mvp.model;

import java.io.Serializable;

public class SugarBloodModel implements Serializable {
    public String img;
    public String memberId;
    public String sugarType;
    public String paramCode;
    public String tips;
    public String level;
    public String value;
    public String unit;
    public String studioId;
    public String studioName;
    public String title;
    public String typeX;
    public String recordTime;
    public String paramLogId;
    public String machineId;
}
