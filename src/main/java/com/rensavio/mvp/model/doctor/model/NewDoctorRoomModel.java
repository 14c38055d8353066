/*
 * Pairs a list of DoctorList entries with one Pager, both public and without behavior.
 */
package com.rensavio.mvp.model.doctor.model;

import java.io.Serializable;
import java.util.List;

public class NewDoctorRoomModel implements Serializable {


    public List<DoctorList> list;
    public Pager pager;

    /**
     * tags is a single String while serviceList holds its strings as a List; state is an int
     * defaulting to 0.
     */
    public static class DoctorList {

        public String photoUrl;
        public String headImageUrl;
        public String studioName;
        public String tags;
        public String doctorId;
        public String positionName;
        public String doctorName;
        public String studioId;
        public String studioIntroduction;
        public String studioStateName;
        public int state;

        public List<String> serviceList;
    }

    /**
     * The paging fields are stored as supplied and none is derived from another, so keeping them
     * consistent rests with whoever fills them.
     */
    public static class Pager implements Serializable {
        public int pageSize;

        public int currentPage;
        public int endRow;
        public boolean lastPage;
        public boolean getCount;
        public int startRow;
        public int totalPages;
        public boolean firstPage;
        public int totalRows;

    }
}
