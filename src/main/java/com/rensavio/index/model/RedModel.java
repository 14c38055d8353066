/*
 * Serializable data model pairing three optional nested beans, each a bag of private fields with
 * plain getters and setters and no validation or derived values. The outer RedModel only holds
 * references to a MedicalMapBean, a RedBean and an AltModelBean, which callers fill through
 * setters and read back through getters in any order. The nested beans are static, so each can be
 * created and serialized alone without an outer instance. Nothing is shared between instances, and
 * no method depends on another having been called first.
 */
package com.rensavio.index.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared here or in the nested classes, so Java derives one from the
 * class structure; adding, removing or retyping a field changes it and makes previously serialized
 * instances fail to read back with InvalidClassException.
 */
public class RedModel implements Serializable {


    /**
     * All three references start null and stay null until set. Default serialization writes them
     * as they are, which is why each nested type also implements Serializable; otherwise writing a
     * non-null one would throw NotSerializableException.
     */
    private MedicalMapBean medicalMap;
    private RedBean red;
    private AltModelBean altModel;

    public MedicalMapBean getMedicalMap() {
        return medicalMap;
    }

    public void setMedicalMap(MedicalMapBean medicalMap) {
        this.medicalMap = medicalMap;
    }

    public RedBean getRed() {
        return red;
    }

    public void setRed(RedBean red) {
        this.red = red;
    }

    public AltModelBean getAltModel() {
        return altModel;
    }

    public void setAltModel(AltModelBean altModel) {
        this.altModel = altModel;
    }

    /**
     * Prints red and altModel through their own toString, or the word null when unset; medicalMap
     * is left out of the text, so two instances differing only there print the same.
     */
    @Override
    public String toString() {
        return "RedModel{" +
                "red=" + red +
                ", altModel=" + altModel +
                '}';
    }

    /**
     * Two strings with no checks; a null passed to either setter is kept and returned as null.
     */
    public static class MedicalMapBean implements Serializable {

        private String turnTitle;
        private String turnUrl;

        public String getTurnUrl() {
            return turnUrl;
        }

        public void setTurnUrl(String turnUrl) {
            this.turnUrl = turnUrl;
        }

        public String getTurnTitle() {
            return turnTitle;
        }

        public void setTurnTitle(String turnTitle) {
            this.turnTitle = turnTitle;
        }
    }

    /**
     * Nine string fields, all held as text, so nothing here parses or validates numbers; getter
     * and setter names mirror the field names as written, including the underscores and
     * getGetRedMsg.
     */
    public static class RedBean implements Serializable {

        private String star_num;
        private String share_info;
        private String share_url;
        private String notisMsg;
        private String share_pic;
        private String money;
        private String share_title;
        private String getRedMsg;
        private String money_package;

        public String getStar_num() {
            return star_num;
        }

        public void setStar_num(String star_num) {
            this.star_num = star_num;
        }

        public String getShare_info() {
            return share_info;
        }

        public void setShare_info(String share_info) {
            this.share_info = share_info;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getNotisMsg() {
            return notisMsg;
        }

        public void setNotisMsg(String notisMsg) {
            this.notisMsg = notisMsg;
        }

        public String getShare_pic() {
            return share_pic;
        }

        public void setShare_pic(String share_pic) {
            this.share_pic = share_pic;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getGetRedMsg() {
            return getRedMsg;
        }

        public void setGetRedMsg(String getRedMsg) {
            this.getRedMsg = getRedMsg;
        }

        public String getMoney_package() {
            return money_package;
        }

        public void setMoney_package(String money_package) {
            this.money_package = money_package;
        }

        /**
         * Each field is wrapped in single quotes, so a null field prints as 'null' and reads the
         * same as the string "null". For example, money set to 5 and everything else unset gives
         * RedBean{star_num='null', ..., money='5', ...}.
         */
        @Override
        public String toString() {
            return "RedBean{" +
                    "star_num='" + star_num + '\'' +
                    ", share_info='" + share_info + '\'' +
                    ", share_url='" + share_url + '\'' +
                    ", notisMsg='" + notisMsg + '\'' +
                    ", share_pic='" + share_pic + '\'' +
                    ", money='" + money + '\'' +
                    ", share_title='" + share_title + '\'' +
                    ", getRedMsg='" + getRedMsg + '\'' +
                    ", money_package='" + money_package + '\'' +
                    '}';
        }
    }

    /**
     * Thirteen fields mixing ten strings and three ints. The int fields default to 0 and the
     * strings to null when never set, so a 0 from getType, getIsAlter or getShowFrequency cannot
     * be told apart from an explicit 0.
     */
    public static class AltModelBean implements Serializable{

        /**
         * Start and end values are plain strings; this class does no date parsing or range check,
         * so it does not enforce any order between them.
         */
        private String beginDt;
        private String endDt;
        private int isAlter;
        private String picUrl;
        private String refId;
        private int showFrequency;
        private String sid;
        private String splashPicUrl;
        private String title;
        private String turnType;
        private String turnUrl;
        private int type;
        private String typeDetail;

        public String getBeginDt() {
            return beginDt;
        }

        public void setBeginDt(String beginDt) {
            this.beginDt = beginDt;
        }

        public String getEndDt() {
            return endDt;
        }

        public void setEndDt(String endDt) {
            this.endDt = endDt;
        }

        public int getIsAlter() {
            return isAlter;
        }

        public void setIsAlter(int isAlter) {
            this.isAlter = isAlter;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getRefId() {
            return refId;
        }

        public void setRefId(String refId) {
            this.refId = refId;
        }

        public int getShowFrequency() {
            return showFrequency;
        }

        public void setShowFrequency(int showFrequency) {
            this.showFrequency = showFrequency;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getSplashPicUrl() {
            return splashPicUrl;
        }

        public void setSplashPicUrl(String splashPicUrl) {
            this.splashPicUrl = splashPicUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTurnType() {
            return turnType;
        }

        public void setTurnType(String turnType) {
            this.turnType = turnType;
        }

        public String getTurnUrl() {
            return turnUrl;
        }

        public void setTurnUrl(String turnUrl) {
            this.turnUrl = turnUrl;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTypeDetail() {
            return typeDetail;
        }

        public void setTypeDetail(String typeDetail) {
            this.typeDetail = typeDetail;
        }

        /**
         * Strings are quoted and the three ints printed bare; for example, isAlter left at 0 with
         * title unset gives ..., isAlter=0, ..., title='null', ...
         */
        @Override
        public String toString() {
            return "AltModelBean{" +
                    "beginDt='" + beginDt + '\'' +
                    ", endDt='" + endDt + '\'' +
                    ", isAlter=" + isAlter +
                    ", picUrl='" + picUrl + '\'' +
                    ", refId='" + refId + '\'' +
                    ", showFrequency=" + showFrequency +
                    ", sid='" + sid + '\'' +
                    ", splashPicUrl='" + splashPicUrl + '\'' +
                    ", title='" + title + '\'' +
                    ", turnType='" + turnType + '\'' +
                    ", turnUrl='" + turnUrl + '\'' +
                    ", type=" + type +
                    ", typeDetail='" + typeDetail + '\'' +
                    '}';
        }
    }
}
