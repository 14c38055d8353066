/*
 * Nests a meal's measurements and photos under the meal, all read-only once parsed. Diet rows pair
 * a parameter code with a text value, and UploadPicsBean keeps only a small picture address.
 */
package com.rensavio.category.diet.model;

import java.io.Serializable;
import java.util.List;

/**
 * One meal of a day in the old diet format: period (1 breakfast, 2 lunch, 3 dinner, 4 snack), the
 * meal text, the sugar values measured around it and its photos.
 */
public class RecordListBean implements Serializable {

    private int period;
    private String folderName;
    /**
     * May hold values from before and after the meal; paramCode tells them apart.
     */
    private List<Diet> mplms;
    private List<UploadPicsBean> uploadPics;

    public int getPeriod() {
        return period;
    }

    public String getFolderName() {
        return folderName;
    }

    public List<Diet> getMplms() {
        return mplms;
    }

    public List<UploadPicsBean> getUploadPics() {
        return uploadPics;
    }

    /** A sugar value; paramCode holds "before" for one measured before the meal. */
    public static class Diet implements Serializable {
        private String paramCode;
        /**
         * Kept as text, so it must be parsed before comparing numbers.
         */
        private String value;

        public String getParamCode() {
            return paramCode;
        }

        public String getValue() {
            return value;
        }
    }

    public static class UploadPicsBean implements Serializable {
        /**
         * Only the small picture's address is carried in this shape.
         */
        private String picSmall;

        public String getPicSmall() {
            return picSmall;
        }
    }
}
