/*
 * Rounds a double half-up to the given number of decimals through BigDecimal.
 */
package com.tool;

import java.math.BigDecimal;

public class Utils {

	/**
	 * 四舍五入保留 decimals 位小数
	 */
	public static double remain(double value, int decimals) {
		return BigDecimal.valueOf(value).setScale(decimals, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
