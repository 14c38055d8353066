package com.rensavio.category.drug.model;

import java.io.Serializable;
import java.util.List;

public class SearchDrugModel implements Serializable{

	public List<RowsBean> rows;
	public PagerBean pager;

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
		/**
		 * Same paging shape as DrugNameSearchModel.PagerBean: 18 rows at 10 per page give 2 pages.
		 */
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
	 * Has no numeric id; searchDrugId is a String. description may contain HTML tags, as the
	 * sample shows.
	 */
	public static class RowsBean implements Serializable{

		/**
		 * searchDrugId : 2525
		 * adverseReactions : 文档内容缺失
		 * businessName : 协和发酵麒麟(成都)生物制药有限公司
		 * manufacturer : null
		 * sideEffect : 文档内容缺失
		 * drugUsage : 非胰岛素类的降糖药临床上用于单纯饮食疗法和运动疗法尚不能维持正常血糖水平的2型糖尿病患者。因非胰岛素药不可替代胰岛素，故1型糖尿病患者、需要胰岛素治疗的妊娠糖尿病患者及出现糖尿病急性代谢并发症的患者应首选胰岛素。
		 * description : <p>本品为α－葡萄糖苷酶抑制剂，在小肠上皮抑制α－葡萄糖苷酶，<br>延迟餐后血糖的上升，从而有效地降低餐后高血糖。<br>与刺激胰岛素分泌的降血糖药合用时，可使血糖和胰岛素分泌更趋<br>稳定。</p><p>本品主要用于饮食控制或饮食加用其他药物仍不能满足要求的轻<br>症2型糖尿病患者。</p>
		 * drugName : 阿卡波糖
		 */

		public String searchDrugId;

		public String adverseReactions;
		public String businessName;
		public String description;
		public String drugName;
		public String drugUsage;
		public String manufacturer;
		public String sideEffect;



	}
}
