/*
 * Carries the same string fields as RedPacketModel.ObjBean, minus money_package, held flat rather
 * than inside an obj wrapper.
 */
package com.rensavio.trj.dietcircles.model;

import java.io.Serializable;

public class ShareRedPackage implements Serializable {

    public String star_num;
    public String getRedMsg;
    public String share_url;
    public String share_title;
    public String share_info;
    public String notisMsg;
    public String money;
    public String share_pic;
}
