/*
 * Groups monthly report entries by year for a list that shows each year as a header followed by
 * its months. MonthReportModel holds the Year list, each Year exposes a flattened position view
 * over its Month entries, and Month is a plain record of strings and ints.
 */
package com.rensavio.mvp.model.personalcenter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared in this file, so Java serialization computes one from the class
 * shape, and any field change stops older streams from being read.
 */
public class MonthReportModel implements Serializable {

    private ArrayList<Year> yearList;

    public void setYearList(ArrayList<Year> yearList) {
        this.yearList = yearList;
    }

    public ArrayList<Year> getYearList() {
        return yearList;
    }

    public static class Year implements Serializable {
        private ArrayList<Month> list;
        private String year;

        /**
         * Position 0 returns the year string, and position p returns list.get(p - 1); with two
         * months, positions 0 to 2 are valid and position 2 yields the second Month.
         */
        public Object getItem(int position) {
            if (position == 0) {
                return year;
            }
            return list.get(position - 1);
        }

        /**
         * Header plus months, so an empty list gives 1; a null list throws NullPointerException.
         */
        public int getItemCount() {
            return list.size() + 1;
        }

        public void setList(ArrayList<Month> list) {
            this.list = list;
        }

        public ArrayList<Month> getList() {
            return list;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getYear() {
            return year;
        }
    }

    public static class Month implements Serializable {

        private String insertDt;

        /**
         * This int and memberId read 0 when never set.
         */
        private int isValid;

        private int memberId;

        private String month;

        private String monthId;

        private String status;

        public void setInsertDt(String insertDt) {
            this.insertDt = insertDt;
        }

        public String getInsertDt() {
            return insertDt;
        }

        public void setIsValid(int isValid) {
            this.isValid = isValid;
        }

        public int getIsValid() {
            return isValid;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public int getMemberId() {
            return memberId;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getMonth() {
            return month;
        }

        public void setMonthId(String monthId) {
            this.monthId = monthId;
        }

        public String getMonthId() {
            return monthId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }
}
