/*
 * Plain public-field holder for an order and its line items in list; nothing here computes or
 * checks values, so callers fill and read the fields directly.
 */
package com.rensavio.doctor.pay;

import java.util.ArrayList;

public class OrderInfo {
	public int type;
	public String orderId;
	public String orderNum;
	public String payMoney;
	public String orderType;
	public int payStatus;
	public String userName;
	public String mobile;
	public String address;
	public String insertDt;
	public String logisticsNum;
	public String logisticsFirmName;//快递公司
	public int totalNum;//总条目数
	public String packageRemark;
	public ArrayList<OrderItemInfo> list;
}
