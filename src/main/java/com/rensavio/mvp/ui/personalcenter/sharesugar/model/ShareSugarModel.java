/*
 * Holds one response for the share screen: counts, a QR code string, share link and text for the
 * WeChat channel, a list of member entries, and a list of share text strings. The presenter hands
 * the whole object to the view. It also uses whether list is null or empty to pick between the
 * view's list and empty callbacks.
 */
package com.rensavio.mvp.ui.personalcenter.sharesugar.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and any
 * change to its fields changes that id.
 */
@SuppressWarnings("serial")
public class ShareSugarModel implements Serializable {

    /**
     * Kept as a String while the other two counts are ints, so callers must parse it before doing
     * arithmetic.
     */
    private String totleSize;
    private int listSize;
    private int myRelationSize;
    private String shareQRCode;
    private String wxShareUrl;
    private String wxShareContent;
    /**
     * Null or empty here makes the presenter call shareListDataNull instead of shareListData.
     */
    private List<ListBean> list;

    /**
     * Typed as ArrayList rather than List, so any value passed to the setter must be an ArrayList.
     */
    private ArrayList<String> shareContext;

    public int getMyRelationSize() {
        return myRelationSize;
    }

    public void setMyRelationSize(int myRelationSize) {
        this.myRelationSize = myRelationSize;
    }

    public String getTotleSize() {
        return totleSize;
    }

    public void setTotleSize(String totleSize) {
        this.totleSize = totleSize;
    }

    public String getWxShareUrl() {
        return wxShareUrl;
    }

    public void setWxShareUrl(String wxShareUrl) {
        this.wxShareUrl = wxShareUrl;
    }

    public String getShareQRCode() {
        return shareQRCode;
    }

    public void setShareQRCode(String shareQRCode) {
        this.shareQRCode = shareQRCode;
    }

    public int getListSize() {
        return listSize;
    }

    public void setListSize(int listSize) {
        this.listSize = listSize;
    }

    public String getWxShareContent() {
        return wxShareContent;
    }

    public void setWxShareContent(String wxShareContent) {
        this.wxShareContent = wxShareContent;
    }

    /**
     * May return null. The presenter checks for null before reading the size.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show up in this model.
     */
    public ArrayList<String> getShareContext() {
        return shareContext;
    }

    public void setShareContext(ArrayList<String> shareContext) {
        this.shareContext = shareContext;
    }

    /**
     * A single member entry in the list. ShareSugarIndexAdapter reads only memberPhoto, memberName
     * and type from it.
     */
    public static class ListBean {

        private String memberRelationId;
        /**
         * Unlike the other id-like fields, this one is a long, and it is 0 until set.
         */
        private long memberId;
        private String memberName;
        /**
         * The value "1" hides the row's icon and binding label in ShareSugarIndexAdapter. Any
         * other value, or null, shows them.
         */
        private String type;
        private String userNo;
        private String sid;
        private String insertDt;
        private String memberPhoto;
        /**
         * An int that is 0 until set, so "not set" and an explicit 0 cannot be told apart.
         */
        private int isConfirm;
        private String machineId;

        public String getInsertDt() {
            return insertDt;
        }

        public void setInsertDt(String insertDt) {
            this.insertDt = insertDt;
        }

        public int getIsConfirm() {
            return isConfirm;
        }

        public void setIsConfirm(int isConfirm) {
            this.isConfirm = isConfirm;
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

        public String getMemberRelationId() {
            return memberRelationId;
        }

        public void setMemberRelationId(String memberRelationId) {
            this.memberRelationId = memberRelationId;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUserNo() {
            return userNo;
        }

        public void setUserNo(String userNo) {
            this.userNo = userNo;
        }
    }
}
