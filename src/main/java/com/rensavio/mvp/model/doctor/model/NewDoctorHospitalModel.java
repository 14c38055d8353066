/*
 * Wraps every value in a single ObjBean holding hospital details, a team list, a consult list and
 * an expertTeam string, all public with no logic. Every nested value is reached through obj first,
 * so a caller must check obj for null before reading further.
 */
package com.rensavio.mvp.model.doctor.model;

import java.io.Serializable;
import java.util.List;

public class NewDoctorHospitalModel implements Serializable {

    public ObjBean obj;


    public static class ObjBean {

        public HospitalBean hospital;
        public List<TeamBean> team;


        public List<ConsultBean> consult;
        public String expertTeam;

        public static class HospitalBean {

            public String hospitalName;
            public String squareCoverUrl;
            public String hospitalId;
        }

        /**
         * Carries the same fields as NewDoctorRoomModel.DoctorList, including the int state and a
         * serviceList of strings, but the two types are separate and not interchangeable.
         */
        public static class TeamBean {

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
         * Each consult entry pairs hcId and hcName with icon and URL strings and an int state.
         */
        public static class ConsultBean {


            public String hcIco;
            public String hcUrl;
            public int state;
            public String hcId;
            public String hcName;
        }
    }
}
