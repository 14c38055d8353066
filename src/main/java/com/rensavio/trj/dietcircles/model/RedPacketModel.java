/*
 * Wraps one red-packet result in obj: message texts, star count and money strings, an int
 * money_package, and share_ fields for a title, text, url and picture.
 */
package com.rensavio.trj.dietcircles.model;

import java.io.Serializable;

public class RedPacketModel implements Serializable {

    public ObjBean obj;

    public static class ObjBean {

        public String star_num;
        public String getRedMsg;
        public int money_package;
        public String share_url;
        public String share_title;
        public String share_info;
        public String notisMsg;
        public String money;
        public String share_pic;
    }
}
