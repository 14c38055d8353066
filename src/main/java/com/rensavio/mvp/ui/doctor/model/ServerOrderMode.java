/*
 * Gives Gson a typed shape for a JSON object holding an address block, a short package record, a
 * doctor-info block, a numeric studioId, an entity flag and a list of entity entries with num and
 * title text. Gson binds every field by name and recurses into the static nested classes; the
 * accessors only read and write fields, so there's no required call order. Missing keys leave
 * objects, strings and lists null and numbers 0.
 */
package com.rensavio.mvp.ui.doctor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ServerOrderMode implements Serializable {

    private AddressInfoBean addressInfo;
    /**
     * The reserved-word key package binds here through the annotation; the PackageBean below keeps
     * only four of the package keys, and Gson skips the rest.
     */
    @SerializedName("package")
    private PackageBean packageX;
    /**
     * long, so an id such as 3000000000 that overflows int still binds; 0 when absent.
     */
    private long studioId;
    /**
     * Int flag with no values named here; it binds independently of entityList, so nothing in this
     * class keeps the two consistent.
     */
    private int isEntity;
    private DocInfoBean docInfo;
    /**
     * Null when the key is missing; the getter returns the stored list itself, not a copy.
     */
    private List<EntityListBean> entityList;

    public AddressInfoBean getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfoBean addressInfo) {
        this.addressInfo = addressInfo;
    }

    public PackageBean getPackageX() {
        return packageX;
    }

    public void setPackageX(PackageBean packageX) {
        this.packageX = packageX;
    }

    public long getStudioId() {
        return studioId;
    }

    public void setStudioId(long studioId) {
        this.studioId = studioId;
    }

    public int getIsEntity() {
        return isEntity;
    }

    public void setIsEntity(int isEntity) {
        this.isEntity = isEntity;
    }

    public DocInfoBean getDocInfo() {
        return docInfo;
    }

    public void setDocInfo(DocInfoBean docInfo) {
        this.docInfo = docInfo;
    }

    public List<EntityListBean> getEntityList() {
        return entityList;
    }

    public void setEntityList(List<EntityListBean> entityList) {
        this.entityList = entityList;
    }

    /**
     * Same four fields as BuyServerModel.AddressInfoBean but a separate type, so one can't be
     * assigned to the other.
     */
    public static class AddressInfoBean {
        private String consigneeName;
        private String defaultAddress;
        private String consigneeTel;
        private String addressUrl;

        public String getConsigneeName() {
            return consigneeName;
        }

        public void setConsigneeName(String consigneeName) {
            this.consigneeName = consigneeName;
        }

        public String getDefaultAddress() {
            return defaultAddress;
        }

        public void setDefaultAddress(String defaultAddress) {
            this.defaultAddress = defaultAddress;
        }

        public String getConsigneeTel() {
            return consigneeTel;
        }

        public void setConsigneeTel(String consigneeTel) {
            this.consigneeTel = consigneeTel;
        }

        public String getAddressUrl() {
            return addressUrl;
        }

        public void setAddressUrl(String addressUrl) {
            this.addressUrl = addressUrl;
        }
    }

    public static class PackageBean {
        private String packageName;
        private String originalNum;
        private String packageImg;
        /**
         * Binds only a key spelled packageprice exactly, since Gson matches names case-sensitively
         * by default; a JSON number arrives as its text, 100 becoming "100".
         */
        private String packageprice;

        public String getPackageprice() {
            return packageprice;
        }

        public void setPackageprice(String packageprice) {
            this.packageprice = packageprice;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getOriginalNum() {
            return originalNum;
        }

        public void setOriginalNum(String originalNum) {
            this.originalNum = originalNum;
        }

        public String getPackageImg() {
            return packageImg;
        }

        public void setPackageImg(String packageImg) {
            this.packageImg = packageImg;
        }
    }

    /**
     * Same field set as BuyServerModel.DocInfoBean, still a separate type; hasAsstServer is an int
     * that reads 0 when absent.
     */
    public static class DocInfoBean {
        private String doctorId;
        private int hasAsstServer;
        private String hospitalNameText;
        private String perId;
        private String perRealPhoto;
        private String perSpacil;
        private String tags;

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getPerSpacil() {
            return perSpacil;
        }

        public void setPerSpacil(String perSpacil) {
            this.perSpacil = perSpacil;
        }

        public int getHasAsstServer() {
            return hasAsstServer;
        }

        public void setHasAsstServer(int hasAsstServer) {
            this.hasAsstServer = hasAsstServer;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public String getPerId() {
            return perId;
        }

        public void setPerId(String perId) {
            this.perId = perId;
        }

        public String getPerRealPhoto() {
            return perRealPhoto;
        }

        public void setPerRealPhoto(String perRealPhoto) {
            this.perRealPhoto = perRealPhoto;
        }

        public String getHospitalNameText() {
            return hospitalNameText;
        }

        public void setHospitalNameText(String hospitalNameText) {
            this.hospitalNameText = hospitalNameText;
        }
    }

    public static class EntityListBean {
        /**
         * num is a String, so a numeric JSON value binds as its text, 3 becoming "3", and any
         * arithmetic on it needs an explicit parse.
         */
        private String num;
        private String title;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
