/*
 * Describes a phone-consultation schedule as nested beans: the outer object holds a list of days,
 * each day holds its date, its weekend field and a list of time slots, and each slot holds string
 * fields for planning, identifiers, counts, period and status. In this document MyServiceConfirm
 * hands the whole object to the date dialog, keeps the slot the user picks, and later reads that
 * slot's doctor id. Every field starts as null.
 */
package com.rensavio.mvp.ui.personalcenter.myservice;

import java.io.Serializable;
import java.util.List;

public class DoctorPhoneArrangeModel implements Serializable {

    /**
     * Null until setList is called; the getter returns the same list instance that was set, so
     * changes made through it show in this object.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * MyServiceConfirm parses this with the pattern yyyy-MM-dd and rewrites it as yyyy/MM/dd
         * for the chosen-time label, so a value in another format makes that parse fail.
         */
        private String date;
        private String weekend;
        private List<OrderListBean> orderList;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getWeekend() {
            return weekend;
        }

        public void setWeekend(String weekend) {
            this.weekend = weekend;
        }

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        public void setOrderList(List<OrderListBean> orderList) {
            this.orderList = orderList;
        }

        public static class OrderListBean {

            private String PLAN_DATE;
            private String SID;
            /**
             * After a booking succeeds, this value is passed on as the DoctorId argument of the
             * record screen.
             */
            private String DOC_ID;
            private String INS_DATE;
            private String PLAN_TIME;
            private String USE;
            private String TOTAL;
            /**
             * Period code: in the confirm screen "1", "2" and "3" become the morning, afternoon
             * and evening labels, and any other value adds no label.
             */
            private String orderTime;
            private String END_TIME;
            private String START_TIME;
            /**
             * Slot state read by the confirm screen: only "1" can be chosen, "2", "3" and "4" each
             * show a toast, and null or other values are ignored.
             */
            private String status;

            public String getPLAN_DATE() {
                return PLAN_DATE;
            }

            public void setPLAN_DATE(String PLAN_DATE) {
                this.PLAN_DATE = PLAN_DATE;
            }

            public String getSID() {
                return SID;
            }

            public void setSID(String SID) {
                this.SID = SID;
            }

            public String getDOC_ID() {
                return DOC_ID;
            }

            public void setDOC_ID(String DOC_ID) {
                this.DOC_ID = DOC_ID;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getINS_DATE() {
                return INS_DATE;
            }

            public void setINS_DATE(String INS_DATE) {
                this.INS_DATE = INS_DATE;
            }

            public String getUSE() {
                return USE;
            }

            public void setUSE(String USE) {
                this.USE = USE;
            }

            public String getTOTAL() {
                return TOTAL;
            }

            public void setTOTAL(String TOTAL) {
                this.TOTAL = TOTAL;
            }

            public String getOrderTime() {
                return orderTime;
            }

            public void setOrderTime(String orderTime) {
                this.orderTime = orderTime;
            }

            public String getEND_TIME() {
                return END_TIME;
            }

            public void setEND_TIME(String END_TIME) {
                this.END_TIME = END_TIME;
            }

            public String getSTART_TIME() {
                return START_TIME;
            }

            public void setSTART_TIME(String START_TIME) {
                this.START_TIME = START_TIME;
            }

            public String getPLAN_TIME() {
                return PLAN_TIME;
            }

            public void setPLAN_TIME(String PLAN_TIME) {
                this.PLAN_TIME = PLAN_TIME;
            }
        }
    }
}
