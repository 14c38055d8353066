package com.rensavio.mvp.ui.doctor.model;

import java.util.List;

/**
 * A member's phone consultation service with a studio: whether the studio offers it, the calls
 * left (-1 unlimited) and the bookings.
 */
public class DoctorTellRecordMode {
    private int isPhone;
    private int isHavePhoneService;
    private int isPhoneServiceExpired;
    private int leaveNum;
    private String studioName;
    private String headImageUrl;
    private String doctorId;
    private List<OrderListBean> orderList;

    public int getIsPhone() {
        return isPhone;
    }

    public int getIsHavePhoneService() {
        return isHavePhoneService;
    }

    public int getIsPhoneServiceExpired() {
        return isPhoneServiceExpired;
    }

    public int getLeaveNum() {
        return leaveNum;
    }

    public String getStudioName() {
        return studioName;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    /** A booking; status 0 not yet, 1 done, 2 timed out, 3 failed, 4 cancelled. */
    public static class OrderListBean {
        private String planDate;
        private String startTime;
        private String endTime;
        private String orderTime;
        private String mobile;
        private int status;
        private String statusContent;
        private String advisoryContent;

        public String getPlanDate() {
            return planDate;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getMobile() {
            return mobile;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusContent() {
            return statusContent;
        }

        public String getAdvisoryContent() {
            return advisoryContent;
        }
    }
}
