/*
 * Holds a combined record as plain mutable data: a string identifier, one sport entry, one food
 * entry (which owns a list of picture beans), one sugar reading and a list of drug entries, each
 * entry a static nested bean. Nothing is computed here: each getter returns its field and each
 * setter overwrites it. Reference fields start null and primitive fields start at zero. No setter
 * checks or copies its argument, so the object holds whatever the last setter call supplied.
 */
package com.rensavio.record.response;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives one from the
 * class shape, and adding, removing or renaming a member changes that derived value.
 */
public class BloodGlcoseResponse implements Serializable{

    /**
     * Each of these bean fields holds a single object, not a list, so a response carries at most
     * one sport, food and sugar entry; each stays null until its setter runs.
     */
    private SportRecordBean sportRecord;
    private FoodRecordBean foodRecord;
    /**
     * Kept as a String, so identifiers compare by equals on text; nothing trims or checks it.
     */
    private String studioId;
    private SugarBean sugar;
    /**
     * The only collection on the outer object. A list that was never set is null rather than
     * empty, so iterating it without a null check throws NullPointerException when setDrugRecord
     * was never called.
     */
    private List<DrugRecordBean> drugRecord;

    public SportRecordBean getSportRecord() {
        return sportRecord;
    }

    public void setSportRecord(SportRecordBean sportRecord) {
        this.sportRecord = sportRecord;
    }

    public FoodRecordBean getFoodRecord() {
        return foodRecord;
    }

    public void setFoodRecord(FoodRecordBean foodRecord) {
        this.foodRecord = foodRecord;
    }

    public String getStudioId() {
        return studioId;
    }

    public void setStudioId(String studioId) {
        this.studioId = studioId;
    }

    public SugarBean getSugar() {
        return sugar;
    }

    public void setSugar(SugarBean sugar) {
        this.sugar = sugar;
    }

    /**
     * Hands back the stored list itself rather than a copy, so adding or removing through the
     * result changes what later calls to this getter return.
     */
    public List<DrugRecordBean> getDrugRecord() {
        return drugRecord;
    }

    /**
     * Keeps the caller's list reference, so later edits the caller makes to that list show up
     * here; passing null returns the field to its unset state.
     */
    public void setDrugRecord(List<DrugRecordBean> drugRecord) {
        this.drugRecord = drugRecord;
    }

    /**
     * Static nested with only the implicit no-argument constructor, so it can be created as new
     * BloodGlcoseResponse.SportRecordBean() without an outer instance, and every field starts at
     * null or zero.
     */
    public static class SportRecordBean {

        /**
         * calorie and caloriesThirtyMinutes are whole-number longs while caloriesOneMinutes is a
         * double; only the per-minute figure keeps fractions, so 3.5 survives there but becomes 3
         * if cast into calorie.
         */
        private long calorie;
        private double caloriesOneMinutes;
        private long caloriesThirtyMinutes;
        private long id;
        private String imgUrl;
        /**
         * Both date-like fields are free text with no parsing or format check; String.compareTo
         * orders them by characters, which matches time order only if every value shares one
         * zero-padded layout.
         */
        private String inputDt;
        private String insertDt;
        /**
         * Primitive long, so an unset member id reads as 0 and cannot be told apart from an
         * explicit 0.
         */
        private long memberId;
        private String origin;
        /**
         * paramLogId appears with this same name and long type in all four beans; nothing here
         * checks that the values agree across them.
         */
        private long paramLogId;
        private String remark;
        private long sportCalorieId;
        private String sportName;
        /**
         * No unit is fixed by this code; any long, including a negative one, is stored.
         */
        private long sportTime;

        public long getCalorie() {
            return calorie;
        }

        /**
         * Like every setter in this file, it assigns without a range or sign check.
         */
        public void setCalorie(long calorie) {
            this.calorie = calorie;
        }

        public double getCaloriesOneMinutes() {
            return caloriesOneMinutes;
        }

        public void setCaloriesOneMinutes(double caloriesOneMinutes) {
            this.caloriesOneMinutes = caloriesOneMinutes;
        }

        public long getCaloriesThirtyMinutes() {
            return caloriesThirtyMinutes;
        }

        public void setCaloriesThirtyMinutes(long caloriesThirtyMinutes) {
            this.caloriesThirtyMinutes = caloriesThirtyMinutes;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getInputDt() {
            return inputDt;
        }

        public void setInputDt(String inputDt) {
            this.inputDt = inputDt;
        }

        public String getInsertDt() {
            return insertDt;
        }

        public void setInsertDt(String insertDt) {
            this.insertDt = insertDt;
        }

        public long getMemberId() {
            return memberId;
        }

        public void setMemberId(long memberId) {
            this.memberId = memberId;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public long getParamLogId() {
            return paramLogId;
        }

        public void setParamLogId(long paramLogId) {
            this.paramLogId = paramLogId;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public long getSportCalorieId() {
            return sportCalorieId;
        }

        public void setSportCalorieId(long sportCalorieId) {
            this.sportCalorieId = sportCalorieId;
        }

        public String getSportName() {
            return sportName;
        }

        public void setSportName(String sportName) {
            this.sportName = sportName;
        }

        public long getSportTime() {
            return sportTime;
        }

        public void setSportTime(long sportTime) {
            this.sportTime = sportTime;
        }
    }

    /**
     * Food entry whose picture data lives in two places, a picCount number and an uploadPics list,
     * plus a loosely typed mplms list.
     */
    public static class FoodRecordBean {

        private long familyId;
        private long folderId;
        private String folderName;
        private String insertDt;
        /**
         * isCollect and isValid are longs rather than booleans, so values like 2 or -1 can be
         * stored; a test written as == 1 and one written as != 0 disagree on 2.
         */
        private long isCollect;
        private long isValid;
        private long memberId;
        /**
         * The memo_* and value_* strings are six independent fields, declared in the order one,
         * three, two; nothing keeps memo_one paired with value_one or requires any of them to be
         * set.
         */
        private String memo_one;
        private String memo_three;
        private String memo_two;
        private long paramLogId;
        /**
         * An unconstrained long; no set of allowed values is enforced here.
         */
        private long period;
        /**
         * Not derived from uploadPics and not updated by setUploadPics, so a picCount of 3
         * alongside a two-element list is a state this object accepts.
         */
        private long picCount;
        private String sysDt;
        private String value_one;
        private String value_three;
        private String value_two;
        /**
         * The wildcard element type means elements read from getMplms come out only as Object and
         * nothing but null can be added through it, while setMplms accepts a list of any element
         * type.
         */
        private List<?> mplms;
        /**
         * Held by reference like drugRecord on the outer class, and null until set.
         */
        private List<UploadPicsBean> uploadPics;

        public long getFamilyId() {
            return familyId;
        }

        public void setFamilyId(long familyId) {
            this.familyId = familyId;
        }

        public long getFolderId() {
            return folderId;
        }

        public void setFolderId(long folderId) {
            this.folderId = folderId;
        }

        public String getFolderName() {
            return folderName;
        }

        public void setFolderName(String folderName) {
            this.folderName = folderName;
        }

        public String getInsertDt() {
            return insertDt;
        }

        public void setInsertDt(String insertDt) {
            this.insertDt = insertDt;
        }

        public long getIsCollect() {
            return isCollect;
        }

        public void setIsCollect(long isCollect) {
            this.isCollect = isCollect;
        }

        public long getIsValid() {
            return isValid;
        }

        public void setIsValid(long isValid) {
            this.isValid = isValid;
        }

        public long getMemberId() {
            return memberId;
        }

        public void setMemberId(long memberId) {
            this.memberId = memberId;
        }

        public String getMemo_one() {
            return memo_one;
        }

        public void setMemo_one(String memo_one) {
            this.memo_one = memo_one;
        }

        public String getMemo_three() {
            return memo_three;
        }

        public void setMemo_three(String memo_three) {
            this.memo_three = memo_three;
        }

        public String getMemo_two() {
            return memo_two;
        }

        public void setMemo_two(String memo_two) {
            this.memo_two = memo_two;
        }

        public long getParamLogId() {
            return paramLogId;
        }

        public void setParamLogId(long paramLogId) {
            this.paramLogId = paramLogId;
        }

        public long getPeriod() {
            return period;
        }

        public void setPeriod(long period) {
            this.period = period;
        }

        public long getPicCount() {
            return picCount;
        }

        public void setPicCount(long picCount) {
            this.picCount = picCount;
        }

        public String getSysDt() {
            return sysDt;
        }

        public void setSysDt(String sysDt) {
            this.sysDt = sysDt;
        }

        public String getValue_one() {
            return value_one;
        }

        public void setValue_one(String value_one) {
            this.value_one = value_one;
        }

        public String getValue_three() {
            return value_three;
        }

        public void setValue_three(String value_three) {
            this.value_three = value_three;
        }

        public String getValue_two() {
            return value_two;
        }

        public void setValue_two(String value_two) {
            this.value_two = value_two;
        }

        public List<?> getMplms() {
            return mplms;
        }

        public void setMplms(List<?> mplms) {
            this.mplms = mplms;
        }

        public List<UploadPicsBean> getUploadPics() {
            return uploadPics;
        }

        public void setUploadPics(List<UploadPicsBean> uploadPics) {
            this.uploadPics = uploadPics;
        }

        /**
         * Nested two levels deep, so outside code names it
         * BloodGlcoseResponse.FoodRecordBean.UploadPicsBean; being static, it needs no enclosing
         * FoodRecordBean instance.
         */
        public static class UploadPicsBean {

            /**
             * A plain long with no link enforced to folderId or any other field of the enclosing
             * bean.
             */
            private long parentId;
            /**
             * The big and small picture strings are set separately; either may be null while the
             * other is present.
             */
            private String picBig;
            private long picId;
            private String picSmall;

            public long getParentId() {
                return parentId;
            }

            public void setParentId(long parentId) {
                this.parentId = parentId;
            }

            public String getPicBig() {
                return picBig;
            }

            public void setPicBig(String picBig) {
                this.picBig = picBig;
            }

            public long getPicId() {
                return picId;
            }

            public void setPicId(long picId) {
                this.picId = picId;
            }

            public String getPicSmall() {
                return picSmall;
            }

            public void setPicSmall(String picSmall) {
                this.picSmall = picSmall;
            }
        }
    }

    /**
     * The widest bean here, mixing numeric longs with values kept as text; several fields come in
     * plain and New variants that are stored independently.
     */
    public static class SugarBean {

        /**
         * Stored as text, so turning it into a number with Long.parseLong throws
         * NumberFormatException for any non-digit content.
         */
        private String abnormalNum;
        private long batchId;
        private String currentSugarType;
        /**
         * finish and level are unconstrained longs; 0 is both their default and a storable value.
         */
        private long finish;
        private String hemoglobinPicUrl;
        private String innerCode;
        private String innerId;
        private String insertDt;
        /**
         * Same long-valued flag convention as FoodRecordBean.isValid.
         */
        private long isValid;
        private long level;
        private String machineId;
        private long memberId;
        private String memberName;
        private String memberPhoto;
        private String memo;
        /**
         * Each plain and New pair is separate storage: setParamLogId(42) leaves getParamLogIdNew()
         * null, and the New side is a String even where the plain side is a long.
         */
        private String paramCode;
        private String paramCodeNew;
        private long paramLogId;
        private String paramLogIdNew;
        /**
         * paramOption and paramOptionText are independent strings; setting one never fills the
         * other.
         */
        private String paramOption;
        private String paramOptionText;
        private long picFoldId;
        private long recordNum;
        private String recordOrigin;
        /**
         * Free text like the insertDt fields, with the same character-order caveat when sorted.
         */
        private String recordTime;
        private String sugarAdivce;
        private String sugarStatus;
        /**
         * A long here but an int in DrugRecordBean, so copying 4294967297L from this field into
         * that one needs a cast and lands as 1, because the upper 32 bits are dropped.
         */
        private long type;
        private String typeNew;
        private String userNo;
        /**
         * value, valueNew and valueText are all strings; a numeric reading needs a parse such as
         * Double.parseDouble, which turns the text 5.6 into 5.6 and throws on non-numeric text.
         */
        private String value;
        private String valueNew;
        private String valueText;

        public String getAbnormalNum() {
            return abnormalNum;
        }

        public void setAbnormalNum(String abnormalNum) {
            this.abnormalNum = abnormalNum;
        }

        public long getBatchId() {
            return batchId;
        }

        public void setBatchId(long batchId) {
            this.batchId = batchId;
        }

        public String getCurrentSugarType() {
            return currentSugarType;
        }

        public void setCurrentSugarType(String currentSugarType) {
            this.currentSugarType = currentSugarType;
        }

        public long getFinish() {
            return finish;
        }

        public void setFinish(long finish) {
            this.finish = finish;
        }

        public String getHemoglobinPicUrl() {
            return hemoglobinPicUrl;
        }

        public void setHemoglobinPicUrl(String hemoglobinPicUrl) {
            this.hemoglobinPicUrl = hemoglobinPicUrl;
        }

        public String getInnerCode() {
            return innerCode;
        }

        public void setInnerCode(String innerCode) {
            this.innerCode = innerCode;
        }

        public String getInnerId() {
            return innerId;
        }

        public void setInnerId(String innerId) {
            this.innerId = innerId;
        }

        public String getInsertDt() {
            return insertDt;
        }

        public void setInsertDt(String insertDt) {
            this.insertDt = insertDt;
        }

        public long getIsValid() {
            return isValid;
        }

        public void setIsValid(long isValid) {
            this.isValid = isValid;
        }

        public long getLevel() {
            return level;
        }

        public void setLevel(long level) {
            this.level = level;
        }

        public String getMachineId() {
            return machineId;
        }

        public void setMachineId(String machineId) {
            this.machineId = machineId;
        }

        public long getMemberId() {
            return memberId;
        }

        public void setMemberId(long memberId) {
            this.memberId = memberId;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getMemberPhoto() {
            return memberPhoto;
        }

        public void setMemberPhoto(String memberPhoto) {
            this.memberPhoto = memberPhoto;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getParamCode() {
            return paramCode;
        }

        public void setParamCode(String paramCode) {
            this.paramCode = paramCode;
        }

        public String getParamCodeNew() {
            return paramCodeNew;
        }

        public void setParamCodeNew(String paramCodeNew) {
            this.paramCodeNew = paramCodeNew;
        }

        public long getParamLogId() {
            return paramLogId;
        }

        public void setParamLogId(long paramLogId) {
            this.paramLogId = paramLogId;
        }

        public String getParamLogIdNew() {
            return paramLogIdNew;
        }

        public void setParamLogIdNew(String paramLogIdNew) {
            this.paramLogIdNew = paramLogIdNew;
        }

        public String getParamOption() {
            return paramOption;
        }

        public void setParamOption(String paramOption) {
            this.paramOption = paramOption;
        }

        public String getParamOptionText() {
            return paramOptionText;
        }

        public void setParamOptionText(String paramOptionText) {
            this.paramOptionText = paramOptionText;
        }

        public long getPicFoldId() {
            return picFoldId;
        }

        public void setPicFoldId(long picFoldId) {
            this.picFoldId = picFoldId;
        }

        public long getRecordNum() {
            return recordNum;
        }

        public void setRecordNum(long recordNum) {
            this.recordNum = recordNum;
        }

        public String getRecordOrigin() {
            return recordOrigin;
        }

        public void setRecordOrigin(String recordOrigin) {
            this.recordOrigin = recordOrigin;
        }

        public String getRecordTime() {
            return recordTime;
        }

        public void setRecordTime(String recordTime) {
            this.recordTime = recordTime;
        }

        public String getSugarAdivce() {
            return sugarAdivce;
        }

        public void setSugarAdivce(String sugarAdivce) {
            this.sugarAdivce = sugarAdivce;
        }

        public String getSugarStatus() {
            return sugarStatus;
        }

        public void setSugarStatus(String sugarStatus) {
            this.sugarStatus = sugarStatus;
        }

        public long getType() {
            return type;
        }

        public void setType(long type) {
            this.type = type;
        }

        public String getTypeNew() {
            return typeNew;
        }

        public void setTypeNew(String typeNew) {
            this.typeNew = typeNew;
        }

        public String getUserNo() {
            return userNo;
        }

        public void setUserNo(String userNo) {
            this.userNo = userNo;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getValueNew() {
            return valueNew;
        }

        public void setValueNew(String valueNew) {
            this.valueNew = valueNew;
        }

        public String getValueText() {
            return valueText;
        }

        public void setValueText(String valueText) {
            this.valueText = valueText;
        }
    }

    /**
     * Medication entry; the outer drugRecord list can hold any number of these, unlike the single
     * sport, food and sugar beans.
     */
    public static class DrugRecordBean {

        /**
         * dose and unit are separate strings; nothing combines them or checks them together.
         */
        private String dose;
        private long drugDepotId;
        private String drugName;
        private String drugNumber;
        /**
         * This entry's own long, separate from drugDepotId and paramLogId; duplicate ids across
         * list elements are not prevented.
         */
        private long id;
        private String insertDt;
        private long isValid;
        private long memberId;
        private String memberName;
        /**
         * A long rather than a boolean, so any value, not only 0 or 1, is stored.
         */
        private long onOff;
        private String origin;
        private long paramLogId;
        private String recordDt;
        private String remark;
        /**
         * The remind* strings are independent text: remindEnd can be set without remindStart, and
         * no ordering between them is checked.
         */
        private String remindEnd;
        private String remindEndTime;
        private String remindStart;
        private String remindTime;
        /**
         * Uses long like the other numeric codes, unlike type below, which is an int.
         */
        private long remindType;
        private String unit;
        /**
         * userId and memberId are both kept, with no rule linking them.
         */
        private long userId;
        /**
         * Same wildcard list shape as FoodRecordBean.mplms: elements come out only as Object.
         */
        private List<?> remindTimeMap;
        /**
         * Declared last, but its accessors are placed first; being an int, it holds at most
         * 2147483647.
         */
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDose() {
            return dose;
        }

        public void setDose(String dose) {
            this.dose = dose;
        }

        public long getDrugDepotId() {
            return drugDepotId;
        }

        public void setDrugDepotId(long drugDepotId) {
            this.drugDepotId = drugDepotId;
        }

        public String getDrugName() {
            return drugName;
        }

        public void setDrugName(String drugName) {
            this.drugName = drugName;
        }

        public String getDrugNumber() {
            return drugNumber;
        }

        public void setDrugNumber(String drugNumber) {
            this.drugNumber = drugNumber;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getInsertDt() {
            return insertDt;
        }

        public void setInsertDt(String insertDt) {
            this.insertDt = insertDt;
        }

        public long getIsValid() {
            return isValid;
        }

        public void setIsValid(long isValid) {
            this.isValid = isValid;
        }

        public long getMemberId() {
            return memberId;
        }

        public void setMemberId(long memberId) {
            this.memberId = memberId;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public long getOnOff() {
            return onOff;
        }

        public void setOnOff(long onOff) {
            this.onOff = onOff;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public long getParamLogId() {
            return paramLogId;
        }

        public void setParamLogId(long paramLogId) {
            this.paramLogId = paramLogId;
        }

        public String getRecordDt() {
            return recordDt;
        }

        public void setRecordDt(String recordDt) {
            this.recordDt = recordDt;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRemindEnd() {
            return remindEnd;
        }

        public void setRemindEnd(String remindEnd) {
            this.remindEnd = remindEnd;
        }

        public String getRemindEndTime() {
            return remindEndTime;
        }

        public void setRemindEndTime(String remindEndTime) {
            this.remindEndTime = remindEndTime;
        }

        public String getRemindStart() {
            return remindStart;
        }

        public void setRemindStart(String remindStart) {
            this.remindStart = remindStart;
        }

        public String getRemindTime() {
            return remindTime;
        }

        public void setRemindTime(String remindTime) {
            this.remindTime = remindTime;
        }

        public long getRemindType() {
            return remindType;
        }

        public void setRemindType(long remindType) {
            this.remindType = remindType;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public List<?> getRemindTimeMap() {
            return remindTimeMap;
        }

        /**
         * Accepts a list of any element type, so different instances can hold lists whose elements
         * differ in type.
         */
        public void setRemindTimeMap(List<?> remindTimeMap) {
            this.remindTimeMap = remindTimeMap;
        }
    }
}
