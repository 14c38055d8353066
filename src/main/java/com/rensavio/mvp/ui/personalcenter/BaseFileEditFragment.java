/*
 * Edits one member-archive item passed in the launch bundle, then saves it through
 * BaseFileSaveRequestUlit. initTitleBarView reads the positions, the follow id and a deep copy of
 * the serialized item, and initView then chooses the layout by item code. Text items (nickname,
 * phone, real name, anything else) use the EditText, while height and weight hide it and use a
 * number picker dialog that writes its result into the item. Typing updates the item copy as it
 * happens, and Save validates the EditText before sending the item with the stored positions. The
 * dialog field is shared, so a new picker, Save and back press each dismiss the open one.
 */
package com.rensavio.mvp.ui.personalcenter;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privano.tnb.R;
import com.privano.util.BundleHelper;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.model.personalcenter.BaseFileModel;
import com.rensavio.mvp.ulit.BaseFileSaveRequestUlit;
import com.rensavio.mvp.widget.customdialog.CustomFloatNumPickDialog;
import com.rensavio.mvp.widget.customdialog.CustomFloatNunPick;
import com.rensavio.widget.TitleBarView;
import com.tool.UITool;

/**
 * 个人信息修改界面
 * 
 */
public class BaseFileEditFragment extends BaseFragment {
	/**
	 * 编辑框
	 **/
	private EditText edtName;
	/**
	 * 身高体重显示文本框
	 **/
	private TextView edtNum;
	/**
	 * 身高体重单位
	 **/
	private TextView tvUnit;
	/**
	 * 项目信息
	 **/
	private BaseFileModel.MemberArchive.Item item;
	/**
	 * 条目位置
	 **/
	private int position;
	/**
	 * 剩余条目位置
	 **/
	private int mOtherPosition;
	// 体脂率或者肌肉量数组的位置
	private int mBMIPosition;
	/**
	 * Read from the bundle's "followId" key and passed unchanged to the save request.
	 */
	private String mFollowId;
	/**
	 * Holds the picker currently shown, so at most one is open at a time.
	 */
	private CustomFloatNumPickDialog dialog;

	@Override
	public void onLaunch(Bundle bundle) {
		super.onLaunch(bundle);
		try {
			// Any failure while reading the bundle or building the view, such as a missing
			// serialized item or a non-numeric height, is printed and the screen stays unfilled.
			initTitleBarView(bundle);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化编辑框界面
	 * 
	 * @param item
	 *            项目信息
	 * @param titleBarView
	 *            标题
	 */
	private void initView(final BaseFileModel.MemberArchive.Item item,
			TitleBarView titleBarView) {
		edtName = (EditText) findViewById(R.id.edt_name);
		edtNum = (TextView) findViewById(R.id.edt_num);
		findViewById(R.id.ll_edt).setOnClickListener(mOnClickListener);
		// Set before branching so every item type starts from its stored value.
		edtName.setText(item.getValues());
		UITool.setEditWithClearButton(edtName, R.drawable.new_login_09);
		if (item.getItemCode().equals("memberName")) { // 昵称
			edtNum.setVisibility(View.GONE);
			edtName.setVisibility(View.VISIBLE);
			UITool.autoOpenInputMethod(mContext, edtName);
			titleBarView.setTitle("修改" + item.getDictName());
			edtName.setHint("请输入昵称");
			// tvUnit must already be looked up; initTitleBarView does that before calling
			// initView.
			tvUnit.setVisibility(View.INVISIBLE);
		} else if (item.getItemCode().equals("userPhone")) { // 手机号
			edtNum.setVisibility(View.GONE);
			edtName.setVisibility(View.VISIBLE);
			UITool.autoOpenInputMethod(mContext, edtName);
			showHint(titleBarView, "请输入手机号", edtName);
			// Phone input is limited to 11 characters, and showHint restricts it to digits and the
			// dot.
			edtName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					11) });
			tvUnit.setVisibility(View.INVISIBLE);
		} else if (item.getItemCode().equals("memberHeight")) { // 身高
			showHeightOrWeight(item, titleBarView, "cm");
		} else if (item.getItemCode().equals("memberWeight")) {// 体重
			showHeightOrWeight(item, titleBarView, "kg");
		} else if (item.getItemCode().equals("memberRealName")) { // 真实姓名
			edtNum.setVisibility(View.GONE);
			edtName.setVisibility(View.VISIBLE);
			UITool.autoOpenInputMethod(mContext, edtName);
			titleBarView.setTitle(item.getDictName());
			edtName.setHint("请输入真实姓名");
			tvUnit.setVisibility(View.INVISIBLE);
		}

		else {
			edtNum.setVisibility(View.GONE);
			edtName.setVisibility(View.VISIBLE);
			UITool.autoOpenInputMethod(mContext, edtName);
			titleBarView.setTitle(item.getDictName());
			edtName.setHint("请输入详细信息");
			tvUnit.setVisibility(View.INVISIBLE);
		}

		// Moves the cursor to the end, so a stored "Tom" leaves it at position 3.
		CharSequence text = edtName.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}

		edtName.requestFocus();
		// Added after setText, so the initial value does not trigger the watcher.
		edtName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				findViewById(R.id.view_2).setVisibility(
						s.length() > 0 ? View.VISIBLE : View.GONE);
				if (item.getItemCode().equals("memberName")) {
					// An 11th character shows a toast and leaves the item at its last value of 10
					// characters or fewer; checkEdit blocks saving such text.
					if (s.length() > 10) {
						showToast("昵称过长请重新输入");
					} else {
						item.setValues(s.toString().trim());
					}
				} else {
					// Stored trimmed, so " Ann " is saved as "Ann".
					item.setValues(s.toString().trim());
				}
			}
		});
		// 清空文本
		findViewById(R.id.view_2).setOnClickListener(mOnClickListener);
	}

	/**
	 * 显示身高和体重时的界面(身高和体重一起写的)
	 * 
	 * @param item
	 *            项目信息
	 * @param titleBarView
	 *            标题
	 */
	private void showHeightOrWeight(
			final BaseFileModel.MemberArchive.Item item,
			TitleBarView titleBarView, String unit) {
		edtNum.setVisibility(View.VISIBLE);
		edtName.setVisibility(View.GONE);
		titleBarView.setTitle(item.getDictName());
		edtName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
		tvUnit.setVisibility(View.VISIBLE);
		tvUnit.setText(unit);
		edtNum.setText(item.getValues());
		// Empty values open the picker at 0; a value that is not a number makes parseFloat throw,
		// and onLaunch catches that.
		if (!TextUtils.isEmpty(item.getValues())) {
			showNumDialog(Float.parseFloat(item.getValues()), unit,
					item.getDictName());
		} else {
			showNumDialog(Float.parseFloat("0"), unit, item.getDictName());
		}
	}

	/**
	 * 对话框
	 * 
	 * @param value
	 *            默认值
	 * @param unit
	 *            单位
	 * @param title
	 *            标题
	 */
	private void showNumDialog(float value, String unit, String title) {
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = new CustomFloatNumPickDialog();
		dialog.setTransParent(true);
		CustomFloatNunPick.floatNumPick(dialog, 30, 300, unit, value, title,
				true, null, new CustomFloatNunPick.IFloatNumPick() {

					@Override
					public void onResult(DialogFragment dialog, float result) {
						// Stored as float text, so a pick of 170 becomes "170.0".
						item.setValues(result + "");
						edtNum.setText(item.getValues());
					}
				});
		dialog.show(getActivity().getSupportFragmentManager(), "dialog");
	}

	/**
	 * 点击事件
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.ll_edt) {
				// 点击身高编辑框
				if (item.getItemCode().equals("memberHeight")) {
					// Reopening from the row starts the picker at 0, not at the current value.
					showNumDialog(0, "cm", item.getDictName());
				} else if (item.getItemCode().equals("memberWeight")) {
					showNumDialog(0, "kg", item.getDictName());
				}
			} else if (id == R.id.btn_top_right) { // 保存
				if (dialog != null) {
					dialog.dismiss();
				}
				// For height and weight this checks the hidden EditText, which still holds
				// item.getValues() as first set, not the picker result.
				if (!checkEdit(edtName)) {
					return;
				}
				// Sends the edited copy; the item object inside the bundle is untouched because
				// initTitleBarView deep-copied it.
				BaseFileSaveRequestUlit.requestSave(BaseFileEditFragment.this,
						item, "", position, mOtherPosition, mBMIPosition, 0,
						mFollowId);
			} else if (id == R.id.view_2) {
				// The watcher then hides the clear button and sets the item's value to "".
				edtName.setText("");

			}
		}
	};

	/**
	 * 初始化标题栏
	 * 
	 * @param bundle
	 *            项目信息
	 * @throws Exception
	 */
	private void initTitleBarView(Bundle bundle) throws Exception {
		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
		titleBarView.setLeftDefault(this);
		titleBarView.setRightButton("保存", mOnClickListener);

		tvUnit = (TextView) findViewById(R.id.tv_unit);
		if (bundle != null) {
			position = bundle.getInt("position");
			// Keys are read as spelled; a missing key yields 0.
			mOtherPosition = bundle.getInt("otherPositon");
			mBMIPosition = bundle.getInt("BMIPositon");
			mFollowId = bundle.getString("followId");
			item = (BaseFileModel.MemberArchive.Item) BundleHelper
					.getSerializableByBundle(bundle);
			item = (BaseFileModel.MemberArchive.Item) item.deepCopy();
			initView(item, titleBarView);
		}
	}

	/**
	 * 显示标题并限制被编辑框的输入内容，不能用汉字
	 * 
	 * @param titleBarView
	 *            标题
	 * @param hint
	 *            提示
	 * @param edt
	 *            编辑框
	 */
	private void showHint(TitleBarView titleBarView, String hint, EditText edt) {
		titleBarView.setTitle(item.getDictName());
		edt.setKeyListener(DigitsKeyListener.getInstance("1234567890."));
		edt.setInputType(InputType.TYPE_CLASS_PHONE);
		edt.setHint(hint);
	}

	/**
	 * 判断是否是有内容
	 * 
	 * @param edt
	 *            编辑框
	 * @return 是::true 否::false
	 */
	private boolean checkEdit(EditText edt) {
		String context = edt.getText().toString();
		if (TextUtils.isEmpty(context)) {
			Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_SHORT).show();
			return false;
		}
		// Same 10-character nickname limit the text watcher applies.
		if (item.getItemCode().equals("memberName")) { // 昵称
			if (context.length() > 10) {
				showToast("昵称过长请重新输入");
				return false;
			}
		}

		return true;
	}

	/**
	 * 点击返回键
	 */
	@Override
	public boolean onBackPress() {
		// Closes any open picker before the default back handling.
		if (dialog != null) {
			dialog.dismiss();
		}

		return super.onBackPress();
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.basefile_edittext_frag;
	}

}
