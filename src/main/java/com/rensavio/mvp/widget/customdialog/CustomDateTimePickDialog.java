/*
 * Fixes the date picker to type 1 and turns its five-number callback into a single Calendar.
 * setLimitTime(long, long) converts two epoch-millisecond instants into a year range and a latest
 * selectable moment.
 */
package com.rensavio.mvp.widget.customdialog;

import android.support.v4.app.DialogFragment;

import java.util.Calendar;

/**
 * 日期加时分的选择框，结果以Calendar回调
 */
public class CustomDateTimePickDialog extends CustomDatePickDialog {

	public interface OnDateTimeChangeListener {
		void onChange(DialogFragment dlg, Calendar calendar);
	}

	public CustomDateTimePickDialog() {
		setType(1);
	}

	public void setOnDateTimeChangeListener(final OnDateTimeChangeListener listener) {
		// Replaces any listener set before. Only onAllChange is called, because the type is 1.
		setOnTimeChangeListener(new OnTimeChangeListener() {
			@Override
			public void onChange(DialogFragment dialog, int year, int month, int day) {
			}

			@Override
			public void onAllChange(DialogFragment dialog, int year, int month, int day, int hour, int minute) {
				Calendar calendar = Calendar.getInstance();
				// The 1-based month goes back to Calendar's zero-based form. Seconds are zeroed,
				// but milliseconds keep the value from getInstance.
				calendar.set(year, month - 1, day, hour, minute, 0);
				listener.onChange(dialog, calendar);
			}
		});
	}

	/**
	 * 可选范围：起止时间所在年份，且不晚于结束时间
	 */
	public void setLimitTime(long start, long end) {
		Calendar startCalendar = Calendar.getInstance();
		startCalendar.setTimeInMillis(start);
		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTimeInMillis(end);
		setLimitTime(startCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.YEAR));
		setLimitCanSelectOfEndTime(endCalendar);
	}
}
