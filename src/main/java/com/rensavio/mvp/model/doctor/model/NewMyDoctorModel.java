/*
 * Wraps an addDoctorShow string, a PagerBean and a list of MemMsgBean entries inside one ObjBean,
 * so every read goes through obj, which is null until set.
 */
package com.rensavio.mvp.model.doctor.model;

import java.io.Serializable;
import java.util.List;

public class NewMyDoctorModel implements Serializable {

    public ObjBean obj;

    public static class ObjBean {

        public String addDoctorShow;
        public PagerBean pager;
        public List<MemMsgBean> memMsg;

        public static class PagerBean {

            public int currentPage;
            public int endRow;
            public boolean lastPage;
            public boolean getCount;
            public int startRow;
            public int totalPages;
            public boolean firstPage;
            public int totalRows;
            public int pageSize;
        }

        /**
         * Unlike the single MemMsgBean in NewDoctorHomeModel, these entries form a list. timeStamp
         * is a long while insertDt and latestDt are Strings, and appDot and isDelete are ints
         * defaulting to 0.
         */
        public static class MemMsgBean {

            public String patientMsg;
            public String insertDt;
            public String headImageUrl;
            public String latestDt;
            public int appDot;
            public int isDelete;
            public long timeStamp;
            public String studioName;
            public String sid;
            public String memberId;
            public String studioId;
        }
    }
}
