/*
 * Serializable wrapper around one ObjBean result. ObjBean carries show text, a type code, a folder
 * id and three nested beans: red-packet sharing data, an activity link and a wiki article whose
 * subMap lists child entries.
 */
package com.rensavio.category.diet.model;

import java.io.Serializable;
import java.util.List;

public class DietEditResultInfor  implements Serializable {

    public ObjBean obj;

    public static class ObjBean {

        public String showText;
        public RedInfoBean redInfo;
        public int type;
        public ActivityInfoBean activityInfo;
        public long folderId;
        public WikiModelBean wikiModel;

        /**
         * Sharing fields for a red packet; star_num and money are held as strings, not numbers.
         */
        public static class RedInfoBean {

            public String share_url;
            public String getRedMsg;
            public String share_title;
            public String share_info;
            public String star_num;
            public String share_pic;
            public String notisMsg;
            public String money;
        }

        public static class ActivityInfoBean {

            public String pic;
            public String turn_type;
            public String title;
            public String turn_url;
        }

        /**
         * Wiki article summary; isCollect is a String here, while isValid, clickNum, sort and the
         * ids are ints.
         */
        public static class WikiModelBean {

            public String imgUrl;
            public String insertDt;
            public String digest;
            public String title;
            public int id;
            public String hasNode;
            public String url;
            public int dayDiff;
            public int subNum;
            public int sort;
            public int parentId;
            public String isCollect;
            public int isValid;
            public int clickNum;
            /**
             * Child entries of the article, each with its own title, id, url and digest.
             */
            public List<SubMapBean> subMap;

            public static class SubMapBean {

                public String title;
                public int id;
                public String url;
                public String digest;
            }
        }
    }
}
