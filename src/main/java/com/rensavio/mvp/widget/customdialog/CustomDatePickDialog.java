/*
 * Builds the wheels in onCreateView from fields set earlier, so every setter must run before the
 * dialog is shown. Wheel positions are indexes: the year is minYear plus the year index, the month
 * index is Calendar's zero-based month, and the day is the day index plus one. Any wheel change
 * calls updateDays (unless the day wheel moved) and then checkEndTime. getSelected turns the
 * positions into a Calendar, used both for that check and for the OK callback.
 */
package com.rensavio.mvp.widget.customdialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.privano.tnb.R;
import com.privano.ui.wheelview.NumericWheelAdapter;
import com.privano.ui.wheelview.OnWheelChangedListener;
import com.privano.ui.wheelview.WheelView;
import com.rensavio.mvp.common.ConfigParams;

import java.util.Calendar;

/**
 * 日期选择框：年/月/日三个轮，type 1 时再加时、分。月份从1开始。
 * type 0 确定时回调onChange(年,月,日)，type 1 回调onAllChange(年,月,日,时,分)。
 * 设置了最晚可选时间时，选中时间晚于它则确定按钮不可用
 */
public class CustomDatePickDialog extends DialogFragment implements View.OnClickListener {
	private OnTimeChangeListener listener;
	private boolean isTransParent;
	private String mTitle;
	private int mType;
	private int minYear = 1900, maxYear = 2100;
	private Calendar defaultCalendar;
	/**
	 * A null value switches off the check that disables the OK button.
	 */
	private Calendar endTime;
	private TextView btnOk;
	private WheelView wvYear, wvMonth, wvDay, wvHour, wvMinute;

	public interface OnTimeChangeListener {
		void onChange(DialogFragment dialog, int year, int month, int day);

		void onAllChange(DialogFragment dialog, int year, int month, int day, int hour, int minute);
	}

	public void setOnTimeChangeListener(OnTimeChangeListener listener) {
		this.listener = listener;
	}

	public void setTransParent(boolean isTransParent) {
		this.isTransParent = isTransParent;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	/**
	 * 0 只选日期，1 日期加时分
	 */
	public void setType(int type) {
		mType = type;
	}

	public void setLimitTime(int minYear, int maxYear) {
		this.minYear = minYear;
		this.maxYear = maxYear;
	}

	public void setLimitCanSelectOfEndTime(Calendar endTime) {
		this.endTime = endTime;
	}

	public void setDefaultTime(Calendar calendar) {
		defaultCalendar = calendar;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.Dialogs);
	}

	@Override
	public void onStart() {
		super.onStart();
		// dimAmount 0 removes the darkened backdrop behind the dialog. The dialog window exists by
		// onStart.
		if (isTransParent) {
			WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
			lp.dimAmount = 0.0f;
			getDialog().getWindow().setAttributes(lp);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_layout_date, null);
		btnOk = (TextView) view.findViewById(R.id.btn_ok);
		TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
		btnOk.setTextColor(getResources().getColor(R.color.dialog_text));
		btnCancel.setTextColor(getResources().getColor(R.color.dialog_text));
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		TextView msg = (TextView) view.findViewById(R.id.tv_msg);
		msg.setText(mTitle);
		msg.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);

		Calendar c = defaultCalendar != null ? defaultCalendar : Calendar.getInstance();
		OnWheelChangedListener changed = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A year or month change can change the month length, so the day wheel is resized
				// first and the end check then sees the adjusted day.
				if (wheel != wvDay) {
					updateDays();
				}
				checkEndTime();
			}
		};
		// The year index is the year minus minYear, e.g. 2024 with minYear 1900 is item 124.
		wvYear = initWheel(view, R.id.wheel_year, minYear, maxYear, "%d", "年", c.get(Calendar.YEAR) - minYear, changed);
		// The wheel shows 01 to 12, but its index equals the zero-based Calendar.MONTH, so item 0
		// is January.
		wvMonth = initWheel(view, R.id.wheel_month, 1, 12, "%02d", "月", c.get(Calendar.MONTH), changed);
		wvDay = initWheel(view, R.id.wheel_day, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d", "日",
				c.get(Calendar.DAY_OF_MONTH) - 1, changed);
		wvHour = initWheel(view, R.id.wheel_hour, 0, 23, "%02d", "时", c.get(Calendar.HOUR_OF_DAY), changed);
		wvMinute = initWheel(view, R.id.wheel_minute, 0, 59, "%02d", "分", c.get(Calendar.MINUTE), changed);
		// Hour and minute wheels are always built, so wvMinute is set, but they are shown only for
		// type 1. For other types getSelected ignores them.
		int timeVisible = mType == 1 ? View.VISIBLE : View.GONE;
		wvHour.setVisibility(timeVisible);
		wvMinute.setVisibility(timeVisible);
		// Run once so that a default already later than endTime opens with OK disabled.
		checkEndTime();

		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getDialog().getWindow().setGravity(Gravity.BOTTOM);
		getDialog().setCanceledOnTouchOutside(true);
		getDialog().getWindow().setWindowAnimations(R.style.DilaogAnimation);
		return view;
	}

	private WheelView initWheel(View view, int id, int min, int max, String format, String label, int current,
			OnWheelChangedListener changed) {
		WheelView wheel = (WheelView) view.findViewById(id);
		wheel.setAdapter(new NumericWheelAdapter(min, max, format));
		wheel.setLabel(label);
		wheel.setCyclic(false);
		wheel.setVisibleItems(5);
		wheel.TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics());
		wheel.ADDITIONAL_ITEM_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
				getResources().getDisplayMetrics());
		wheel.setShadowsColors(ConfigParams.SHADOWS_COLORS);
		wheel.setNeedBound(false);
		wheel.setNoSelectHeightWeight(3, 8);
		// current is clamped to 0 through max - min. For example, a default year of 1890 with min
		// 1900 gives -10, so item 0 (1900) is selected.
		wheel.setCurrentItem(Math.max(0, Math.min(current, max - min)));
		wheel.addChangingListener(changed);
		return wheel;
	}

	/**
	 * 年、月变化后按该月天数重设日轮
	 */
	private void updateDays() {
		// clear() zeroes the time fields. Day 1 keeps the date valid for any month, so
		// getActualMaximum depends only on the year and the month.
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(minYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (wvDay.getAdapter().getItemsCount() != days) {
			// Keeps the chosen day where it can: the 31st (index 30) becomes index 29, the 30th,
			// after a switch to a 30-day month.
			int day = Math.min(wvDay.getCurrentItem(), days - 1);
			wvDay.setAdapter(new NumericWheelAdapter(1, days, "%02d"));
			wvDay.setCurrentItem(day);
		}
	}

	private Calendar getSelected() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(minYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), wvDay.getCurrentItem() + 1);
		if (mType == 1) {
			c.set(Calendar.HOUR_OF_DAY, wvHour.getCurrentItem());
			c.set(Calendar.MINUTE, wvMinute.getCurrentItem());
		}
		return c;
	}

	private void checkEndTime() {
		// Returns until the last wheel exists, so no change fired during setup reads a wheel that
		// has not been built yet.
		if (endTime == null || wvMinute == null) {
			return;
		}
		// Cloned so the adjustments below never alter the caller's endTime.
		Calendar latest = (Calendar) endTime.clone();
		if (mType != 1) {
			// 只选日期时按天比较
			latest.set(Calendar.HOUR_OF_DAY, 23);
			latest.set(Calendar.MINUTE, 59);
		}
		// A selection equal to the limit keeps OK enabled; only a strictly later one disables it.
		boolean canSelect = !getSelected().after(latest);
		btnOk.setEnabled(canSelect);
		btnOk.setTextColor(canSelect ? getResources().getColor(R.color.dialog_text) : Color.GRAY);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok && listener != null) {
			Calendar c = getSelected();
			if (mType == 1) {
				// One is added to the zero-based month, so listeners receive months 1 to 12.
				listener.onAllChange(this, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
						c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
			} else {
				listener.onChange(this, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
			}
		}
		dismiss();
	}
}
