/*
 * Serializable holder for a float amount, an int flag commented as full withdrawal, alert and
 * banner memo texts, two alipay strings and a memo list.
 */
package com.rensavio.mvp.ui.personalcenter.mywallet.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AccountBalancefInfo implements Serializable {
    public int isAllTake;//是否是全额提现
    public float money;
    public String alertMemo;
    public String bannerMemo;
    public String alipayId;
    public String alipayName;
    public ArrayList<String> memo;
}
