/*
 * Carries the personal index data: a money string, a member profile, an integer flag, sugar count
 * summaries and two lists of entries made of title, image URL and URL strings. PersonalIndexModel
 * only stores and returns references, with no validation or derived values, and its nested beans
 * are likewise plain fields with accessors.
 */
package com.rensavio.mvp.model.personalcenter;

import java.io.Serializable;
import java.util.List;

/**
 * BigOverSugarUrlBean is not Serializable, so Java serialization of an instance throws
 * NotSerializableException unless memberCenterMap and bigOverSugarUrl are null or empty. The
 * sugarCountList alone is cached by PersonalIndexFragment. No serialVersionUID is declared, so the ID follows the class shape and changes with
 * any field change.
 */
public class PersonalIndexModel implements Serializable {

    /**
     * Holds the same element type as bigOverSugarUrl, but the two are separate fields and nothing
     * here copies between them.
     */
    private List<BigOverSugarUrlBean> memberCenterMap;

    /**
     * Kept as a String, so any formatting or arithmetic falls to the caller.
     */
    private String money;
    private MemberModelBean memberModel;
    /**
     * An int with no range check that reads 0 when unset; this class never reads it itself.
     */
    private int is_big_over_sugar;
    /**
     * Stored by reference: the getter returns the very list passed to the setter.
     */
    private List<SugarCountListBean> sugarCountList;
    private List<BigOverSugarUrlBean> bigOverSugarUrl;

    public List<BigOverSugarUrlBean> getMemberCenterMap() {
        return memberCenterMap;
    }

    public void setMemberCenterMap(List<BigOverSugarUrlBean> memberCenterMap) {
        this.memberCenterMap = memberCenterMap;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public MemberModelBean getMemberModel() {
        return memberModel;
    }

    public void setMemberModel(MemberModelBean memberModel) {
        this.memberModel = memberModel;
    }

    public int getIs_big_over_sugar() {
        return is_big_over_sugar;
    }

    public void setIs_big_over_sugar(int is_big_over_sugar) {
        this.is_big_over_sugar = is_big_over_sugar;
    }

    public List<SugarCountListBean> getSugarCountList() {
        return sugarCountList;
    }

    public void setSugarCountList(List<SugarCountListBean> sugarCountList) {
        this.sugarCountList = sugarCountList;
    }

    public List<BigOverSugarUrlBean> getBigOverSugarUrl() {
        return bigOverSugarUrl;
    }

    public void setBigOverSugarUrl(List<BigOverSugarUrlBean> bigOverSugarUrl) {
        this.bigOverSugarUrl = bigOverSugarUrl;
    }

    /**
     * Member profile: three picture strings, a relation and a name, all independent of each other
     * and null until set.
     */
    public static class MemberModelBean implements Serializable {

        private String picPath;
        private String picPathS;
        private String picUrl;
        private String relation;
        private String memberName;

        public String getPicPath() {
            return picPath;
        }

        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }

        public String getPicPathS() {
            return picPathS;
        }

        public void setPicPathS(String picPathS) {
            this.picPathS = picPathS;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }
    }

    /**
     * One summary row; totalCount is stored as given, and nothing here ties it to the sum of
     * normalCount, highCount and lowCount.
     */
    public static class SugarCountListBean implements Serializable {

        private String countText;
        /**
         * countType and hemoglobinStatus are ints that this class never interprets; when unset
         * they read 0.
         */
        private int countType;
        private double normalCount;
        private double highCount;
        /**
         * Kept as a String while the counts are doubles, and nothing links it to the separate int
         * hemoglobinStatus.
         */
        private String hemoglobinValue;
        private int hemoglobinStatus;
        private double lowCount;
        private double totalCount;

        public String getHemoglobinValue() {
            return hemoglobinValue;
        }

        public void setHemoglobinValue(String hemoglobinValue) {
            this.hemoglobinValue = hemoglobinValue;
        }

        public int getHemoglobinStatus() {
            return hemoglobinStatus;
        }

        public void setHemoglobinStatus(int hemoglobinStatus) {
            this.hemoglobinStatus = hemoglobinStatus;
        }

        public double getHighCount() {
            return highCount;
        }

        public void setHighCount(double highCount) {
            this.highCount = highCount;
        }

        public double getLowCount() {
            return lowCount;
        }

        public void setLowCount(double lowCount) {
            this.lowCount = lowCount;
        }

        public double getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(double totalCount) {
            this.totalCount = totalCount;
        }

        public String getCountText() {
            return countText;
        }

        public void setCountText(String countText) {
            this.countText = countText;
        }

        public double getNormalCount() {
            return normalCount;
        }

        public void setNormalCount(double normalCount) {
            this.normalCount = normalCount;
        }

        public int getCountType() {
            return countType;
        }

        public void setCountType(int countType) {
            this.countType = countType;
        }
    }

    /**
     * Plain holder of three strings and the int is_native, which reads 0 when unset; its accessors
     * keep the underscore names of the fields.
     */
    public static class BigOverSugarUrlBean{

        private String big_over_title;
        private String big_over_img_url;
        private String big_over_url;
        private int is_native;

        public int getIs_native() {
            return is_native;
        }

        public void setIs_native(int is_native) {
            this.is_native = is_native;
        }

        public String getBig_over_title() {
            return big_over_title;
        }

        public void setBig_over_title(String big_over_title) {
            this.big_over_title = big_over_title;
        }

        public String getBig_over_img_url() {
            return big_over_img_url;
        }

        public void setBig_over_img_url(String big_over_img_url) {
            this.big_over_img_url = big_over_img_url;
        }

        public String getBig_over_url() {
            return big_over_url;
        }

        public void setBig_over_url(String big_over_url) {
            this.big_over_url = big_over_url;
        }
    }
}
