/*
 * Chained setters, each returning the dialog, fill the fields, and onCreateView builds a single
 * numeric wheel from them. The wheel's adapter computes each item on demand from minValue,
 * interval and indexSize instead of storing a list. OK reports the value at the current index,
 * computed the same way.
 */
package com.rensavio.mvp.widget.customdialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privano.tnb.R;
import com.privano.ui.wheelview.WheelAdapter;
import com.privano.ui.wheelview.WheelView;
import com.rensavio.mvp.common.ConfigParams;

/**
 * 整数选择框：第i项的值为 minValue + i * interval，共indexSize项
 */
public class CustomIntegerPickDialog extends DialogFragment implements View.OnClickListener {
	private boolean canCircle;
	/**
	 * The step between neighbouring items, 1 unless set.
	 */
	private int interval = 1;
	private String mTitle;
	private String lable;
	private int defaultIndex;
	private int minValue;
	/**
	 * Must be above zero before showing, because getMaximumLength reads item indexSize - 1.
	 */
	private int indexSize;
	private OnChangeNumListener listener;
	private WheelView wvNum;

	public interface OnChangeNumListener {
		void onChange(DialogFragment dialog, int num);
	}

	public CustomIntegerPickDialog canCircle(boolean canCircle) {
		this.canCircle = canCircle;
		return this;
	}

	public CustomIntegerPickDialog setInteval(int interval) {
		this.interval = interval;
		return this;
	}

	public CustomIntegerPickDialog setTitle(String title) {
		mTitle = title;
		return this;
	}

	public CustomIntegerPickDialog setLable(String lable) {
		this.lable = lable;
		return this;
	}

	public CustomIntegerPickDialog setDefaultIndex(int defaultIndex) {
		this.defaultIndex = defaultIndex;
		return this;
	}

	public CustomIntegerPickDialog setMinValue(int minValue) {
		this.minValue = minValue;
		return this;
	}

	public CustomIntegerPickDialog setIndexSize(int indexSize) {
		this.indexSize = indexSize;
		return this;
	}

	public CustomIntegerPickDialog setOnChangeNumListener(OnChangeNumListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.Dialogs);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_layout_1, null);
		TextView btnOk = (TextView) view.findViewById(R.id.btn_ok);
		TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
		btnOk.setTextColor(getResources().getColor(R.color.dialog_text));
		btnCancel.setTextColor(getResources().getColor(R.color.dialog_text));
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		TextView msg = (TextView) view.findViewById(R.id.tv_msg);
		msg.setText(mTitle);
		msg.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
		// The shared layout's decimal wheel is hidden, since only whole numbers are picked.
		view.findViewById(R.id.wheel_num_decimals).setVisibility(View.GONE);

		wvNum = (WheelView) view.findViewById(R.id.wheel_num);
		wvNum.setAdapter(new WheelAdapter() {
			@Override
			public int getItemsCount() {
				// For example, minValue 30, interval 5 and indexSize 10 give 30, 35, and so on up
				// to 75.
				return indexSize;
			}

			@Override
			public String getItem(int index) {
				return String.valueOf(minValue + index * interval);
			}

			@Override
			public int getMaximumLength() {
				// The last item's length is used as the widest, which holds while values grow with
				// the index and stay non-negative.
				return getItem(indexSize - 1).length();
			}
		});
		// When cyclic, scrolling past the last item wraps round to the first.
		wvNum.setCyclic(canCircle);
		wvNum.setLabel(lable);
		wvNum.setVisibleItems(5);
		wvNum.TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics());
		wvNum.ADDITIONAL_ITEM_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
				getResources().getDisplayMetrics());
		wvNum.setShadowsColors(ConfigParams.SHADOWS_COLORS);
		wvNum.setNeedBound(false);
		wvNum.setNoSelectHeightWeight(3, 8);
		// defaultIndex is a position, not a value, and is clamped to 0 through indexSize - 1. With
		// the example above, 12 selects the last item, 75.
		wvNum.setCurrentItem(Math.max(0, Math.min(defaultIndex, indexSize - 1)));

		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getDialog().getWindow().setGravity(Gravity.BOTTOM);
		getDialog().setCanceledOnTouchOutside(true);
		getDialog().getWindow().setWindowAnimations(R.style.DilaogAnimation);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok && listener != null) {
			// Uses the same formula as getItem, e.g. index 3 gives 30 + 3 * 5 = 45.
			listener.onChange(this, minValue + wvNum.getCurrentItem() * interval);
		}
		// Cancel, or OK with no listener, only closes the dialog.
		dismiss();
	}
}
