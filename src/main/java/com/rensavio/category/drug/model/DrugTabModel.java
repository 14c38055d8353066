/*
 * Paged drug-list response. It holds code, msg and success, a Pager with row and page bounds, and
 * Rows. Each row has a drug's name, pinyin, initials, clinical text fields, ids and depot flag.
 */
package com.rensavio.category.drug.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DrugTabModel implements Serializable{

	public String code;
	/**
	 * currentPage : 1
	 * endRow : 0
	 * firstPage : true
	 * getCount : true
	 * lastPage : true
	 * pageSize : 10
	 * startRow : 0
	 * totalPages : 1
	 * totalRows : 1
	 */

	public Pager pager;
	public String msg;
	public boolean success;
	public ArrayList<Rows> rows;
	public static class Pager implements Serializable{
		public int currentPage;
		public int endRow;
		public boolean firstPage;
		public boolean getCount;
		public boolean lastPage;
		public int pageSize;
		public int startRow;
		public int totalPages;
		/**
		 * pageSize caps the rows on one page, and totalRows counts matches across all pages.
		 */
		public int totalRows;
	}

	public static class Rows implements Serializable{

		/**
		 * adverseReactions : 11
		 * contraindications : 11
		 * description : 11
		 * dose : 11
		 * drugName : 1
		 * drugUsage : 1
		 * id : 22
		 * isMyDepot : 11
		 * memberId : 11
		 * precautions : 1`
		 * sideEffect : 1
		 * type : 1
		 * unit : 1
		 */

		public String initials;
		public String pinyin;
		public String adverseReactions;
		public String contraindications;
		public String description;
		public String dose;
		public String drugName;
		public String drugUsage;
		public long id;
		public int isMyDepot;
		/**
		 * memberId is a long here, while the history and search models in this package keep it as
		 * a String.
		 */
		public long memberId;
		public String precautions;
		public String sideEffect;
		public int type;
		public String unit;
	}


}
