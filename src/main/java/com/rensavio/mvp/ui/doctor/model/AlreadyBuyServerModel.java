/*
 * Gives Gson a typed shape for one JSON object: a package header, a small doctor-info block, a
 * list of intro image URLs, a numeric studioId and a list of buy records that each carry their own
 * list of service entries. Gson fills every field by matching its name to a JSON key and recurses
 * into the static nested classes and typed lists, so the whole tree (root, then buyList, then
 * serveList) is built in one pass with no required call order. Keys absent from the JSON leave
 * objects, strings and lists null and numbers 0, so readers must null-check each level before
 * walking down.
 */
package com.rensavio.mvp.ui.doctor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AlreadyBuyServerModel implements Serializable {

    /**
     * The JSON key is package, a Java reserved word that can't be a field name, so the annotation
     * maps it onto packageX; renaming the field leaves the binding intact, while changing the
     * annotation string breaks it.
     */
    @SerializedName("package")
    private PackageBean packageX;
    /**
     * Held as long so ids past int range, such as 3000000000, still bind; an absent key leaves 0,
     * which looks the same as a sent 0.
     */
    private long studioId;
    private DocInfoBean docInfo;
    /**
     * The getter returns and the setter stores the same List reference with no copy, so a caller
     * that edits the returned list edits this model.
     */
    private List<String> imageIntroUrl;
    /**
     * Null when the key is missing and empty for a JSON [], so loops over it need both checks.
     */
    private List<BuyListBean> buyList;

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

    public List<BuyListBean> getBuyList() {
        return buyList;
    }

    public void setBuyList(List<BuyListBean> buyList) {
        this.buyList = buyList;
    }

    /**
     * Only three package keys bind here; any other keys in that JSON object are skipped by Gson,
     * not stored.
     */
    public static class PackageBean {
        private String packageId;
        private String packageName;
        private String packageImg;

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageImg() {
            return packageImg;
        }

        public void setPackageImg(String packageImg) {
            this.packageImg = packageImg;
        }
    }

    /**
     * Separate type from the like-named DocInfoBean classes in BuyServerModel and ServerOrderMode;
     * though field names overlap, Java won't assign one to another, so data must be copied field
     * by field.
     */
    public static class DocInfoBean {
        private String doctorId;
        private String hospitalNameText;

        public String getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public String getHospitalNameText() {
            return hospitalNameText;
        }

        public void setHospitalNameText(String hospitalNameText) {
            this.hospitalNameText = hospitalNameText;
        }
    }

    /**
     * One buy record. Its startDt and endDt bind to keys inside this JSON object, so they never
     * clash with the same names in ServeListBean, which Gson reads from each nested service
     * object.
     */
    public static class BuyListBean {
        private String goodId;
        private String packageStatus;
        /**
         * Kept as the raw JSON text; nothing in this model parses or checks its format.
         */
        private String endDt;
        private String startDt;
        private List<ServeListBean> serveList;

        public String getPackageStatus() {
            return packageStatus;
        }

        public void setPackageStatus(String packageStatus) {
            this.packageStatus = packageStatus;
        }

        public String getEndDt() {
            return endDt;
        }

        public void setEndDt(String endDt) {
            this.endDt = endDt;
        }

        public String getGoodId() {
            return goodId;
        }

        public void setGoodId(String goodId) {
            this.goodId = goodId;
        }

        public String getStartDt() {
            return startDt;
        }

        public void setStartDt(String startDt) {
            this.startDt = startDt;
        }

        public List<ServeListBean> getServeList() {
            return serveList;
        }

        public void setServeList(List<ServeListBean> serveList) {
            this.serveList = serveList;
        }


        /**
         * Static, so Gson can build it without an enclosing BuyListBean; member order, such as sid
         * coming before the other fields, doesn't matter because binding goes by field name.
         */
        public static class ServeListBean {
            private String sid;

            public String getSid() {
                return sid;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }

            private String serverTitle;
            private String serverImgUrl;
            private String skipTitle;
            private String serverSkip;
            private String serverMemo;
            private String endDt;
            private String startDt;
            /**
             * Both counts read as 0 when their keys are absent, so 0 can't be told from a real
             * zero; a fractional value such as 2.5 makes the parse fail instead of being
             * truncated.
             */
            private int totalNum;
            private int usesNum;
            private String skipUrl;

            public int getTotalNum() {
                return totalNum;
            }

            public void setTotalNum(int totalNum) {
                this.totalNum = totalNum;
            }

            public String getServerImgUrl() {
                return serverImgUrl;
            }

            public void setServerImgUrl(String serverImgUrl) {
                this.serverImgUrl = serverImgUrl;
            }

            public String getSkipTitle() {
                return skipTitle;
            }

            public void setSkipTitle(String skipTitle) {
                this.skipTitle = skipTitle;
            }

            public String getServerSkip() {
                return serverSkip;
            }

            public void setServerSkip(String serverSkip) {
                this.serverSkip = serverSkip;
            }

            public String getStartDt() {
                return startDt;
            }

            public void setStartDt(String startDt) {
                this.startDt = startDt;
            }

            public String getServerMemo() {
                return serverMemo;
            }

            public void setServerMemo(String serverMemo) {
                this.serverMemo = serverMemo;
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

            public int getUsesNum() {
                return usesNum;
            }

            public void setUsesNum(int usesNum) {
                this.usesNum = usesNum;
            }

            public String getSkipUrl() {
                return skipUrl;
            }

            public void setSkipUrl(String skipUrl) {
                this.skipUrl = skipUrl;
            }
        }
    }
}
