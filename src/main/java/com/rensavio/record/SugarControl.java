package com.rensavio.record;

import java.io.Serializable;

/**
 * Lower and upper limits for each measure. Each low/high pair bounds one range, and unset fields
 * stay 0. Serializable so it can be passed with putSerializable.
 */
public class SugarControl implements Serializable {//各项指标的控制上下限
    //空腹血糖
    public float lowEmpty;//空腹低血糖值
    public float highEmpty;//空腹高血糖值
    //餐后血糖
    public float lowFull;//餐后低血糖值
    public float highFull;//餐后高血糖值
    //糖化血红蛋白（HBA1C）
    public float highHemoglobin;//糖化高
    public float lowHemoglobin;//糖化低
    //血压
    public float lowSystolicPressure;//收缩压低
    public float highSystolicPressure;//收缩压高
    public float lowDiastolicPressure;//舒张压低
    public float highDiastolicPressure;//舒张压高

    /**
     * Per-period sugar limits, paired high and low like the fields above.
     */
    public float beforeMealHeight;//餐前高血糖
    public float beforeMealLow;//餐前低血糖
    public float afterMealHeight;//餐后高血糖
    public float afterMealLow;//餐后低血糖

    public float beforedawnHeight;//凌晨高血糖
    public float beforedawnLow;//凌晨低血糖
    public float beforebreakfastHeight;//早餐前高血糖
    public float beforebreakfastLow;//早餐前低血糖
    public float beforesleepHeight;//睡前高血糖
    public float beforesleepLow;//睡前低血糖
    public float lowParamValue;//任意时间低血糖值
}
