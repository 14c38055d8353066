package com.rensavio.mvp.ui.index.models;

import java.util.List;

/**
 * Home page banners (LOAD_MAIN_BANNER): top pager, zone grid and the four promotion pictures
 * (shown when mallCfg is "1").
 */
public class IndexMainBannerModel {
    private String mallCfg;
    private List<TopBannerListBean> topBannerList;
    private List<AreaListBean> areaList;
    private List<MallListBean> mallList;

    public String getMallCfg() {
        return mallCfg;
    }

    public List<TopBannerListBean> getTopBannerList() {
        return topBannerList;
    }

    public List<AreaListBean> getAreaList() {
        return areaList;
    }

    public List<MallListBean> getMallList() {
        return mallList;
    }

    /** A picture that leads somewhere: turnType "0" a web page (turnUrl), "19" a hospital (refId), others a screen. */
    public static class TopBannerListBean {
        private String picUrl;
        private String turnType;
        private String turnUrl;
        private String title;
        private String refId;

        public String getPicUrl() {
            return picUrl;
        }

        public String getTurnType() {
            return turnType;
        }

        public String getTurnUrl() {
            return turnUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getRefId() {
            return refId;
        }
    }

    public static class AreaListBean extends TopBannerListBean {
    }

    /** typeDetail "1".."4": which of the four promotion pictures it fills. */
    public static class MallListBean extends TopBannerListBean {
        private String typeDetail;

        public String getTypeDetail() {
            return typeDetail;
        }
    }
}
