/*
 * Serializable holder for one drug reminder: member, drug name and number, unit, remark and time,
 * all as strings.
 */
package com.rensavio.category.drug.model;

import java.io.Serializable;

public class AlarmTime implements Serializable{

	public String memberId;
	public String drug_name;
	public String remark;
	public String time;
	public String drug_number;
	public String unit;
	public String memName;
	/** 该药品是否已添加入库  1：入库 0：没有入库 */
	public int isDrugAdd;
}
