package com.rensavio.mvp.ui.doctor.model;

import java.util.List;

/**
 * A page of internet hospitals.
 */
public class InternetHospitalModel {
    private PagerBean pager;
    private List<ObjBean> obj;

    public PagerBean getPager() {
        return pager;
    }

    public List<ObjBean> getObj() {
        return obj;
    }

    public static class PagerBean {
        private int totalPages;

        public int getTotalPages() {
            return totalPages;
        }
    }

    public static class ObjBean {
        private String hospitalId;
        private String hospitalName;
        private String cityName;
        private String distance;
        private String squareCoverUrl;
        private String hospitalPic;

        public String getHospitalId() {
            return hospitalId;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getDistance() {
            return distance;
        }

        public String getSquareCoverUrl() {
            return squareCoverUrl;
        }

        public String getHospitalPic() {
            return hospitalPic;
        }
    }
}
