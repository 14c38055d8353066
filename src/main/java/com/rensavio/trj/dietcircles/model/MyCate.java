/*
 * A paged list of circle posts: a pager describing the page, a success flag, and the rows of that
 * page. Each row carries post text, author, counts, flags and an optional forwarded-post model
 * plus its pictures. The classes hold data only, in public fields.
 */
package com.rensavio.trj.dietcircles.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MyCate implements Serializable{

    public Pager pager;
    public boolean success;
    public ArrayList<Rows> rows;

    /**
     * Page bookkeeping as supplied with the list; nothing here derives startRow, endRow or
     * totalPages from the other fields, so they agree only if whoever fills them keeps them so.
     */
    public static class Pager implements Serializable {

        public int pageSize;
        public int currentPage;
        public boolean firstPage;
        public int totalRows;
        public int totalPages;
        public int endRow;
        public int startRow;
        public boolean lastPage;
        public boolean getCount;
    }

    public static class Rows implements Serializable {

        public String contentId;
        public String sid;
        public int contentType;
        public String modifyDt;
        public int isValid;
        public String content;
        public String memberId;
        public String memberName;
        public String picPath;
        public int isShow;
        public String insertDt;
        public String turnTitle;
        public String turnImg;
        public String turnUrl;
        public String typeName;
        public String typeColor;
        public int likesNum;
        public int commentNum;
        public int isMyLike;
        public int orderType;
        public int labelType;
        public FriendCircleTurnModel friendCircleTurnModel;
        public ArrayList<FriendCirclePicModels> friendCirclePicModels;
        public String detailPath;


    }

    public static class FriendCircleTurnModel {

        public String turnImg;
        public String turnTitle;
        public String turnUrl;
    }

    /**
     * Picture record for a post; unlike the feed model's picture bean, its picId and contentId are
     * ints rather than longs.
     */
    public static class FriendCirclePicModels implements Serializable {

        public int contentId;
        public int isValid;
        public String insertDt;
        public String modifyDt;
        public int picId;
        public int type;
        public String picName;
        public String picUrl;
        public String picSmallUrl;
    }
}
