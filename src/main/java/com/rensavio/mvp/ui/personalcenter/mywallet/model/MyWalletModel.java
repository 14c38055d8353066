/*
 * Serializable wallet page that holds a money total and card count as strings, paging counters in
 * PagerBean, record entries in rows and display entries in showList. IndexMyWalletAdapter renders
 * one RowsBean per list position.
 */
package com.rensavio.mvp.ui.personalcenter.mywallet.model;

import java.io.Serializable;
import java.util.List;

public class MyWalletModel implements Serializable {

    public String money;
    public String card_count;


    public PagerBean pager;

    public List<RowsBean> rows;

    public static class PagerBean {

        public int currentPage;
        public int endRow;
        public boolean firstPage;
        public boolean getCount;
        public boolean lastPage;
        public int pageSize;
        public int startRow;
        public int totalPages;
        public int totalRows;

    }

    /**
     * Has the same fields as BalanceStatementInfo. A row is bound only when moneyType, recordType
     * and money are non-empty, and moneyType "2" is shown as a negative amount.
     */
    public static class RowsBean {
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

    public List<ShowListBean> showList;

    public static class ShowListBean{
        public String pic;
        public String title;
        public String turn_type;
        public String turn_url;
    }
}
