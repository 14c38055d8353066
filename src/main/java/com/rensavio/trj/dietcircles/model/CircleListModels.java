/*
 * Data holders for one page of the circle feed: a top-level object with a title, a day string, the
 * current time, a banner list and a list of post rows. Each row nests an optional forwarded-post
 * model, a list of picture records and a list of comment records. The classes have only public
 * fields and no logic, and each one implements Serializable, so a loaded page can be passed whole
 * through Java serialization.
 */
package com.rensavio.trj.dietcircles.model;

import java.io.Serializable;
import java.util.List;

public class CircleListModels implements Serializable {

    public String leaveTitle;
    public String leaveDay;
    public String nowTime;
    public List<BannerBean> banner;
    public List<RowsBean> rows;


    public static class BannerBean implements Serializable {

        public int bannerId;
        public String bannerName;
        public int bannerType;
        public String bannerUrl;
        public String bannerPic;
        public String insertDt;
        public String modifyDt;
        public int isValid;
    }

    /**
     * One post in the feed; counts and flags such as likesNum, isMyLike and isReport are plain
     * ints whose meaning is set by whatever fills them, and the turn fields appear both on the row
     * itself and inside friendCircleTurnModel.
     */
    public static class RowsBean implements Serializable {

        public String contentId;
        public int contentType;
        public String content;
        public String memberId;
        public String memberName;
        public String picPath;
        public int orderType;
        public int isShow;
        public int likesNum;
        public int commentNum;
        public String typeName;
        public String typeColor;
        public String modifyDt;
        public int isValid;
        public String turnTitle;
        public String turnImg;
        public String turnUrl;
        public int labelType;
        public String detailPath;
        public String insertDt;
        public FriendCircleTurnModelBean friendCircleTurnModel;
        public int isMyLike;
        public int isReport;
        public List<FriendCirclePicModelsBean> friendCirclePicModels;
        public List<FriendCircleCommentModelsBean> friendCircleCommentModels;


        public static class FriendCircleTurnModelBean implements Serializable {//帖子转发

            public String turnImg;
            public String turnUrl;
            public String turnTitle;

        }


        public static class FriendCirclePicModelsBean implements Serializable {//图片集合

            public long picId;
            public long contentId;
            public int type;
            public String picName;
            public String picUrl;
            public String picSmallUrl;
            public String insertDt;
            public String modifyDt;
            public int isValid;
        }

        public static class FriendCircleCommentModelsBean implements Serializable {//评论集合
        }

    }


}
