package com.rensavio.record.model;

import java.io.Serializable;

public class Reason implements Serializable { 

		private static final long serialVersionUID = 1415199215L;
		/**
		 * 图标地址
		 */
		public String icon;
		/**
		 * 选中选项
		 */
		public String option;
		/**
		 * 显示信息
		 */
		public String msg;
		/**
		 * Whether the user chose this reason; false when the reply leaves it out. toString does not print it.
		 */
		public boolean isSelected;
		@Override
		public String toString() {
			return "Reason [icon = " + icon + ", option = " + option + ", msg = " + msg + "]";
		}
}
