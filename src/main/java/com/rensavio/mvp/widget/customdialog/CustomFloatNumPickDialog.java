/*
 * The parent CustomPickDialog builds the view and takes the settings, while the overridden setters
 * also keep local copies of the float flag, the unit flag, the default and the listener. Once the
 * parent view exists, the number and decimal wheels are moved to the default. When the decimal
 * wheel is on, OK is answered here from the wheel texts; every other click goes to the parent.
 */
package com.rensavio.mvp.widget.customdialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privano.tnb.R;
import com.privano.ui.wheelview.WheelView;

/**
 * 带小数的数值选择框：CustomPickDialog显示小数轮，打开时停在默认值，
 * 确定时以"整数.小数"回调（滑动单位时回调unitChange）
 */
public class CustomFloatNumPickDialog extends CustomPickDialog {
	private boolean isShowFloat;
	private boolean isSlideUnit;
	/**
	 * -1 means no default, because negative defaults skip wheel positioning.
	 */
	private float defult = -1;
	private OnNumChangeListener listener;
	private WheelView wvNum, wvDecimals, wvUnit;

	@Override
	public void setFloat(boolean isShow) {
		super.setFloat(isShow);
		isShowFloat = isShow;
	}

	@Override
	public void setSlideUnit(boolean isSlideUnit) {
		super.setSlideUnit(isSlideUnit);
		this.isSlideUnit = isSlideUnit;
	}

	@Override
	public void setDefult(float defult) {
		super.setDefult(defult);
		this.defult = defult;
	}

	@Override
	public void addOnNumChangeListener(OnNumChangeListener l) {
		super.addOnNumChangeListener(l);
		listener = l;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		wvNum = (WheelView) view.findViewById(R.id.wheel_num);
		wvDecimals = (WheelView) view.findViewById(R.id.wheel_num_decimals);
		wvUnit = (WheelView) view.findViewById(R.id.wheel_unit);
		if (isShowFloat) {
			wvDecimals.setVisibility(View.VISIBLE);
		}
		if (defult >= 0) {
			select(wvNum, String.valueOf((int) defult));
			// The tenths digit is rounded from the default: 3.7 selects "3" on the number wheel
			// and "7" on the decimal wheel, since round(37.0) % 10 is 7.
			select(wvDecimals, String.valueOf(Math.round(defult * 10) % 10));
		}
		return view;
	}

	/**
	 * The wheel is left unchanged when no item text equals item, e.g. a default outside the range.
	 */
	private static void select(WheelView wheel, String item) {
		for (int i = 0; i < wheel.getAdapter().getItemsCount(); i++) {
			if (item.equals(wheel.getAdapter().getItem(i))) {
				wheel.setCurrentItem(i);
				return;
			}
		}
	}

	private static String current(WheelView wheel) {
		return wheel.getAdapter().getItem(wheel.getCurrentItem());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok && isShowFloat) {
			// The value is built from the two wheel texts, e.g. "5" and "3" give 5.3.
			float num = Float.parseFloat(current(wvNum) + "." + current(wvDecimals));
			if (listener != null) {
				if (isSlideUnit && wvUnit.getAdapter() != null) {
					listener.unitChange(this, num, current(wvUnit));
				} else {
					listener.onChange(this, num);
				}
			}
			dismiss();
		} else {
			// Without decimals the parent handles OK, and Cancel always goes to the parent.
			super.onClick(v);
		}
	}
}
