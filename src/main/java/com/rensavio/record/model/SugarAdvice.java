/*
 * Serializable pairing of a numeric blood-sugar status with its advice text, held in a reading's
 * sugarAdvice field.
 */
package com.rensavio.record.model;

import java.io.Serializable;

public class SugarAdvice implements Serializable { 

		private static final long serialVersionUID = 1856350078L;
		/**
		 * 血糖状态
		 */
		public long sugarStatus;
		/**
		 * 建议
		 */
		public String sugarAdivce;
		@Override
		public String toString() {
			return "SugarAdvice [sugarStatus = " + sugarStatus + ", sugarAdivce = " + sugarAdivce + "]";
		}
	}
