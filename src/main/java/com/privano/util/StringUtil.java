/*
 * Detects Chinese characters in text; null counts as having none.
 */
package com.privano.util;

public class StringUtil {

	/**
	 * 是否含有汉字
	 */
	public static boolean checkChinese(String s) {
		return s != null && s.matches(".*[\\u4e00-\\u9fa5].*");
	}
}
