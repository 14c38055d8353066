package com.rensavio.doctor.pay;

/**
 * One line item of an order; money kept as text.
 */
public class OrderItemInfo {
	public String packageUrl;//图片url
	public String packageName;//名称
	public String packagecode;//内容
	public String money;
	public int num;//数量
}
