/*
 * Search-page response whose obj carries two lists: the member's past drug searches and popular
 * searches. The two item classes have identical fields. Each item identifies its search entry
 * (searchId) and the searched drug (searchDrugId), and carries the drug's names, manufacturer and
 * clinical text.
 */
package com.rensavio.category.drug.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HistoryAndHotSearch implements Serializable{

	public Obj obj;

	public static class Obj implements Serializable{

		/**
		 * Searches recorded for the member.
		 */
		public ArrayList<HistoryModels> historyModels;
		/**
		 * Popular searches.
		 */
		public ArrayList<HotModels> hotModels;

	}

	public static class HistoryModels implements Serializable{

		/**
		 * searchId : 19
		 * drugName : 泰诺
		 * searchDrugId : 1
		 * memberId : 373
		 * insertDt : 2017-08-23 14:53:11
		 * modifyDt : null
		 * isValid : 1
		 * businessName : 约翰逊-麦克尼尔/美国
		 * adverseReactions : 对本药过敏患者可能发生过敏反应
		 * manufacturer : Cilag AG（健而有限公司，恩达马公司（原强生）/瑞士）
		 * sideEffect : 本品不良反应较少，偶可致恶心，大剂量时可有呼吸困难、出汗、头昏、眩晕，肝、肾功能损伤，血小板减少，粒细胞减少或缺乏、股静脉血栓等。
		 * drugUsage : 黄连解毒汤组成及作用阳性药：苯妥英钠。作为实验性癫痫阳性药，本品有广泛的抗惊厥作用，能防止强直性阵挛发作又能阻抑外界因素所引起的运动元末梢的过度活动。目前本品对肾、肝有潜在毒性，治疗量时应定期检查血尿常规、白细胞分类、肝功能和血清电解质。
		 */
		public String adverseReactions;
		public String businessName;
		public String drugName;
		public String drugUsage;
		/**
		 * Text in yyyy-MM-dd HH:mm:ss form, as in the sample above.
		 */
		public String insertDt;
		public int isValid;
		public String manufacturer;
		public String memberId;
		/**
		 * May be null, as the sample shows.
		 */
		public String modifyDt;
		/**
		 * Ids arrive as strings, so parse them before any numeric comparison.
		 */
		public String searchDrugId;
		public String searchId;
		public String sideEffect;
	}

	public static class HotModels implements Serializable{

		/**
		 * searchId : 37
		 * drugName : 格列美脲
		 * searchDrugId : 37352
		 * memberId : 0
		 * insertDt : 2017-08-23 15:06:20
		 * modifyDt : null
		 * isValid : 1
		 * businessName : 拜耳医药保健有限公司
		 * adverseReactions : 1.上市以来不良反应文档内容缺失
		 * manufacturer :
		 * sideEffect : 服用剂量较大可表现为轻度胃肠反应，出现食欲缺乏、便秘、腹泻以及恶心，早期症状有恶心、头痛、腹痛、昏睡或乏力，需暂停服药。皮肤反应：皮疹、红斑、荨麻疹等。血液反应：可表现为粒细胞减少，血小板减少，溶血性贫血，中断服药常可恢复。极少数患者可发生转氨酶升高、血清胆红素升高、胆汁淤积、自身免疫反应。出现上述症状需立即停止用药。
		 * drugUsage : 格列美脲在体内不累积，多从尿排泄，存在胆道代谢且具有低效率释胰岛素的特征，患者一般不需要调整药量。
		 */
		public String adverseReactions;
		public String businessName;
		public String drugName;
		public String drugUsage;
		public String insertDt;
		public int isValid;
		public String manufacturer;
		public String memberId;
		public String modifyDt;
		public String searchDrugId;
		public String searchId;
		public String sideEffect;
	}
}
