/*
 * Plain record of share content: address, title, image, text, platform, remark.
 */
package com.rensavio.assess.web;

public class VoucherShareModel {
    public String shareAddr;
    public String shareTitle;
    public String shareImg;
    public String shareContent;
    public String platForm;
    public String remark;
}
