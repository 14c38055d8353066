/*
 * One page of a paged food query: the rows of that page and the pager that tracks which page this
 * is out of how many. Rows carry display data and a local selection flag.
 */
package com.rensavio.category.diet.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of foods (food list, favourites, food bank category or search): obj rows and the pager.
 */
public class FoodList implements Serializable {

    private List<ObjBean> obj;
    private Pager pager;

    public List<ObjBean> getObj() {
        return obj;
    }

    public Pager getPager() {
        return pager;
    }

    public static class Pager implements Serializable {
        /**
         * Page numbers as the server counts them; both read 0 if never set.
         */
        private int currentPage;
        private int totalPages;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getTotalPages() {
            return totalPages;
        }
    }

    public static class ObjBean implements Serializable {
        private String id;
        private String name;
        private String picture;
        private String url;
        /** Eating advice: 适宜吃, 谨慎吃 or 少量吃. */
        private String swtjzs;
        /**
         * Free text shown with the food; no format is imposed here.
         */
        private String describes;
        /** Kilocalories per gram. */
        private double heat;
        /** Checked in the favourites edit mode; never sent by the server. */
        private boolean select;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }

        public String getUrl() {
            return url;
        }

        public String getSwtjzs() {
            return swtjzs;
        }

        public String getDescribes() {
            return describes;
        }

        /**
         * Multiply by grams for a portion: 150 g at 1.2 gives 180 kcal.
         */
        public double getHeat() {
            return heat;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * The only setter in the row, since selection changes on the client while every other
         * field stays as parsed.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
