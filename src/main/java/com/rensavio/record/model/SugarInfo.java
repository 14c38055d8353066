/*
 * Serializable set of one member's reference ranges for hemoglobin, cholesterol, blood pressure,
 * fasting and timed blood sugar, and BMI, each a low/high pair. Only the hemoglobin bounds are
 * floats; the other bounds are strings, so callers must parse them before comparing. isValid,
 * insertDt and modifyDt hold the record's validity and timestamps.
 */
package com.rensavio.record.model;

import java.io.Serializable;

public class SugarInfo implements Serializable{
    public long rangeId;
    /**
     * 成员Id
     */
    public long memberId;
    /**
     * 血红素下限
     */
    public float lowHemoglobin;
    /**
     * 血红素上限
     */
    public float highHemoglobin;
    /**
     * 总胆固醇上限
     */
    public String highTotalCholesterol;
    /**
     * 总胆固醇下限
     */
    public String lowTotalCholesterol;
    /**
     * 收缩压上限
     */
    public String highSystolicPressure;
    /**
     * 收缩压下限
     */
    public String lowSystolicPressure;
    /**
     * 舒张压上限
     */
    public String highDiastolicPressure;
    /**
     * 舒张压下限
     */
    public String lowDiastolicPressure;
    /**
     * 空腹血糖上限
     */
    public String highEmpty;
    /**
     * 空腹血糖下限
     */
    public String lowEmpty;
    /**
     * 检测时间血糖上限
     */
    public String highFull;
    /**
     * 检测时间血糖下限
     */
    public String lowFull;
    /**
     * BMI上限
     */
    public String highBmi;
    /**
     * BMI下限
     */
    public String lowBmi;
    /**
     * 是否有效
     */
    public int isValid;
    /**
     * 插入时间
     */
    public String insertDt;
    /**
     * 修改时间
     */
    public String modifyDt;

}
