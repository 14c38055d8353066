/*
 * Converts between text holding emoji and a form using only Basic Multilingual Plane characters.
 * replaceEmoticonText rewrites each code point above U+FFFF as a bracketed hex code. emoticonCode,
 * and emoticonText which only delegates to it, reverse that with the CODE pattern, and
 * isHaveEmoticonCode tests for any code.
 */
package com.tool;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoticons are the emoji typed on the keyboard. For sending and storing they are written as
 * codes "[e:hex code point]"; for showing, the codes are turned back into emoji.
 */
public class EmoticonUtil {
	private static final Pattern CODE = Pattern.compile("\\[e:([0-9a-f]{4,6})\\]");

	/**
	 * 表情换成编码
	 */
	public static String replaceEmoticonText(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); ) {
			int cp = text.codePointAt(i);
			// Only supplementary code points are encoded, e.g. U+1F600 becomes "[e:1f600]";
			// ordinary characters such as Chinese text are copied unchanged.
			if (Character.isSupplementaryCodePoint(cp)) {
				sb.append("[e:").append(Integer.toHexString(cp)).append(']');
			} else {
				sb.appendCodePoint(cp);
			}
			// Steps one or two chars so that a surrogate pair is consumed as one unit.
			i += Character.charCount(cp);
		}
		return sb.toString();
	}

	public static boolean isHaveEmoticonCode(String text) {
		return text != null && CODE.matcher(text).find();
	}

	/**
	 * 编码换回表情
	 */
	public static CharSequence emoticonCode(Context context, String text) {
		if (text == null) {
			return "";
		}
		Matcher m = CODE.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// The pattern allows only 4 to 6 lowercase hex digits, so parseInt cannot overflow;
			// "1f600" gives 128512.
			int cp = Integer.parseInt(m.group(1), 16);
			// A code beyond U+10FFFF, such as "ffffff", is kept as written; quoteReplacement keeps
			// '$' and '\' from being read as group references.
			m.appendReplacement(sb, Matcher.quoteReplacement(Character.isValidCodePoint(cp) ? new String(Character.toChars(cp)) : m.group()));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	public static CharSequence emoticonText(Context context, String text) {
		return emoticonCode(context, text);
	}
}
