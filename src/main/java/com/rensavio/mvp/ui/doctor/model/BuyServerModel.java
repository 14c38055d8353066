/*
 * Gives Gson a typed shape for a JSON object that combines a buy status flag, an address block, a
 * large package record with its own typed list, an entity flag, a doctor-info block, intro image
 * URLs and an untyped coupon list. Gson fills each field by name and recurses into the static
 * nested classes, so one parse yields the full tree with no call order to respect; the accessors
 * only read and write fields. Absent keys leave objects, strings and lists null, ints 0 and the
 * boolean false, and keys with no matching field are skipped.
 */
package com.rensavio.mvp.ui.doctor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BuyServerModel implements Serializable {

    /**
     * Stored as a bare int; nothing here limits its range or names its values, and an absent key
     * reads as 0, the same as a sent 0.
     */
    private int buyStatus;
    private AddressInfoBean addressInfo;
    /**
     * Maps the reserved-word key package onto packageX; the annotation string, not the field name,
     * decides which key binds.
     */
    @SerializedName("package")
    private PackageBean packageX;
    /**
     * Read as int: a quoted number such as "1" still parses, but a fractional value like 1.5 or
     * text that isn't a number makes the whole parse fail.
     */
    private int isEntity;
    private DocInfoBean docInfo;
    /**
     * Null when the key is missing, which is distinct from the empty list a JSON [] produces.
     */
    private List<String> imageIntroUrl;
    /**
     * With a wildcard element type Gson has no class to build, so by default each element arrives
     * as a generic structure: objects as maps, arrays as lists, numbers as Double, plus strings
     * and booleans; anyone reading the elements must check and cast them accordingly.
     */
    private List<?> userCoupons;

    public int getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(int buyStatus) {
        this.buyStatus = buyStatus;
    }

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

    public List<String> getImageIntroUrl() {
        return imageIntroUrl;
    }

    public void setImageIntroUrl(List<String> imageIntroUrl) {
        this.imageIntroUrl = imageIntroUrl;
    }

    public List<?> getUserCoupons() {
        return userCoupons;
    }

    public void setUserCoupons(List<?> userCoupons) {
        this.userCoupons = userCoupons;
    }

    /**
     * Four string keys only; a missing address block leaves the whole addressInfo field null
     * rather than an object with empty strings, so callers check it before reading any of these.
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

    /**
     * Binds the object under the package key. Its members are declared in scattered order, some
     * fields below their accessors, which Java and Gson both accept because fields are resolved by
     * name across the class.
     */
    public static class PackageBean {
        /**
         * onSell, isSale, isValid, isExperience, familyShare and useFlag are all plain ints: this
         * class attaches no meaning to their values and reads an absent key as 0, so a missing
         * flag can't be told from a sent 0.
         */
        private int onSell;
        private String introduceUrl;
        private String packageId;
        /**
         * Gson matches names case-sensitively by default, so only a key spelled exactly
         * packagetime binds here, not packageTime.
         */
        private String packagetime;
        private int isSale;

        public int getIsSale() {
            return isSale;
        }

        public void setIsSale(int isSale) {
            this.isSale = isSale;
        }

        /**
         * priceShow and packageprice are Strings while minPrice and maxPrice are ints, so the same
         * JSON number binds differently: 100 reads as the text "100" into a String field but as
         * the number 100 into an int field.
         */
        private String priceShow;
        private String insertDt;
        private String insertUserId;
        private String memo;
        private String originalNum;
        private String ownerId;
        /**
         * Gson binds the field, not the accessor, so the isHasPhone getter name has no effect; the
         * key read is hasPhone, and false is the value when it's absent.
         */
        private boolean hasPhone;
        private String imageTextUrl;
        /**
         * The declared element type lets Gson build a ListBean for every element; the getter hands
         * out this same list, so edits through it change the model.
         */
        private List<ListBean> list;
        /**
         * minPrice and maxPrice are ints, so a price with a fractional part such as 19.9 fails the
         * parse instead of being rounded, and values past 2147483647 fail too.
         */
        private int minPrice;
        private String modifyDt;
        private String packageBrand;
        private String packageName;
        /**
         * feeNum and feeNumSale are separate ints; no rule here ties them to each other or to the
         * price fields, and each binds on its own.
         */
        private int feeNum;
        private int feeNumSale;
        private String serviceCycle;
        private int isValid;
        private String useUnit;
        private int packageType;
        private String tempPackageId;
        private int familyShare;
        private String packageImgThumb;
        private int maxPrice;
        private String packageImg;
        private String packageprice;
        /**
         * Like startDt further down, held as raw text with no parsing or format check.
         */
        private String endDt;
        private String packageOwnerId;
        private String sharing;
        private String templateGoodId;
        private int isExperience;
        private String packageCode;
        private String packageUrl;
        private int saleNum;

        public int getFeeNum() {
            return feeNum;
        }

        public void setFeeNum(int feeNum) {
            this.feeNum = feeNum;
        }

        public int getPackageType() {
            return packageType;
        }

        public void setPackageType(int packageType) {
            this.packageType = packageType;
        }

        public int getIsExperience() {
            return isExperience;
        }

        public void setIsExperience(int isExperience) {
            this.isExperience = isExperience;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getOriginalNum() {
            return originalNum;
        }

        public void setOriginalNum(String originalNum) {
            this.originalNum = originalNum;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public boolean isHasPhone() {
            return hasPhone;
        }

        public void setHasPhone(boolean hasPhone) {
            this.hasPhone = hasPhone;
        }

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public int getMaxPrice() {
            return maxPrice;
        }

        public void setMaxPrice(int maxPrice) {
            this.maxPrice = maxPrice;
        }

        public int getSaleNum() {
            return saleNum;
        }

        public void setSaleNum(int saleNum) {
            this.saleNum = saleNum;
        }

        public String getPackageUrl() {
            return packageUrl;
        }

        public void setPackageUrl(String packageUrl) {
            this.packageUrl = packageUrl;
        }

        public String getPackageCode() {
            return packageCode;
        }

        public void setPackageCode(String packageCode) {
            this.packageCode = packageCode;
        }

        public int getUseNum() {
            return useNum;
        }

        public void setUseNum(int useNum) {
            this.useNum = useNum;
        }

        /**
         * useNum sits below its accessors; Java resolves fields across the whole class, so the
         * getter above compiles, and Gson finds the field by name regardless of position.
         */
        private int useNum;

        public String getPackageImgThumb() {
            return packageImgThumb;
        }

        public void setPackageImgThumb(String packageImgThumb) {
            this.packageImgThumb = packageImgThumb;
        }

        public String getTemplateGoodId() {
            return templateGoodId;
        }

        public void setTemplateGoodId(String templateGoodId) {
            this.templateGoodId = templateGoodId;
        }

        public String getTempPackageId() {
            return tempPackageId;
        }

        public void setTempPackageId(String tempPackageId) {
            this.tempPackageId = tempPackageId;
        }

        public String getSharing() {
            return sharing;
        }

        public void setSharing(String sharing) {
            this.sharing = sharing;
        }

        public String getPackageOwnerId() {
            return packageOwnerId;
        }

        public void setPackageOwnerId(String packageOwnerId) {
            this.packageOwnerId = packageOwnerId;
        }

        public String getStartDt() {
            return startDt;
        }

        public void setStartDt(String startDt) {
            this.startDt = startDt;
        }

        private String startDt;

        public String getInsertUserId() {
            return insertUserId;
        }

        public void setInsertUserId(String insertUserId) {
            this.insertUserId = insertUserId;
        }

        public int getUseFlag() {
            return useFlag;
        }

        public void setUseFlag(int useFlag) {
            this.useFlag = useFlag;
        }

        private int useFlag;

        public int getFamilyShare() {
            return familyShare;
        }

        public void setFamilyShare(int familyShare) {
            this.familyShare = familyShare;
        }

        public String getPackageImg() {
            return packageImg;
        }

        public void setPackageImg(String packageImg) {
            this.packageImg = packageImg;
        }

        public String getPackageprice() {
            return packageprice;
        }

        public void setPackageprice(String packageprice) {
            this.packageprice = packageprice;
        }

        public String getEndDt() {
            return endDt;
        }

        public void setEndDt(String endDt) {
            this.endDt = endDt;
        }


        public int getOnSell() {
            return onSell;
        }

        public void setOnSell(int onSell) {
            this.onSell = onSell;
        }

        public String getIntroduceUrl() {
            return introduceUrl;
        }

        public void setIntroduceUrl(String introduceUrl) {
            this.introduceUrl = introduceUrl;
        }

        public String getPackagetime() {
            return packagetime;
        }

        public void setPackagetime(String packagetime) {
            this.packagetime = packagetime;
        }

        public String getPriceShow() {
            return priceShow;
        }

        public void setPriceShow(String priceShow) {
            this.priceShow = priceShow;
        }

        public String getInsertDt() {
            return insertDt;
        }

        public void setInsertDt(String insertDt) {
            this.insertDt = insertDt;
        }

        public String getImageTextUrl() {
            return imageTextUrl;
        }

        public void setImageTextUrl(String imageTextUrl) {
            this.imageTextUrl = imageTextUrl;
        }

        public String getUseUnit() {
            return useUnit;
        }

        public void setUseUnit(String useUnit) {
            this.useUnit = useUnit;
        }

        public String getPackageBrand() {
            return packageBrand;
        }

        public void setPackageBrand(String packageBrand) {
            this.packageBrand = packageBrand;
        }

        public String getServiceCycle() {
            return serviceCycle;
        }

        public void setServiceCycle(String serviceCycle) {
            this.serviceCycle = serviceCycle;
        }

        public int getFeeNumSale() {
            return feeNumSale;
        }

        public void setFeeNumSale(int feeNumSale) {
            this.feeNumSale = feeNumSale;
        }

        public int getIsValid() {
            return isValid;
        }

        public void setIsValid(int isValid) {
            this.isValid = isValid;
        }

        public String getModifyDt() {
            return modifyDt;
        }

        public void setModifyDt(String modifyDt) {
            this.modifyDt = modifyDt;
        }

        public int getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(int minPrice) {
            this.minPrice = minPrice;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One entry of the package's list. Static so Gson can build it without a PackageBean
         * instance; it is a distinct type from ServeListBean in AlreadyBuyServerModel even where
         * names like serverTitle and serverImgUrl match.
         */
        public static class ListBean {
            /**
             * feeRuleId is an int while feeServerId and packageId here are Strings, so an id sent
             * as a number binds to either kind, but a non-numeric text id only binds to the String
             * fields and fails in the int one.
             */
            private int feeRuleId;
            private String dictName;
            private String feeServerId;
            private String startDt;
            private String memo;
            /**
             * validFlag and isValid are separate int keys, each 0 when absent; nothing here
             * derives one from the other.
             */
            private int validFlag;
            private String displayName;
            private String serveName;
            private String serverTitle;
            private String freqFlag;
            /**
             * freqNum is an int and freqFlag and freqUnit are Strings; the three bind
             * independently and no combined value is computed in this class.
             */
            private int freqNum;
            private String freqUnit;
            private String leaveMemo;
            private String endDt;
            private String totalMemo;
            /**
             * Binds only from the key inside each list element; it isn't filled from the outer
             * PackageBean's packageId.
             */
            private String packageId;
            private String usesMemo;
            private String introduction;
            private String serverCode;
            private int isValid;

            private String serverImgUrl;

            public String getUsesMemo() {
                return usesMemo;
            }

            public void setUsesMemo(String usesMemo) {
                this.usesMemo = usesMemo;
            }


            public int getValidFlag() {
                return validFlag;
            }

            public void setValidFlag(int validFlag) {
                this.validFlag = validFlag;
            }

            public String getMemo() {
                return memo;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            public String getEndDt() {
                return endDt;
            }

            public void setEndDt(String endDt) {
                this.endDt = endDt;
            }

            public String getServerTitle() {
                return serverTitle;
            }

            public void setServerTitle(String serverTitle) {
                this.serverTitle = serverTitle;
            }

            public String getFeeServerId() {
                return feeServerId;
            }

            public void setFeeServerId(String feeServerId) {
                this.feeServerId = feeServerId;
            }

            public String getTotalMemo() {
                return totalMemo;
            }

            public void setTotalMemo(String totalMemo) {
                this.totalMemo = totalMemo;
            }

            public String getPackageId() {
                return packageId;
            }

            public void setPackageId(String packageId) {
                this.packageId = packageId;
            }

            public String getServeName() {
                return serveName;
            }

            public void setServeName(String serveName) {
                this.serveName = serveName;
            }

            public String getDictName() {
                return dictName;
            }

            public void setDictName(String dictName) {
                this.dictName = dictName;
            }

            public String getFreqFlag() {
                return freqFlag;
            }

            public void setFreqFlag(String freqFlag) {
                this.freqFlag = freqFlag;
            }

            public String getFreqUnit() {
                return freqUnit;
            }

            public void setFreqUnit(String freqUnit) {
                this.freqUnit = freqUnit;
            }

            public String getLeaveMemo() {
                return leaveMemo;
            }

            public void setLeaveMemo(String leaveMemo) {
                this.leaveMemo = leaveMemo;
            }

            public String getStartDt() {
                return startDt;
            }

            public void setStartDt(String startDt) {
                this.startDt = startDt;
            }

            public String getServerCode() {
                return serverCode;
            }

            public void setServerCode(String serverCode) {
                this.serverCode = serverCode;
            }


            public String getServerImgUrl() {
                return serverImgUrl;
            }

            public void setServerImgUrl(String serverImgUrl) {
                this.serverImgUrl = serverImgUrl;
            }


            public int getFeeRuleId() {
                return feeRuleId;
            }

            public void setFeeRuleId(int feeRuleId) {
                this.feeRuleId = feeRuleId;
            }


            public String getDisplayName() {
                return displayName;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }


            public int getFreqNum() {
                return freqNum;
            }

            public void setFreqNum(int freqNum) {
                this.freqNum = freqNum;
            }


            public int getIsValid() {
                return isValid;
            }

            public void setIsValid(int isValid) {
                this.isValid = isValid;
            }


            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }
        }
    }

    /**
     * Fuller doctor block than AlreadyBuyServerModel's, with the same field set as
     * ServerOrderMode's DocInfoBean, yet a separate type, so values move between them only by
     * copying fields.
     */
    public static class DocInfoBean {
        private String doctorId;
        /**
         * Int flag, 0 when absent; the class gives no meaning to its values.
         */
        private int hasAsstServer;
        private String hospitalNameText;
        private String perId;
        private String perRealPhoto;
        private String perSpacil;

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        /**
         * tags is a single String, not a list, so a JSON array under this key can't bind here and
         * makes the parse fail.
         */
        private String tags;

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

}
