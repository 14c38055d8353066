/*
 * Static helpers that configure a pick dialog the caller already has and bridge its callbacks to
 * small result interfaces. Neither helper shows the dialog.
 */
package com.rensavio.mvp.widget.customdialog;

import android.support.v4.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

public class CustomFloatNunPick {

	public interface IFloatNumPick {
		void onResult(DialogFragment dialog, float result);
	}

	public interface newIFloatNumPick {
		void onResult(DialogFragment dialog, float result, int index);
	}

	/**
	 * 配置带小数的数值选择框（min~max），units不为空时可滑动选择单位。调用后再显示对话框
	 */
	public static void floatNumPick(CustomFloatNumPickDialog dialog, int min, int max, String unit, float defult,
			String title, boolean isFloat, ArrayList<String> units, final IFloatNumPick listener) {
		dialog.setTitle(title);
		dialog.setUnit(unit);
		dialog.setLimitNum(min, max);
		dialog.setDefult(defult);
		dialog.setFloat(isFloat);
		if (units != null) {
			dialog.setSlideUnit(true);
			dialog.setUnits(units);
		}
		// The unit is dropped: a change made while sliding the unit reports only the number, the
		// same as a plain change.
		dialog.addOnNumChangeListener(new CustomPickDialog.OnNumChangeListener() {
			@Override
			public void onChange(DialogFragment dialog, float num) {
				listener.onResult(dialog, num);
			}

			@Override
			public void unitChange(DialogFragment dialog, float num, String unit) {
				listener.onResult(dialog, num);
			}
		});
	}

	/**
	 * 配置整数选择框：startValue~endValue，默认停在defaultValue，回调数值及其序号
	 */
	public static void floatNumPick2(CustomPickDialog dialog, String title, int startValue, int endValue,
			int defaultValue, String unit, final newIFloatNumPick listener) {
		List<String> texts = new ArrayList<String>();
		// The bounds are inclusive. An endValue below startValue leaves the list empty.
		for (int i = startValue; i <= endValue; i++) {
			texts.add(String.valueOf(i));
		}
		dialog.setUnit(unit);
		// The default becomes a list position and is clamped. For example, a range of 40 to 200
		// with a default of 250 gives index 160, the value 200.
		int index = Math.max(0, Math.min(defaultValue - startValue, texts.size() - 1));
		CustomTextPick.textPick(dialog, title, texts, index, new CustomTextPick.IFTextPick() {
			@Override
			public void onResult(DialogFragment dialog, String result, int postion) {
				// Every item is a whole number, so the result is a value such as 65.0. postion is
				// its index in the list.
				listener.onResult(dialog, Float.parseFloat(result), postion);
			}
		});
	}
}
