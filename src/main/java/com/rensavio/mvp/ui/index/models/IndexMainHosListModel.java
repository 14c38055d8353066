package com.rensavio.mvp.ui.index.models;

import java.util.List;

/**
 * One page of the home page's hot list (LOAD_INDEX_HOTLIST).
 */
public class IndexMainHosListModel {
    private List<RowsBean> rows;
    private PagerBean pager;

    public List<RowsBean> getRows() {
        return rows;
    }

    public PagerBean getPager() {
        return pager;
    }

    public static class RowsBean {
        private String hot_spot_id;
        private String hot_spot_title;
        private String abstract_info;
        private String photo_url;
        private String url;
        private int hotType;

        public String getHot_spot_id() {
            return hot_spot_id;
        }

        public String getHot_spot_title() {
            return hot_spot_title;
        }

        public String getAbstract_info() {
            return abstract_info;
        }

        public String getPhoto_url() {
            return photo_url;
        }

        public String getUrl() {
            return url;
        }

        public int getHotType() {
            return hotType;
        }
    }

    public static class PagerBean {
        private int totalPages;

        public int getTotalPages() {
            return totalPages;
        }
    }
}
