package com.rensavio.doctor.model;

/**
 * A service card of a message of type 12, stored in table ServerListModel under the message's sid.
 */
public class ServerListModel {
    private int id;
    private String sid;
    private String title;
    private String url;

    public void setId(int id) {
        this.id = id;
    }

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
