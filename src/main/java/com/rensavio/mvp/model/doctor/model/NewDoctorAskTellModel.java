/*
 * Groups one DoctorBean, a list of TeamBean entries, a list of TellList entries and a leaveNum
 * string as public fields with no methods. Callers fill and read the graph directly, and each
 * reference stays null until assigned.
 */
package com.rensavio.mvp.model.doctor.model;

import java.io.Serializable;
import java.util.List;

public class NewDoctorAskTellModel implements Serializable {

    public String leaveNum;
    public DoctorBean doctor;
    public List<TeamBean> team;
    public List<TellList> list;

    /**
     * Several fields are typed Object, so they accept any assigned value and a reader must check
     * the runtime type before casting.
     */
    public static class DoctorBean {

        public Object HY_DOCTOR_ID;
        public Object USER_ID;
        public String PER_POSITION;
        public String PER_PER_REAL_PHOTO;
        public String PER_SPACIL;
        public String HOSPITAL_ID;
        public String INTRODUCE;
        public String HOS_NAME;
        public String PER_NAME;
        public String TAGS;
        public Object PER_REAL_PHOTO;
        public String DEPARTMENT;
        public Object IDENTITY;
    }

    public static class TeamBean {

        public String perRealPhoto;
        public String hospitalName;
        public String position;
        public String perName;
        public String departmentName;
        public String doctorId;
        public String sid;
        public String tags;
        /**
         * hasAsstServer and isOwner are ints that read as 0 when never set.
         */
        public int hasAsstServer;
        public int isOwner;
    }

    /**
     * Each entry carries its own leaveNum String next to the int counters use and total, which
     * default to 0, and an isLast flag that defaults to false.
     */
    public static class TellList {

        public String startTime;
        public String perRealPhoto;
        public String sid;
        public int use;
        public String doctorId;
        public Object planId;
        public String docName;
        public String leaveNum;
        public String planDate;
        public int total;
        public String endTime;
        public boolean isLast;
    }
}
