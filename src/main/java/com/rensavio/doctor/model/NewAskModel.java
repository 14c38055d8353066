/*
 * A plain bean mapped by FinalDb to the NewAskModel table. AskQuestionParseHelp fills it from
 * message JSON and finds rows by memberId and sid. The two list fields carry children only in
 * memory, while the stored copies of cards and links live in their own tables keyed by sid.
 */
package com.rensavio.doctor.model;

import java.util.ArrayList;

/**
 * One message of a consultation, stored in table NewAskModel. ownerType 1 is the patient;
 * messageState 1 sending, 2 sent, 3 failed; attachType "0" image, "1" voice, "2" text.
 */
public class NewAskModel {
    /**
     * Row id; the parser keeps an existing row's id when it updates by sid.
     */
    private int id;
    /**
     * Message key from the server JSON; together with memberId it selects the row to update.
     */
    private String sid;
    /**
     * Not filled by AskQuestionParseHelp.
     */
    private String reqNum;
    private long memberId;
    /**
     * Parsed from doctorId, else studioId, else 0.
     */
    private long doctorId;
    private String doctorName;
    /**
     * Selects the child rows: 12 keeps service cards, and 46 and 54 keep news links.
     */
    private int msgType;
    private String msgContent;
    private String content;
    /**
     * Falls back to content when the message has no emoticonContent.
     */
    private String emoticonContent;
    /**
     * Taken from the first attachment when there are any; otherwise it is dataStr's attachType,
     * default "2".
     */
    private String attachType;
    /**
     * The whole attachList JSON array as text, set only when the array has items.
     */
    private String attachList;
    private String localUrl;
    /**
     * Taken from the first attachment's voiceMins; 0 when absent.
     */
    private int voiceMins;
    /**
     * The server's insertDt, or the timestamp formatted as yyyy-MM-dd HH:mm:ss when it is missing;
     * written only on first insert.
     */
    private String insertDt;
    /**
     * Set only on first insert; updates of the same sid leave it unchanged.
     */
    private long timeStamp;
    private int ownerType;
    /**
     * insertLocalMessage writes 2 on every insert and update.
     */
    private int messageState;
    private int isDispose;
    /**
     * Starts as "1"; no code here changes it.
     */
    private String isValid = "1";
    /** Service cards of message type 12 (not a column). */
    private ArrayList<ServerListModel> list;
    /** News links of message types 46 and 54 (not a column). */
    private ArrayList<HyperLinkItem> newsList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getReqNum() {
        return reqNum;
    }

    public void setReqNum(String reqNum) {
        this.reqNum = reqNum;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public long getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(long doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEmoticonContent() {
        return emoticonContent;
    }

    public void setEmoticonContent(String emoticonContent) {
        this.emoticonContent = emoticonContent;
    }

    public String getAttachType() {
        return attachType;
    }

    public void setAttachType(String attachType) {
        this.attachType = attachType;
    }

    public String getAttachList() {
        return attachList;
    }

    public void setAttachList(String attachList) {
        this.attachList = attachList;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public int getVoiceMins() {
        return voiceMins;
    }

    public void setVoiceMins(int voiceMins) {
        this.voiceMins = voiceMins;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public int getMessageState() {
        return messageState;
    }

    public void setMessageState(int messageState) {
        this.messageState = messageState;
    }

    public int getIsDispose() {
        return isDispose;
    }

    public void setIsDispose(int isDispose) {
        this.isDispose = isDispose;
    }

    public ArrayList<ServerListModel> getList() {
        return list;
    }

    public void setList(ArrayList<ServerListModel> list) {
        this.list = list;
    }

    public ArrayList<HyperLinkItem> getNewsList() {
        return newsList;
    }

    public void setNewsList(ArrayList<HyperLinkItem> newsList) {
        this.newsList = newsList;
    }
}
