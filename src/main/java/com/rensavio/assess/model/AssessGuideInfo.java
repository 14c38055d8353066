/*
 * Plain data record for one assessment guide entry.
 */
package com.rensavio.assess.model;

public class AssessGuideInfo {
    public String date;
    public int type;//0  为既往史   1 为测量健康信息
    public String iid;
    public String time;
    public String url;
}
