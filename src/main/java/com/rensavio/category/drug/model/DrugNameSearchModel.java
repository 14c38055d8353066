package com.rensavio.category.drug.model;

import java.io.Serializable;
import java.util.List;

public class DrugNameSearchModel implements Serializable{

	public List<RowsBean> rows;
	public PagerBean pager;

	/**
	 * Sample: 18 rows at 10 per page give 2 pages. endRow equals totalRows here, not a zero-based
	 * last index.
	 */
	public static class PagerBean {
		/**
		 * getCount : true
		 * pageSize : 10
		 * startRow : 0
		 * endRow : 18
		 * totalPages : 2
		 * firstPage : true
		 * lastPage : false
		 * totalRows : 18
		 * currentPage : 1
		 */

		public boolean getCount;
		public int pageSize;
		public int startRow;
		public int endRow;
		public int totalPages;
		public boolean firstPage;
		public boolean lastPage;
		public int totalRows;
		public int currentPage;
	}

	/**
	 * One drug row. isMyDepot 1 means the drug is already in the user's own list. memberId is a
	 * String here but long in DrugTabModel.Rows.
	 */
	public static class RowsBean implements Serializable{

		/**
		 * adverseReactions : 文档内容缺失
		 * contraindications : 文档内容缺失
		 * description : 现有研究显示，黑骨藤糖浆治疗糖尿病不确定。
		 * dose : 口服、成人一次30-40毫升，一日3次，一个月为一疗程，有效后一日2次，连服3-6个月为一疗程，用量、用法暂按参考资料。
		 * drugUsage : 疗糖尿病等
		 * id : 9
		 * isMyDepot : 1
		 * memberId : 539
		 * precautions : 1、无黑骨藤林区不能用。2、本药有微毒，慎用，一次用量不能过大（最大不能超过50毫升），连服不宜超过半月（一疗程），出现不良反应应立即停服，并采取急救措施。3、儿童、哺乳妇女、心、肾患者忌服。
		 * sideEffect : 文档内容缺失
		 * type : 0
		 */
		public String initials;
		public String pinyin;
		public String unit;

		public String adverseReactions;
		public String contraindications;
		/**
		 * drugName : 治疗糖尿病
		 * drugUsage : 文档暂无记载
		 */

		public String description;
		public String dose;
		public String drugName;
		public String drugUsage;
		public long id;
		public int isMyDepot;
		public String memberId;
		public String precautions;
		public String sideEffect;
		public int type;

	}





}
