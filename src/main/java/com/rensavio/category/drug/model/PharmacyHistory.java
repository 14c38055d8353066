/*
 * Paged medication-history response. Its Pager fields all arrive as strings, and its Row records
 * each hold one drug-reminder entry. An entry has the schedule (remindTime, remindStart,
 * remindEnd), dose and quantity, member fields and status flags. DrugHistoryAdapter shows each
 * Row's drugName and the first ten characters of its insertDt.
 */
package com.rensavio.category.drug.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PharmacyHistory implements Serializable{

	/**
	 * rows : [{"id":1,"onOff":1,"insertDt":"2017-07-30 23:33:58","drugDepotId":1,"remindTime":"07:00,15:00,week:2,4,6:2017-10-01","userId":"0","type":0,"dose":"1","drugName":"101","drugNumber":"2","unit":"单位：粒","remindEnd":"2017-10-01","origin":"2","memberId":"373","remindType":0,"isValid":1,"remark":"备注","memberName":"奥特曼","remindStart":"2017-07-01"},{"id":2,"onOff":0,"insertDt":"2017-07-31 00:00:01","drugDepotId":2,"remindTime":"07:00,15:00,week:2,4,6:2017-10-01","userId":"1701","type":0,"dose":"11","drugName":"202","drugNumber":"22","unit":"单位：粒","remindEnd":"2017-10-01","origin":"2","memberId":"373","remindType":1,"isValid":3,"remark":"备注","memberName":"奥特曼","remindStart":"2017-07-01"},{"id":3,"onOff":0,"insertDt":"2017-07-31 00:04:24","drugDepotId":3,"remindTime":"09:00,week:2,4,6:2017-10-01","userId":"1701","type":0,"dose":"1","drugName":"101","drugNumber":"2","unit":"单位：粒","remindEnd":"2017-10-01","origin":"1","memberId":"373","remindType":2,"isValid":2,"remark":"","memberName":"奥特曼","remindStart":"2017-07-01"},{"id":4,"onOff":0,"insertDt":"2017-07-31 00:05:05","drugDepotId":4,"remindTime":"07:00,09:00,week:2,4,6:2017-10-01","userId":"1701","type":0,"dose":"22","drugName":"202","drugNumber":"22","unit":"单位：粒","remindEnd":"2017-10-01","origin":"1","memberId":"373","remindType":2,"isValid":2,"remark":"备注","memberName":"奥特曼","remindStart":"2017-07-01"},{"id":5,"onOff":0,"insertDt":"2017-07-31 00:05:14","drugDepotId":5,"remindTime":"07:00,09:00,week:2,4,6:2017-10-01","userId":"1701","type":0,"dose":"22","drugName":"202","drugNumber":"22","unit":"单位：粒","remindEnd":"2017-10-01","origin":"1","memberId":"373","remindType":2,"isValid":2,"remark":"备注","memberName":"奥特曼","remindStart":"2017-07-01"},{"id":6,"onOff":0,"insertDt":"2017-07-31 00:05:26","drugDepotId":6,"remindTime":"07:00,09:00,week:2,4,6:2017-10-01","userId":"1701","type":0,"dose":"22","drugName":"202","drugNumber":"22","unit":"单位：粒","remindEnd":"2017-10-01","origin":"1","memberId":"373","remindType":2,"isValid":2,"remark":"备注","memberName":"奥特曼","remindStart":"2017-07-01"}]
	 * pager : {"getCount":true,"pageSize":"10","startRow":"0","endRow":"6","firstPage":"true","lastPage":"true","totalRows":"6","totalPages":"0","currentPage":"1"}
	 */

	public Pager pager;
	public ArrayList<Row> rows;

	/**
	 * Every field is a String here, unlike the Pager in DrugTabModel, so "10" must be parsed
	 * before any arithmetic.
	 */
	public static class Pager implements Serializable{
		/**
		 * getCount : true
		 * pageSize : 10
		 * startRow : 0
		 * endRow : 6
		 * firstPage : true
		 * lastPage : true
		 * totalRows : 6
		 * totalPages : 0
		 * currentPage : 1
		 */

		public String getCount;
		public String pageSize;
		public String startRow;
		public String endRow;
		public String firstPage;
		public String lastPage;
		public String totalRows;
		public String totalPages;
		public String currentPage;
	}

	public static class Row implements Serializable {
		/**
		 * id : 1
		 * onOff : 1
		 * insertDt : 2017-07-30 23:33:58
		 * drugDepotId : 1
		 * remindTime : 07:00,15:00,week:2,4,6:2017-10-01
		 * userId : 0
		 * type : 0
		 * dose : 1
		 * drugName : 101
		 * drugNumber : 2
		 * unit : 单位：粒
		 * remindEnd : 2017-10-01
		 * origin : 2
		 * memberId : 373
		 * remindType : 0
		 * isValid : 1
		 * remark : 备注
		 * memberName : 奥特曼
		 * remindStart : 2017-07-01
		 */

		public long id;//用药记录id
		public int onOff;//是否开启
		/**
		 * Full timestamp. The adapter cuts it to the date, so 2017-07-30 23:33:58 becomes
		 * 2017-07-30.
		 */
		public String insertDt;
		public long drugDepotId;
		/**
		 * The slot times come first, then "week:" and the day numbers, then a colon and a date, as
		 * in 07:00,15:00,week:2,4,6:2017-10-01. This is the layout PharmacyMrg parses for
		 * PharmacyHome.DrugsRecords, where the day list is the text between "week:" and the next
		 * colon.
		 */
		public String remindTime;
		public String userId;
		public int type;//药品来源 0：普通
		public String dose;
		public String drugName;
		/**
		 * Kept as a string; the unit label is held separately in unit.
		 */
		public String drugNumber;//数量
		public String unit;//计量单位
		/**
		 * In the sample, this equals the date after the last colon of remindTime.
		 */
		public String remindEnd;//结束提醒日期
		public String origin;//用药记录查询类型（默认1.查历史2.查全部3.查今天）
		public String memberId;
		public int remindType;//提醒类型:0原始态1无归档2手动归档（未结束的）
		/**
		 * Takes values beyond 0 and 1 (1, 2 and 3 appear in the sample), so it is not a plain
		 * flag.
		 */
		public int isValid;//是否有效
		public String remark;//备注
		public String memberName;
		public String remindStart;//开始时间

	}
}
