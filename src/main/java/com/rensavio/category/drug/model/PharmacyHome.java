package com.rensavio.category.drug.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PharmacyHome implements Serializable {

	public String informationUrl;//拼接到文章详情页不带Token的路径

	public ArrayList<DrugsRecords> drugsRecords;

	/**
	 * RemindOption puts the AlarmInfo holding this record into a Bundle via putSerializable, so it
	 * must stay Serializable.
	 */
	public static class DrugsRecords implements Serializable{

		public static final int TYPE_ONE_WEEK = 0;//安每周规则
		public static final int TYPE_TWO_WEEK = 1;//安每隔一天规则
		public static final int TYPE_ONE_MONTH = 2;//安每月规则
		public static final int TYPE_CUSTOM = 3;//自定义：安1.5天、2天、3天规则，注意自定义规则与自定义开始时间不同

		/**
		 * id : 1
		 * onOff : 1
		 * insertDt : 2017-07-30 23:33:58
		 * drugDepotId : 1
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
		public String remindTime;//格式：07:00,13:00,week:1,2,3:
		/**
		 * Set locally by optPharmacyData. Long.MAX_VALUE means no upcoming reminder.
		 */
		public long lastTime;//最近一次提醒的时间（毫秒）
		public long id;//用药记录id
		/**
		 * Only 1 gets alarms in createAlarms, and higher values sort first.
		 */
		public int onOff;//是否提醒
		public String insertDt;
		public long drugDepotId;//药品库id
		public String dose;//用法用量
		public String drugName;//药品名称
		public String drugNumber;//例如几片，显示没有单位。我们显示drugNumber+unit
		public String unit;
		public String remindEnd;//提醒的最后一天
		public String origin;//4:掌控糖尿病(默认)6:安电子(药盒)7:安电子 8:星期用药 (安)9:胰岛素
		public String memberId;
		public int remindType;//0原始态1无归档2手动归档
		public int isValid;//是否有效
		public String remark;//备注
		public String memberName;
		public String remindStart;//提醒的开始时间
		public int type;//药品来源 0：普通（药品库） 1:复方（药品库）2百科药品（百科）3:自定义复方
		public String userId;//用户id
	}
}
