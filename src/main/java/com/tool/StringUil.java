/*
 * Turns null into an empty string for text shown in views.
 */
package com.tool;

public class StringUil {

	/**
	 * null 显示为空串
	 */
	public static String SJudge(String s) {
		return s == null ? "" : s;
	}
}
