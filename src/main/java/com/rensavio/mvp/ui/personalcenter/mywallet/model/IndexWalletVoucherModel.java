/*
 * Serializable voucher data with int price, status and platform fields. totalNum is initialized to
 * 1, while the other ints default to 0 and the strings to null.
 */
package com.rensavio.mvp.ui.personalcenter.mywallet.model;

import java.io.Serializable;

public class IndexWalletVoucherModel implements Serializable {
    public int totalNum = 1;
    public String couponTemplateId;
    public String sid;
    public int price;
    public int status;
    public String  promotionId;
    public String name ;
    public int couponTemplatePlatForm;
    public String useDt ;//使用时间
    public String to ;
    public String   from;
}
