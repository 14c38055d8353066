/*
 * Plain data holder read through getList and each row's public fields; every count and date in a
 * row is kept as text, so totalNum "-1" is only a string here.
 */
package com.rensavio.mvp.ui.personalcenter.myservice.MobileOrderDetail;

import java.util.List;

/**
 * The member's phone-consult packages of one doctor: calls bought (totalNum, "-1" unlimited),
 * calls used and the period of each.
 */
public class MobileOrderDetailModel {
    /**
     * Stays null until filled; getList returns it as is, with no empty default.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        public String packageName;
        public String totalNum;
        public String startDt;
        public String endDt;
        public String useNum;
    }
}
