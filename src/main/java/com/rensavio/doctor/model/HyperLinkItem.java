/*
 * A plain bean for one news-link row; insertLocalMessage deletes all rows of a sid and saves fresh
 * ones each time that message is stored.
 */
package com.rensavio.doctor.model;

/**
 * A news link of a message of type 46 or 54, stored in table HyperLinkItem under the message's sid.
 */
public class HyperLinkItem {
    private int id;
    private String sid;
    private String title;
    private String url;

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
