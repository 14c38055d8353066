/*
 * Holds a doctor profile, two service flags, an sxDoctorId, a list of packages with their coupons
 * and a list of team members. The outer class, DoctorModelBean, DoctorPackageBean and TeamBean
 * keep private fields behind getter and setter pairs, while CouponList exposes public fields. Each
 * accessor returns or stores the reference as is, so a list obtained through a getter is the same
 * list the model holds, and changes to it show up in the model. No method validates, converts or
 * derives a value.
 */
package com.rensavio.mvp.model.doctor.model;

import java.io.Serializable;
import java.util.List;

public class NewDoctorTeamModel implements Serializable {

    private DoctorModelBean doctorModel;
    /**
     * Both service flags are ints, not booleans, so they read as 0 until set and callers compare
     * them numerically.
     */
    private int isBookService;//是否开通预约服务
    private int isPhoneService;//是否开通电话咨询
    private String sxDoctorId;
    /**
     * doctorPackage and team start null, so code iterating them should expect null when nothing
     * has been assigned.
     */
    private List<DoctorPackageBean> doctorPackage;
    private List<TeamBean> team;


    public DoctorModelBean getDoctorModel() {
        return doctorModel;
    }

    public void setDoctorModel(DoctorModelBean doctorModel) {
        this.doctorModel = doctorModel;
    }

    public int getIsBookService() {
        return isBookService;
    }

    public void setIsBookService(int isBookService) {
        this.isBookService = isBookService;
    }

    public int getIsPhoneService() {
        return isPhoneService;
    }

    public void setIsPhoneService(int isPhoneService) {
        this.isPhoneService = isPhoneService;
    }

    public String getSxDoctorId() {
        return sxDoctorId;
    }

    public void setSxDoctorId(String sxDoctorId) {
        this.sxDoctorId = sxDoctorId;
    }

    /**
     * Returns the held list itself, not a copy, so adding or removing packages through the result
     * changes this model.
     */
    public List<DoctorPackageBean> getDoctorPackage() {
        return doctorPackage;
    }

    public void setDoctorPackage(List<DoctorPackageBean> doctorPackage) {
        this.doctorPackage = doctorPackage;
    }

    public List<TeamBean> getTeam() {
        return team;
    }

    /**
     * Stores the given reference, so later changes the caller makes to that list stay visible
     * through getTeam.
     */
    public void setTeam(List<TeamBean> team) {
        this.team = team;
    }

    /**
     * Profile of one doctor. It shares doctorId, perRealPhoto and tags with TeamBean but is a
     * separate type.
     */
    public static class DoctorModelBean {

        private String doctorId;
        private String perId;
        private String perRealPhoto;
        private String hospitalNameText;//医院
        /**
         * An int like the outer service flags, defaulting to 0 when unset.
         */
        private int hasAsstServer;//是否有助理服务
        private String perSpacil;//特长
        /**
         * tags keeps every tag in one String, and splitting it into separate tags is left to
         * whoever reads the value.
         */
        private String tags; //按摩疗法,呼吸法,舞动疗法,音乐心理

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

    /**
     * One package with its identifiers, display data, purchase limits and an attached coupon list.
     */
    public static class DoctorPackageBean {

        /**
         * packageId is a long while packageCode, goodId and packageOwnerId are Strings, so these
         * identifiers cannot be compared with each other without conversion.
         */
        private long packageId;
        private String packageCode;
        private String packageOwnerId;
        private String goodId;
        private String originalNum;
        private String packageImg;
        /**
         * maxBuy and originalNum are Strings, so comparing them with a quantity needs parsing, for
         * example Integer.parseInt, which throws NumberFormatException on non-numeric text.
         */
        private String maxBuy;//最大能购买单个套餐数量
        private String packageName;
        private int packageType;//套餐类型（0：专家套餐；1：团队套餐）
        /**
         * buyStatus is an int defaulting to 0, and its value is not checked here.
         */
        private int buyStatus;
        /**
         * The price is kept as text, so formatting or arithmetic on it needs conversion first.
         */
        private String packageprice;
        private List<CouponList> couponList;

        public String getPackageprice() {
            return packageprice;
        }

        public void setPackageprice(String packageprice) {
            this.packageprice = packageprice;
        }

        public int getBuyStatus() {
            return buyStatus;
        }

        public void setBuyStatus(int buyStatus) {
            this.buyStatus = buyStatus;
        }

        public String getMaxBuy() {
            return maxBuy;
        }

        public void setMaxBuy(String maxBuy) {
            this.maxBuy = maxBuy;
        }

        public int getPackageType() {
            return packageType;
        }

        public void setPackageType(int packageType) {
            this.packageType = packageType;
        }

        public String getPackageOwnerId() {
            return packageOwnerId;
        }

        public void setPackageOwnerId(String packageOwnerId) {
            this.packageOwnerId = packageOwnerId;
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

        public long getPackageId() {
            return packageId;
        }

        public void setPackageId(long packageId) {
            this.packageId = packageId;
        }

        public String getGoodId() {
            return goodId;
        }

        public void setGoodId(String goodId) {
            this.goodId = goodId;
        }

        public String getPackageImg() {
            return packageImg;
        }

        public void setPackageImg(String packageImg) {
            this.packageImg = packageImg;
        }

        public String getPackageCode() {
            return packageCode;
        }

        public void setPackageCode(String packageCode) {
            this.packageCode = packageCode;
        }

        /**
         * A public-field coupon record nested in the package, with no accessors, unlike its
         * enclosing class.
         */
        public static class CouponList implements Serializable {


            public String sid;
            public String couponName;
            /**
             * couponType, status and isValid are Strings, so comparisons must use equals, for
             * example "1".equals(status), because == on Strings compares references.
             */
            public String couponType;//1, 兑换券， 2 优惠券 3 代金券
            public String startDt;
            public String endDt;
            /**
             * couponAmount is the only int here and defaults to 0, while the date fields startDt,
             * endDt, useDt and insertDt are kept as unparsed text.
             */
            public int couponAmount;
            public String couponId;
            public String orderId;
            public String couponsCondition;
            public String status;//1待使用 2已使用 3已过期
            public String isValid;//1有效，0无效
            public String useDt;
            public String insertDt;
            public String familyId;
            public String couponTemplateId;
            public String couponTemplatePlatForm;
            /**
             * packageOwnerId repeats the field of the same name on the enclosing package, but
             * nothing here keeps the two in step.
             */
            public String packageOwnerId;
            public String promotionId;
        }
    }

    /**
     * A team member entry in which isOwner is an int defaulting to 0 and every other field is a
     * String.
     */
    public static class TeamBean {

        private String perName;
        private String hospitalName;//医院
        private String departmentName;//部门
        private String perRealPhoto;
        private String doctorId;
        private String sid;
        private String tags;//按摩疗法,呼吸法,舞动疗法,音乐心理
        private String position;//医师职位
        private int isOwner;

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        /**
         * Returns the raw int, with no mapping to a boolean.
         */
        public int getIsOwner() {
            return isOwner;
        }

        public void setIsOwner(int isOwner) {
            this.isOwner = isOwner;
        }

        public String getPerName() {
            return perName;
        }

        public void setPerName(String perName) {
            this.perName = perName;
        }

        public String getPerRealPhoto() {
            return perRealPhoto;
        }

        public void setPerRealPhoto(String perRealPhoto) {
            this.perRealPhoto = perRealPhoto;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }
    }
}
