package com.rensavio.index.member;

import java.io.Serializable;

/**
 * The member (person whose data is recorded) the app works for.
 */
public class MemberInfo implements Serializable {
    public String name;
    public String mId;
    public String photo;
    public String birthday;
    public String memberHeight;
    public String memberWeight;
    public String relative;
    public String sex;
    public String sugarType;
    public String pregnancyCode;
    public String diabetesTime;
    public String diabetes_plan;
    public String score_describe;
    public String testMsg;
    public String isTnb;
    public int coordinator;
    public int callreason;
    public int hasMachine;
    public int score;
    public int birInt;
    public boolean ifLogin;
}
