/*
 * Rebuilds the text an edit would produce and lets the edit through only if that text parses as an
 * int within the constructor's bounds.
 */
package com.tool;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only if the resulting text is a whole number in [min, max].
 */
public class InputFilterMinMax implements InputFilter {
	private int min, max;

	public InputFilterMinMax(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Splices source[start, end) into dest in place of dest[dstart, dend); e.g. typing "5"
		// after "1" with bounds 1 to 10 gives "15", so "" is returned and the keystroke is
		// dropped.
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		if (result.length() == 0) {
			// Empty text is accepted so the field can always be cleared.
			return null;
		}
		try {
			int value = Integer.parseInt(result);
			if (value >= min && value <= max) {
				return null;
			}
		} catch (NumberFormatException e) {
		}
		return "";
	}
}
