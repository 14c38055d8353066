/*
 * Closes any Closeable, skipping null and swallowing every exception that close throws.
 */
package com.privano.util;

import java.io.Closeable;

public class IoUtils {

	/** Closes quietly; null is allowed. */
	public static void close(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (Exception e) {
		}
	}
}
