/*
 * Shows a dialog with one text box, a description, a unit label and a submit button, and hands the
 * typed text to a listener the caller supplies. The caller must set the description, unit, button
 * text and listener through the setters before the dialog is shown, because onCreateView copies
 * the strings into the views only once. Clicking the button dismisses the dialog, then passes the
 * box's current text to the listener if one is set. onCreateView also makes the window full width
 * and centred, and focuses the box so the soft keyboard opens.
 */
package com.rensavio.mvp.widget.customdialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privano.tnb.R;

public class CustomNumInputDialog extends DialogFragment {
	private EditText editText;
	private Button button;
	private TextView desc;
	private TextView unit;
	private OnSubmitLinstener onSubmitLinstener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle has to run before the dialog is created, which is why it is called here in
		// onCreate.
		setStyle(STYLE_NORMAL, R.style.Dialogs);
	}

	private String descStr;
	private String unitStr;
	private String buttonTextStr = "提交";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_number_input, null);
		editText = (EditText) view.findViewById(R.id.dialog_inputbox_ed);
		button = (Button) view.findViewById(R.id.dialog_inputbox_button);
		unit = (TextView) view.findViewById(R.id.dialog_inputbox_unit);
		desc = (TextView) view.findViewById(R.id.dialog_inputbox_desc);
		// A null or empty string keeps whatever text the layout already defines.
		if (!TextUtils.isEmpty(descStr))
			desc.setText(descStr);
		if (!TextUtils.isEmpty(unitStr))
			unit.setText(unitStr);
		if (!TextUtils.isEmpty(buttonTextStr))
			button.setText(buttonTextStr);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is passed on unchecked, so the listener may receive an empty or
				// non-numeric string.
				dismiss();
				if (onSubmitLinstener != null)
					onSubmitLinstener.onSubmit(editText.getText().toString());

			}
		});
		getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		getDialog().getWindow().addFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getDialog().getWindow().setGravity(Gravity.CENTER);
		getDialog().setCanceledOnTouchOutside(true);
		getDialog().getWindow().setWindowAnimations(R.style.DilaogAnimation);

		// 弹出输入法
		// 输入框获取焦点
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		getDialog().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		return view;

	}

	public OnSubmitLinstener getOnSubmitLinstener() {
		return onSubmitLinstener;
	}

	public void setOnSubmitLinstener(OnSubmitLinstener onSubmitLinstener) {
		this.onSubmitLinstener = onSubmitLinstener;
	}

	public String getDescStr() {
		return descStr;
	}

	public void setDescStr(String descStr) {
		this.descStr = descStr;
	}

	public String getUnitStr() {
		return unitStr;
	}

	public void setUnitStr(String unitStr) {
		this.unitStr = unitStr;
	}

	public String getButtonTextStr() {
		return buttonTextStr;
	}

	public void setButtonTextStr(String buttonTextStr) {
		this.buttonTextStr = buttonTextStr;
	}

	/**
	 * Called once per button click with the raw contents of the text box.
	 */
	public interface OnSubmitLinstener {
		public void onSubmit(String strNum);
	}
}
