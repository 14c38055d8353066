/*
 * Serializable record of one blood-sugar reading: its value, graded level, time and notes, plus
 * nested advice and abnormality reasons. isCentre separates test-centre results from daily
 * entries, and paramLogId with batchId tie a centre result to its exam.
 */
package com.rensavio.record.model;

import java.io.Serializable;

public class EntryBlooSugarMode implements Serializable {

		/**
		 * The fixed id lets stored instances still deserialize after compatible field changes.
		 */
		private static final long serialVersionUID = 1415199215L;
		/**
		 * 血糖值
		 */
		public String value;
		/**
		 * 血糖分级等级
		 */
		public long level;
		/**
		 * 备注
		 */
		public String memo;
		/**
		 * 测量时间
		 */
		public String recordTime;
		public String studioId;
		/**
		 * 建议
		 */
		public SugarAdvice sugarAdvice;
		/**
		 * 异常原因
		 */
		public SuggerReason suggerReason;
		/*
		 * 检测中心：1, 日常记录：0
		 */
		public long isCentre;
		/*
		 *体检单Id
		 */
		public long paramLogId;
		/*
		 * 体检批次id
		 */
		public String batchId;
		/*
		 * 项目名称（血糖，体重等）
		 */
		public String paramCodeName;
		
		@Override
		public String toString() {
			// Nested objects print through their own toString, and a null one prints as "null".
			return "Body [value = " + value + ", level = " + level + ", memo = " + memo + ", recordTime = " + recordTime + ", studioId = " + studioId + ", sugarAdvice = " + sugarAdvice + ", suggerReason = " + suggerReason + ", isCentre = "+ isCentre +", paramLogId = "+ paramLogId +", batchId = "+batchId+", paramCodeName = "+ paramCodeName+"]";
		}
}
