/*
 * Spells small non-negative integers with Chinese numerals.
 */
package com.tool;

public class NumberFormat {
	private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

	/**
	 * 0..99 写成汉字, 如 1 -> 一, 12 -> 十二, 20 -> 二十
	 */
	public static String foematInteger(int n) {
		if (n < 10) {
			return DIGITS[n];
		}
		// A tens digit of 1 is left out and a units digit of 0 is omitted, so 35 gives 三十五 and 10
		// gives 十.
		return (n / 10 == 1 ? "" : DIGITS[n / 10]) + "十" + (n % 10 == 0 ? "" : DIGITS[n % 10]);
	}
}
