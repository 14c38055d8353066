package com.rensavio.category.drug.model;

import java.io.Serializable;

public class DrugInstructionModel implements Serializable{
	/**
	 * Only obj is mapped. All of its fields are strings except isValid, isOtc and type.
	 */
	public ObjBean obj;

	/**
	 * drugType and type share one label: drugType is text and type is numeric.
	 */
	public static class ObjBean {
		//id
		public String id;
		//拼音
		public String pinyin;
		//首字母
		public String initials;
		//备案号
		public String approveNum;
		//药品名称
		public String drugName;
		//商标名称
		public String businessName;
		//剂型
		public String pack;
		//性味
		public String traits;
		//功效
		public String drugUsage;
		//用法用量
		public String dose;
		//主要成分
		public String compositions;
		//药效
		public String sideEffect;
		//禁忌
		public String contraindications;
		//注意事项
		public String precautions;
		//不良反应
		public String adverseReactions;
		//相互作用
		public String interactions;
		//有效期
		public String validity;
		//保存
		public String keep;
		//执行标准
		public String standard;
		//生产日期
		public String modifyDt;
		//批准日期
		public String drugModifyDt;
		//计量单位
		public String unit;
		//规格
		public String specifications;
		//生产企业
		public String manufacturer;
		//插入时间
		public String insertDt;
		//是否有效
		public int isValid;
		//药品性质
		public int isOtc;
		//药品类型
		public String drugType;
		//药品类型
		public int type;
	}
}
