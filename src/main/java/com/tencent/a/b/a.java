/*
 * Checks a code against an input string. Both must first pass i.a and i.b. Then code positions 4,
 * 7, 12, 14, 19, 21 and 26, plus positions 0 and 1, must equal entries of i.a picked by values
 * derived from imei. Finally, positions 27 and 28 must match a check computed over the code's
 * first 27 characters.
 */
package com.tencent.a.b;

public final class a {
	private static a a_3 = null;

	private a() {
	}

	public static synchronized a a() {
		if (a_3 == null)
			a_3 = new a();
		return a_3;
	}

	/**
	 * 判断是否通过校验
	 * 
	 * @param imei
	 *            待校验的串
	 * @param code
	 *            校验码
	 * @return 通过校验返回true
	 */
	public final boolean a(String imei, String code) {
		if (!i.a(imei)) {
			return false;
		}
		if (!i.b(code)) {
			return false;
		}
		/*
		 * 4 7 12 14 19 21 26
		 */
		int k = 0;
		boolean flg = new Object() {
			public boolean a(String p1, String p2) {
				int pos = 0;
				int j = 0;
				int k = 0;

				for (pos = 0; pos < p1.length(); ++pos)
					j += i.a(p1.charAt(pos));

				// Because + binds tighter than ^, this is j ^ (length * 129); for length 15 it
				// gives j ^ 1935.
				k = j ^ p1.length() + (p1.length() << 7);

				int l = (k * 9 + 10) / 3 + 36 & 0x1F;

				if (p2.charAt(4) != i.a.charAt(l))
					return false;

				l = (k * 5 + 11) / 5 & 0x1F;

				if (p2.charAt(7) != i.a.charAt(l))
					return false;

				// Shifting before the mask leaves only 0, 8, 16 or 24 as the index.
				l = (k + 10) / 3 << 3 & 0x1F;

				if (p2.charAt(12) != i.a.charAt(l))
					return false;

				l = (k * 3 + 19) / 9 & 0x1F;

				if (p2.charAt(14) != i.a.charAt(l))
					return false;

				l = (k * 3 + 39) / 8 & 0x1F;

				if (p2.charAt(19) != i.a.charAt(l))
					return false;

				l = (k / 23 + 67) / 7 & 0x1F;

				if (p2.charAt(21) != i.a.charAt(l))
					return false;

				l = ((k + 23) / 6 + 3) * 7 & 0x1F;

				if (p2.charAt(26) != i.a.charAt(l))
					return false;

				k = 0;

				for (pos = 0; pos < p1.length(); ++pos) {
					k = i.b[0xFF & (k ^ i.a(p1.charAt(pos)))] ^ (k >> 8 & 0xFF);
				}

				if (p2.charAt(0) != i.a.charAt(k & 0x1F))
					return false;

				if (p2.charAt(1) != i.a.charAt(k >> 5 & 0x1F))
					return false;

				return true;
			}
		}.a(imei, code);
		if (!flg) {
			return false;
		}
		// Runs the same table loop again over code positions 0 to 26, starting from zero.
		for (int pos = 0; pos < 27; pos++) {
			k = i.b[255 & (k ^ i.a(code.charAt(pos)))] ^ k >> 8 & 255;
		}
		if (code.charAt(27) != i.a.charAt(31 & k)
				|| code.charAt(28) != i.a.charAt(31 & k >> 5)) {
			return false;
		}
		return true;

	}
}
