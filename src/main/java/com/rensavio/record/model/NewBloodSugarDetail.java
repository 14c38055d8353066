/*
 * A read-only mirror of the detail reply. No field has a setter or constructor, so only a parser
 * matching names can fill them, and renaming a field stops it being read. Nested beans hold the
 * reading, the linked diet with its photos, the sport and the drugs. Every class is Serializable,
 * so a whole detail can be put into an Intent or Bundle.
 */
package com.rensavio.record.model;

import java.io.Serializable;
import java.util.List;

/**
 * One blood-sugar record with the diet, sport and drug records linked to it (BLOOD_GLCOSE_DETAIL).
 * The same JSON is read as BloodGlcoseResponse, so the field names agree with it.
 */
public class NewBloodSugarDetail implements Serializable {
    private String studioId;
    private SugarBean sugar;
    private FoodRecordBean foodRecord;
    private SportRecordBean sportRecord;
    /**
     * Several drugs may be linked. When the reply omits the list, the getter returns null rather
     * than an empty list.
     */
    private List<DrugRecordBean> drugRecord;

    public String getStudioId() {
        return studioId;
    }

    public SugarBean getSugar() {
        return sugar;
    }

    /** null when no diet is linked */
    public FoodRecordBean getFoodRecord() {
        return foodRecord;
    }

    /** null when no sport is linked */
    public SportRecordBean getSportRecord() {
        return sportRecord;
    }

    public List<DrugRecordBean> getDrugRecord() {
        return drugRecord;
    }

    /**
     * level: 1 below the target of its slot, 3 within, 5 above. sugarStatus 1..7 names the reading
     * (1 低血糖, 2 偏低, 3 正常, 4 高血糖, 5 高危, 6 极高危, 7 by level). recordTime "yyyy-MM-dd HH:mm:ss".
     */
    public static class SugarBean implements Serializable {
        private long paramLogId;
        private String paramCode;
        /**
         * Kept as text, so callers parse the number themselves.
         */
        private String value;
        private int level;
        /**
         * Separate from level: level places the value against its slot's target, while this names
         * the kind of reading.
         */
        private int sugarStatus;
        private String sugarAdivce;
        private String memo;
        private String recordTime;
        private String paramOptionText;

        public long getParamLogId() {
            return paramLogId;
        }

        public String getParamCode() {
            return paramCode;
        }

        public String getValue() {
            return value;
        }

        public int getLevel() {
            return level;
        }

        public int getSugarStatus() {
            return sugarStatus;
        }

        public String getSugarAdivce() {
            return sugarAdivce;
        }

        public String getMemo() {
            return memo;
        }

        public String getRecordTime() {
            return recordTime;
        }

        /** the chosen reasons of an abnormal value, "a|b|" */
        public String getParamOptionText() {
            return paramOptionText;
        }
    }

    public static class FoodRecordBean implements Serializable {
        private String recordDt;
        /**
         * Kept as the reply's text, not as a number.
         */
        private String totalHeat;
        private String folderName;
        /**
         * Each photo carries only its big picture address here.
         */
        private List<UploadPicsBean> uploadPics;

        public String getRecordDt() {
            return recordDt;
        }

        public String getTotalHeat() {
            return totalHeat;
        }

        public String getFolderName() {
            return folderName;
        }

        public List<UploadPicsBean> getUploadPics() {
            return uploadPics;
        }

        public static class UploadPicsBean implements Serializable {
            private String picBig;

            public String getPicBig() {
                return picBig;
            }
        }
    }

    public static class SportRecordBean implements Serializable {
        private long id;
        /**
         * A plain count; the getter's note gives the unit.
         */
        private long sportTime;
        private String sportName;

        public long getId() {
            return id;
        }

        /** minutes */
        public long getSportTime() {
            return sportTime;
        }

        public String getSportName() {
            return sportName;
        }
    }

    public static class DrugRecordBean implements Serializable {
        private long id;
        private String drugName;
        /**
         * Amount and unit are separate strings, and nothing here parses or combines them.
         */
        private String drugNumber;
        private String unit;
        private String recordDt;

        public long getId() {
            return id;
        }

        public String getDrugName() {
            return drugName;
        }

        public String getDrugNumber() {
            return drugNumber;
        }

        public String getUnit() {
            return unit;
        }

        public String getRecordDt() {
            return recordDt;
        }
    }
}
