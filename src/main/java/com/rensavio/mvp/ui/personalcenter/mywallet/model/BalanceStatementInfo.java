/*
 * Serializable statement entry that keeps every value as a String. IndexWalletBalanceAdapter needs
 * moneyType, recordType and money to be non-empty, and it checks moneyType against "2".
 */
package com.rensavio.mvp.ui.personalcenter.mywallet.model;

import java.io.Serializable;

public class BalanceStatementInfo implements Serializable {
    public String memberId;
     public String familyId ;

    public String recordType;//记录类型
    public String content ;//记录内容
    public String recordPic ;//记录图片
    public String memberName;
    public String moneyType;//资金类型（1 入帐  2出帐）
    public String money ;//交易的金额
    public String insertDt ;
}
