/*
 * Holds one message as parsed from the list response; it has only getters, so the code here reads
 * these values but never sets them.
 */
package com.rensavio.mvp.ui.personalcenter.mymessage;

import java.io.Serializable;

/**
 * A message of the message centre: title is its text (the list row, the detail's body), detailInfo the
 * detail's heading; status "0" unread / "1" read; jobDetailType "24" shows an arrow.
 */
public class MessageModel implements Serializable {
    private String id;
    private String title;
    private String detailInfo;
    private String insertDt;
    /**
     * "0" marks a message unread and is what the message centre counts for its unread total.
     */
    private String status;
    private String jobDetailType;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public String getStatus() {
        return status;
    }

    public String getJobDetailType() {
        return jobDetailType;
    }
}
