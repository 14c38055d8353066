/*
 * Holds only a list of ListBean entries, with no paging data and no logic.
 */
package com.rensavio.mvp.model.doctor.model;

import java.io.Serializable;
import java.util.List;

public class NewLeftDoctorModel implements Serializable {


    public List<ListBean> list;


    /**
     * Has the same String fields as NewDoctorRoomModel.DoctorList but no int state; serviceList is
     * a List while tags is a single String.
     */
    public static class ListBean {


        public String photoUrl;
        public String headImageUrl;
        public String studioName;
        public String tags;
        public String positionName;
        public String studioId;
        public String doctorId;
        public String doctorName;
        public String studioIntroduction;
        public String studioStateName;

        public List<String> serviceList;
    }
}
