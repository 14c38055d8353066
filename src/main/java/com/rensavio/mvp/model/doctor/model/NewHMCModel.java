/*
 * Pairs a list of RowsBean rows with a PagerCount, all public fields without logic. Here obj is a
 * List, unlike the single ObjBean in NewDoctorHospitalModel and NewMyDoctorModel.
 */
package com.rensavio.mvp.model.doctor.model;

import java.io.Serializable;
import java.util.List;

public class NewHMCModel implements Serializable {

    public List<RowsBean> obj;
    public PagerCount pager;

    public static class RowsBean {
        public String TAGS;
        public String hospitalName;
        public String hospitalId;
        /**
         * state is an int defaulting to 0, and TAGS is a single String.
         */
        public int state;
        public String hospitalPic;
    }

    public static class PagerCount {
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
