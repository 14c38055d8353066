/*
 * Converts between epoch milliseconds and date text with SimpleDateFormat patterns in the default
 * time zone and locale. Each call builds its own formatter, so calls share no state and may run on
 * any thread.
 */
package com.privano.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date text helpers in the device's time zone.
 */
public class TimeUtil {

	/**
	 * 毫秒数按格式转为时间文字
	 */
	public static String fomateTime(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/**
	 * 把一种格式的时间文字转为另一种格式
	 */
	public static String fomateTime(String fromPattern, String toPattern, String value) throws ParseException {
		return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(value));
	}

	/**
	 * 毫秒数文字按格式转为时间文字; 不是数字时原样返回
	 */
	public static String fomateTime(String millis, String pattern) {
		try {
			// trim allows surrounding spaces; any failure, including null or non-numeric input,
			// returns the argument unchanged.
			return fomateTime(Long.parseLong(millis.trim()), pattern);
		} catch (Exception e) {
			return millis;
		}
	}

	/**
	 * 把指定格式的String日期 转为 UTC毫秒数
	 */
	public static long getUTC(String date, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(date).getTime();
	}
}
