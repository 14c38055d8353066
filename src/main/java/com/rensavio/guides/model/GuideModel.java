package com.rensavio.guides.model;

import java.io.Serializable;

/**
 * One guide page: background colour and image resources, texts, and the page's place among
 * total pages.
 */
public class GuideModel implements Serializable {
    private int colors;
    private int position;
    private int images;
    private String title;
    private String content;
    private int total;

    public GuideModel(int colors, int position, int images, String title, String content, int total) {
        this.colors = colors;
        this.position = position;
        this.images = images;
        this.title = title;
        this.content = content;
        this.total = total;
    }

    public int getColors() {
        return colors;
    }

    public int getPosition() {
        return position;
    }

    public int getImages() {
        return images;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getTotal() {
        return total;
    }
}
