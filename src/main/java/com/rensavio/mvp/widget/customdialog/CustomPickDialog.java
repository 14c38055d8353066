/*
 * A bottom-anchored dialog fragment that lets the user pick a value from scroll wheels and hands
 * the choice to registered listeners when OK is pressed. Setters only store configuration, so they
 * must run before the view is created, because onCreateView reads them through initDateTimePicker
 * to choose an adapter for each wheel. Both wheels' change listeners and the end of setup call
 * isCanSelect, which enables or greys the OK button against the optional min/max limits. onClick
 * reads the number wheel's current item and passes it as a float to the numeric listeners, or as
 * text plus index to the text listener.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.privano.tnb.R;
import com.privano.ui.wheelview.ArrayWheelAdapter;
import com.privano.ui.wheelview.NumericWheelAdapter;
import com.privano.ui.wheelview.OnWheelChangedListener;
import com.privano.ui.wheelview.WheelAdapter;
import com.privano.ui.wheelview.WheelView;
import com.rensavio.mvp.common.ConfigParams;

import java.util.ArrayList;
import java.util.List;

public class CustomPickDialog extends DialogFragment implements OnClickListener {
	private View btnOk;
	private View btnCancel;
	public final static int TEXT_SIZE_WHEEL = 30;
	private boolean isTransParent;
	private WheelView wv_num;
	private WheelView wv_num_decimals;
	private WheelView wv_unit;
	private OnNumChangeListener listener;
	private OnNewNumChangeListener newNumChangeListener;
	private OnTextChangeListener onTextChangeListener;
	private String unit;
	private String mTitle;
	private String[] mUnits;
	private boolean isSlideUnit;

	/**
	 * The interval field is shared with setCustomNum, so whichever of the two is called last sets
	 * the step for both custom adapters.
	 */
	public void setCustomFloat(int floatStar, int floatSize, int interval) {
		customFloat = true;
		FLOAT_STAR = floatStar;
		floatIndexSize = floatSize;
		this.interval = interval;

	}

	/**
	 * Makes the number wheel a non-cyclic CustomAdapter of size entries starting at startNum; this
	 * takes precedence over setLimitTexts in initDateTimePicker.
	 */
	public void setCustomNum(int startNum, int size, int interval) {
		customNum = true;
		START_NUM = startNum;
		numIndexSize = size;
		this.interval = interval;
	}

	private boolean isShowFloat;
	private int interval = 1;
	/**
	 * START_NUM/END_NUM feed the default NumericWheelAdapter and also serve as bounds in
	 * isCanSelect when only one limit is set.
	 */
	private int START_NUM = 0, END_NUM = 20;
	private int FLOAT_STAR = 0, FLOAT_END = 9;
	private int numIndexSize = 0;
	private int floatIndexSize = 0;
	private List<String> txtList = null;
	private float defult = -1;
	private int txtDefult = 0;
	private boolean customFloat = false;
	private boolean customNum = false;
	private boolean txtWheel = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_layout_1, null);
		btnOk = view.findViewById(R.id.btn_ok);
		btnCancel = view.findViewById(R.id.btn_cancel);
		((TextView) btnCancel).setTextColor(getResources().getColor(
				R.color.dialog_text));
		((TextView) btnOk).setTextColor(getResources().getColor(
				R.color.dialog_text));
		initDateTimePicker(view);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		// Full width, content height and bottom gravity make the dialog sit as a sheet along the
		// bottom of the screen.
		getDialog().getWindow().setLayout(
				android.view.WindowManager.LayoutParams.FILL_PARENT,
				android.view.WindowManager.LayoutParams.WRAP_CONTENT);
		getDialog().getWindow().setGravity(Gravity.BOTTOM);
		getDialog().setCanceledOnTouchOutside(true);
		getDialog().getWindow().setWindowAnimations(R.style.DilaogAnimation);
		return view;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setFloat(boolean isShow) {
		this.isShowFloat = isShow;
	}

	public void setLimitTexts(List<String> list) {
		txtWheel = true;
		txtList = list;
	}

	public void setLimitNum(int start, int end) {
		START_NUM = start;
		END_NUM = end;
	}

	/**
	 * Setting either limit turns on OK-button gating in isCanSelect; the other bound is then
	 * derived from the wheel range.
	 */
	public void setLimitCanSelectMinNum(float min) {
		LimitMinNum = true;
		MinNum = min;
	}

	public void setLimitCanSelectMaxNum(float max) {
		LimitMaxNum = true;
		MaxNum = max;
	}

	public void setDefult(float defult) {
		this.defult = defult;
	}

	public void setTextDefult(int defult) {
		this.txtDefult = defult;
	}

	public void setSlideUnit(boolean isSlideUnit) {
		this.isSlideUnit = isSlideUnit;
	}

	/**
	 * Copies the list into the array the unit wheel adapter needs; a null or empty list leaves any
	 * earlier units in place.
	 */
	public void setUnits(ArrayList<String> units) {
		if (units != null && units.size() > 0) {
			mUnits = new String[units.size()];
			for (int i = 0; i < units.size(); i++) {
				mUnits[i] = units.get(i);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		setStyle(STYLE_NORMAL, R.style.Dialogs);
	}
	@Override
	public void onStart() {
		super.onStart();
		// A dim amount of 0 removes the darkened backdrop; it is applied in onStart because the
		// dialog's window is available here.
		if (isTransParent) {
			Window dialogWindow =  getDialog().getWindow();
			android.view.WindowManager.LayoutParams lp = dialogWindow
					.getAttributes();
			lp.dimAmount = 0.0f;
			dialogWindow.setAttributes(lp);
		}
	}
	/**
	 * 是否透明
	 * @param isTransParent
	 */
	public void setTransParent(boolean isTransParent) {
		this.isTransParent = isTransParent;
	}
	private boolean LimitMinNum = false;
	private boolean LimitMaxNum = false;
	private float MinNum;
	private float MaxNum;

	/**
	 * Enables OK only when the wheels' combined value lies within [MinNum, MaxNum]; it returns
	 * early without touching the button when no limit is set or the wheels are not built yet.
	 */
	private void isCanSelect() {
		if (LimitMinNum || LimitMaxNum) {
			if (LimitMinNum && LimitMaxNum) {
			} else if (LimitMinNum) {
				// With only a minimum, the maximum becomes the top of the wheels, e.g. END_NUM 20
				// and FLOAT_END 9 give 20 + 0.9 = 20.9.
				MaxNum = END_NUM + (FLOAT_END / 10f);
			} else if (LimitMaxNum) {
				MinNum = START_NUM;
			} else {
				return;
			}
		} else {
			return;
		}
		if (wv_num == null || wv_num_decimals == null)
			return;
		// If the minimum itself lies outside the wheels' range, the button state is left as it is.
		float current = MinNum;
		if (current < START_NUM || current > MaxNum)
			return;
		// Joins the two wheels' items as text, e.g. "12" + "." + "5" parses to 12.5.
		current = Float.parseFloat(wv_num.getAdapter().getItem(
				wv_num.getCurrentItem())
				+ "."
				+ wv_num_decimals.getAdapter().getItem(
						wv_num_decimals.getCurrentItem()));

		if (current < MinNum || current > MaxNum) {
			btnOk.setEnabled(false);
			((TextView) btnOk).setTextColor(Color.GRAY);
		} else {
			btnOk.setEnabled(true);
			((TextView) btnOk).setTextColor(Color.RED);
		}
	}

	private void initDateTimePicker(View view) {
		wv_num = (WheelView) view.findViewById(R.id.wheel_num);
		wv_num_decimals = (WheelView) view.findViewById(R.id.wheel_num_decimals);
		wv_num.setCyclic(true);
		wv_num_decimals.setCyclic(true);
		wv_num.setVisibleItems(5);
		wv_num_decimals.setVisibleItems(5);

		// Converts 18sp text and 14dp extra item height to pixels for the current screen density.
		int textSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 18, getActivity().getResources()
						.getDisplayMetrics());
		int mPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 14, getActivity().getResources()
						.getDisplayMetrics());
		wv_num.TEXT_SIZE = textSize;
		wv_num_decimals.TEXT_SIZE = textSize;
		wv_num.ADDITIONAL_ITEM_HEIGHT = mPadding;
		wv_num_decimals.ADDITIONAL_ITEM_HEIGHT = mPadding;
		wv_num.setShadowsColors(ConfigParams.SHADOWS_COLORS);
		wv_num.setNeedBound(false);
		wv_num.setNoSelectHeightWeight(3, 8);
		wv_num_decimals.setNoSelectHeightWeight(3, 8);
		wv_num_decimals.setShadowsColors(ConfigParams.SHADOWS_COLORS);
		wv_num_decimals.setNeedBound(false);

		// With a sliding unit the separate unit wheel is shown; otherwise the unit string becomes
		// the number wheel's label further down.
		if (isSlideUnit) {
			wv_unit = (WheelView) view.findViewById(R.id.wheel_unit);
			wv_unit.setCyclic(false);
			wv_unit.setVisibility(View.VISIBLE);
			if (mUnits != null) {
				wv_unit.setAdapter(new ArrayWheelAdapter<String>(mUnits,
						mUnits.length));
			}
			wv_unit.setNeedBound(false);
			wv_unit.setVisibleItems(5);
			wv_unit.TEXT_SIZE = textSize;
			wv_unit.ADDITIONAL_ITEM_HEIGHT = mPadding;
			wv_unit.setShadowsColors(ConfigParams.SHADOWS_COLORS);
			wv_unit.setNoSelectHeightWeight(3, 8);
		}
		// 自定义
		if (customNum) {
			wv_num.setAdapter(new CustomAdapter(interval, numIndexSize,
					START_NUM, "%01d"));
			wv_num.setCyclic(false);
		} else {// 添加text类型
			if (txtWheel) {
				wv_num.setAdapter(new TextWheelAdapter(txtList));
				// The default index is applied right after the adapter is set, so it refers to a
				// position in txtList.
				wv_num.setCurrentItem(txtDefult);
				wv_num.setCyclic(false);
			} else
				wv_num.setAdapter(new NumericWheelAdapter(START_NUM, END_NUM,
						"%01d"));
		}
		// 小数
		if (customFloat) {
			wv_num_decimals.setAdapter(new CustomAdapter(interval,
					floatIndexSize, FLOAT_STAR, "%01d"));
			wv_num_decimals.setCyclic(false);
		}else{

			wv_num_decimals.setAdapter(new NumericWheelAdapter(FLOAT_STAR,
					FLOAT_END, "%01d"));
		}
		// Every scroll of either wheel re-checks the limits so the OK button tracks the current
		// value.
		wv_num.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				isCanSelect();
			}
		});
		wv_num_decimals.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				isCanSelect();
			}
		});
		if (!isSlideUnit) {
			wv_num.setLabel(unit);
		}
		// 强制关闭小数点 仅显示整数
		wv_num_decimals.setVisibility(View.GONE);
		TextView msg = (TextView) view.findViewById(R.id.tv_msg);
		if (!TextUtils.isEmpty(mTitle)) {
			msg.setText(mTitle);
			msg.setVisibility(View.VISIBLE);
		} else
			msg.setVisibility(View.GONE);
		// Runs once after setup so the OK button matches the limits before any scroll; the
		// decimals wheel is hidden but its current item still feeds this check.
		isCanSelect();
	}

	/**
	 * Returns the position of the first item equal to num, and 0 when nothing matches, which
	 * cannot be told apart from a match at position 0.
	 */
	private int getAdapterIndex(WheelAdapter adapter, String num) {
		int index = 0;
		for (int i = 0, len = adapter.getItemsCount(); i < len; i++) {
			if (adapter.getItem(i).equals(num)) {
				index = i;
				break;
			}
		}
		return index;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_cancel) {
			this.dismiss();
		} else if (v.getId() == R.id.btn_ok) {
			// The numeric listeners parse the selected item as an integer, so they expect the
			// number wheel to hold integer strings; they are skipped when isShowFloat is set.
			if (listener != null && !isShowFloat) {
				int value = Integer.parseInt(wv_num.getAdapter().getItem(
						wv_num.getCurrentItem()));
				listener.onChange(this, (float) Math.ceil(value));
			}
			if (newNumChangeListener != null && !isShowFloat) {
				int value = Integer.parseInt(wv_num.getAdapter().getItem(
						wv_num.getCurrentItem()));
				newNumChangeListener.onChange(this,(float) Math.ceil(value),wv_num.getCurrentItem());
			}
			// The text listener receives the raw item text and its index whatever adapter is in
			// use, then the dialog closes.
			if (onTextChangeListener != null) {
				onTextChangeListener.onChange(this, wv_num.getAdapter()
						.getItem(wv_num.getCurrentItem()), wv_num
						.getCurrentItem());
			}

			this.dismiss();
		}
	}

	/**
	 * onClick only ever calls onChange on these listeners; unitChange is part of the contract for
	 * implementers.
	 */
	public interface OnNumChangeListener {
		public void onChange(DialogFragment dialog, float num);

		public void unitChange(DialogFragment dialog, float num, String unit);
	}

	public interface OnNewNumChangeListener {
		public void onChange(DialogFragment dialog, float num, int numIndex);

		public void unitChange(DialogFragment dialog, float num, String unit);
	}

	public interface OnTextChangeListener {
		public void onChange(DialogFragment dialog, String txt, int index);

		public void unitChange(DialogFragment dialog, String txt, int index);
	}

	public void addOnNumChangeListener(CustomPickDialog.OnNumChangeListener l) {
		listener = l;
	}
	public void addNewOnNumChangeListener(CustomPickDialog.OnNewNumChangeListener l) {
		newNumChangeListener = l;
	}
	public void addOnTextChangeListener(
			CustomPickDialog.OnTextChangeListener l) {
		onTextChangeListener = l;
	}

	/**
	 * 文本类型wheel适配器
	 * 
	 */
	private class TextWheelAdapter implements WheelAdapter {
		List<String> txtList = null;
		private int indexs = 0;
		private int maxTxtLenght = -1;

		public TextWheelAdapter(List<String> list) {
			txtList = list;
		}

		@Override
		public int getItemsCount() {
			if (txtList == null)
				return 0;
			else
				return txtList.size();
		}

		@Override
		public String getItem(int index) {
			// Indexes at or past the end of the list yield an empty string instead of throwing.
			if ((txtList != null) && (index < txtList.size())) {
				indexs = index;
				return txtList.get(index);
			}
			return "";
		}

		@Override
		public int getMaximumLength() {
			// The longest item length is computed once and cached; an empty or null list returns 0
			// without caching, so it is re-checked on the next call.
			if (maxTxtLenght == -1) {
				if (txtList == null || txtList.size() == 0) {
					return 0;
				}
				for (int i = 0; i < txtList.size(); i++) {
					if (maxTxtLenght < txtList.get(i).length()) {
						maxTxtLenght = txtList.get(i).length();
					}
				}

			}
			return maxTxtLenght == -1 ? 0 : maxTxtLenght;
		}
	}

	/**
	 * wheel adapter 自定义
	 * 
	 */
	private class CustomAdapter implements WheelAdapter {
		private int minValue = 0;
		private int maxValue = 0;
		private String format = null;
		private int interval;

		public CustomAdapter(int ivr, int indexSize, int satrnum,
				String string) {
			this.interval = ivr;
			this.minValue = satrnum;
			// Computes the last value as start + (size - 1) * step, e.g. step 5, size 4, start 10
			// gives 20 - (5 - 10) = 25, so the items are 10, 15, 20, 25.
			this.maxValue = indexSize * ivr - (ivr - satrnum);
			this.format = string;
		}

		@Override
		public int getItemsCount() {
			// (25 - 10) / 5 + 1 = 4 items for the example above.
			return (this.maxValue - this.minValue) / this.interval + 1;
		}

		@Override
		public String getItem(int index) {
			if ((index >= 0) && (index < getItemsCount())) {
				int value = this.minValue + index * this.interval;
				return this.format != null ? String.format(this.format,
						new Object[] { Integer.valueOf(value) }) : Integer
						.toString(value);
			}
			// Out-of-range indexes give null rather than an empty string.
			return null;
		}

		@Override
		public int getMaximumLength() {
			// Width is the digit count of the larger magnitude plus one for a minus sign, e.g. min
			// -5 and max 120 give 3 + 1 = 4.
			int max = Math.max(Math.abs(this.maxValue), Math
					.abs(this.minValue));
			int maxLen = Integer.toString(max).length();
			if (this.minValue < 0) {
				maxLen++;
			}
			return maxLen;
		}
	}
}
