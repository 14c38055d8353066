/*
 * Holds the app's custom push permission name as a constant for code that references it.
 */
package com.privano.tnb;

public final class Manifest {
	public static final class permission{
		public static final String MIPUSH_RECEIVE = "com.privano.tnb.permission.MIPUSH_RECEIVE";
	}
}
