/*
 * Hashes the string's UTF-8 bytes with MD5 and returns 32 lowercase hex characters.
 */
package com.privano.util;

import java.security.MessageDigest;

public class MD5Util {

	/**
	 * 32位小写MD5
	 */
	public static String getMD5String(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				// b & 0xff turns the signed byte into 0..255, so -1 prints as ff rather than a
				// negative number.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
