/*
 * Collects paging data, a message summary, configuration entries and a banner list, plus three
 * private strings reached only through getters and setters. Everything else is a public field, and
 * the nested classes are plain holders with no logic. Nothing here validates or derives a value,
 * so unassigned references read as null and ints as 0.
 */
package com.rensavio.mvp.model.doctor.model;

import java.io.Serializable;
import java.util.List;

public class NewDoctorHomeModel implements Serializable {

    public int appDot;
    public String qusrepository;
    public PagerBean pager;
    public MemMsgBean memMsg;

    /**
     * identifier, imGroupId and userSig are private, so they are read and written only through the
     * accessor pairs below, each of which stores or returns the reference unchanged.
     */
    private String identifier;

    private String imGroupId;

    private String userSig;

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    /**
     * addDoctorShow and msgDocCount are public fields like those at the top; declaring them after
     * the accessors changes nothing about how they behave.
     */
    public String addDoctorShow;

    public int msgDocCount;
    public ConfigBean config;
    public List<BannerBean> banner;

    /**
     * Pagination values are stored as given; totalPages, lastPage and the rest are not computed
     * from one another here.
     */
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

    public static class MemMsgBean {

        public String doctorId;
        public String doctorName;
    }

    /**
     * configRow holds a single ConfigRowBean while configColumn holds a list of ConfigColumnBean.
     * The two nested types declare the same fields but are distinct types, so one cannot be
     * assigned to the other.
     */
    public static class ConfigBean {

        public ConfigRowBean configRow;
        public List<ConfigColumnBean> configColumn;

        public static class ConfigRowBean {
            public String insertDt;
            public int configType;
            public String configLink;
            public String configPic;
            public String startDt;
            public String endDt;
            public String configTitle;
            public int configId;
            public int isValid;
            public String modifyDt;
        }

        public static class ConfigColumnBean {
            public String insertDt;
            public int configType;
            public String configLink;
            public String configPic;
            public String startDt;
            public String endDt;
            public String configTitle;
            public int configId;
            public int isValid;
            public String modifyDt;
        }
    }

    /**
     * bannerId is a long, while isShow and isValid are ints that default to 0.
     */
    public static class BannerBean {

        public String bannerName;
        public String insertDt;
        public int isShow;
        public long bannerId;
        public String bannerUrl;
        public String bannerPic;
        public String modifyDt;
        public int isValid;
    }
}
