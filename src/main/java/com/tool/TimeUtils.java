/*
 * Date helpers built on SimpleDateFormat with the default locale and time zone.
 */
package com.tool;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	public static String getCurDateStr(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * end - start 的天数 (yyyy-MM-dd, 前后空格可有); 日期不全时为0
	 */
	public static int daysBetween(String start, String end) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			long s = sdf.parse(start.trim()).getTime();
			long e = sdf.parse(end.trim()).getTime();
			// Rounding absorbs an hour gained or lost at a daylight-saving change. A start on the
			// 1st and an end on the 5th of a month gives 4, and an end before the start gives a
			// negative count.
			return (int) Math.round((e - s) / (24 * 3600 * 1000d));
		} catch (Exception ex) {
			return 0;
		}
	}
}
