/*
 * Shows one archive item's choices as a single-select list, lets the user pick a row (and a
 * sub-value for rows that carry one), and saves the edited item. onLaunch reads the arguments in
 * initTitleBarView, which copies the item and hands it to initView; initView builds the list and
 * marks the stored choice through checkthePosition. Row clicks, the sub-value picker and the save
 * button all act on the same copied item and on the adapter's public index field, which records
 * the current row. The right-hand Save button is enabled or disabled as rows and sub-values are
 * chosen.
 */
package com.rensavio.mvp.ui.personalcenter;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.BundleHelper;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.model.personalcenter.BaseFileModel;
import com.rensavio.mvp.model.personalcenter.BaseFileModel.MemberArchive.Item;
import com.rensavio.mvp.model.personalcenter.BaseFileModel.MemberArchive.Item.ItemChoose;
import com.rensavio.mvp.ui.personalcenter.adapter.SingleSelectedAdapter;
import com.rensavio.mvp.ulit.BaseFileSaveRequestUlit;
import com.rensavio.mvp.widget.customdialog.CustomFloatNunPick;
import com.rensavio.mvp.widget.customdialog.CustomPickDialog;
import com.rensavio.mvp.widget.customdialog.CustomTextPick;
import com.rensavio.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectionFragment extends BaseFragment {

	/**
	 * Copy of the item taken from the arguments; every choice the user makes is written here, and
	 * Save sends this object.
	 */
	private BaseFileModel.MemberArchive.Item item;
	private TitleBarView mBarView;
	/**
	 * Value of the "position" argument, passed on unchanged to the multi-selection screen and to
	 * the save request.
	 */
	private int mPosition;
	private SingleSelectedAdapter mSingleSelectedAdapter;
	private String mFollowId;
	private String mSex;
	/**
	 * Only one picker is kept; a new one dismisses the previous before it is shown.
	 */
	private CustomPickDialog dialog;
	private BaseFileModel.MemberArchive.Item.ItemChoose xzitemChoose;
	/**
	 * Filled by getItemMenus with the index of the last sub-entry flagged "1", e.g. flags 0,1,0
	 * give 1; nothing here resets it, so a list with no flagged entry keeps the earlier value.
	 */
	private int itemMunusDefaultIndex = 0;

	@Override
	public void onLaunch(Bundle arguments) {
		super.onLaunch(arguments);
		// Any failure while reading the arguments or building the views is printed rather than
		// thrown, leaving the screen partly set up.
		try {
			initTitleBarView(arguments);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView(final BaseFileModel.MemberArchive.Item item, final TitleBarView mBarView) {
		// 如果类型是1 就只展示 DictName 里面的数据
		if (item.getCategory().equals("1")) {
			mBarView.setTitle(item.getDictName());
		} else {
			mBarView.setTitle(item.getCategoryName());
		}
		ListView listView = (ListView) findViewById(R.id.list_view);
		mSingleSelectedAdapter = new SingleSelectedAdapter();
		//选中当前值
		checkthePosition(item.getItemList(), mBarView);
		mSingleSelectedAdapter.setDatas(item.getItemList());
		listView.setAdapter(mSingleSelectedAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//刷新适配器
				mSingleSelectedAdapter.index = position;
				mSingleSelectedAdapter.notifyDataSetChanged();
				ItemChoose itemChoose = mSingleSelectedAdapter.getItem(position);
				if (itemChoose != null) {
					//IsRestrain : 2 (约束1有自定义2有子列表)
					if (itemChoose.getIsRestrain().equals("2")) {
						// Rows whose sub-list code contains this marker get an in-place text
						// picker; other sub-list rows open the multi-selection screen.
						if (itemChoose.getRestrainList().getItemCode() != null && itemChoose.getRestrainList().getItemCode().contains("JBDAJWS0010301")) {
							getItemMenuIndexx();
							getItemMenus();
							// Java evaluates arguments left to right, so the getItemMenus call
							// here refreshes itemMunusDefaultIndex before that field is read as
							// the picker's default.
							showTxtDialog("妊娠周期", getItemMenus(), itemMunusDefaultIndex);
						} else {
							//显示多级列表
							Bundle bundle = new Bundle();
							bundle.putInt("position", mPosition);
							bundle.putInt("index", position);
							bundle.putSerializable("item", item);
							bundle.putString("followId",mFollowId);
							FragmentMrg.toFragment(getActivity(), GridViewMultiSelectionFragment.class, bundle, true);
						}
						// A row with a sub-list keeps Save disabled until a sub-value is picked;
						// showTxtDialog turns it back on.
						mBarView.setRightButtonEnabled(false);
					} else {
						mBarView.setRightButtonEnabled(true);
					}
				}
			}
		});

	}

	/**
	 *
	 * @return 孕妇周期数据
	 */
	public List<String> getItemMenus() {
		List<String> menuIndex = new ArrayList<String>();
		if (item != null) {
			// Reads the row at the adapter index; the index must be above 0 and below the list
			// size, so row 0 or an out-of-range index yields an empty list.
			if (item.getItemList() != null && mSingleSelectedAdapter.index > 0 && mSingleSelectedAdapter.index < item.getItemList().size()) {
				if (item.getItemList().get(mSingleSelectedAdapter.index) != null && item.getItemList().get(mSingleSelectedAdapter.index).getRestrainList() != null) {
					ItemChoose.RestrainList restrainList = item.getItemList().get(mSingleSelectedAdapter.index).getRestrainList();
					if (restrainList != null && restrainList.getItemList() != null) {
						ArrayList<ItemChoose.RestrainList.MemberName> memberNames = restrainList.getItemList();
						if(memberNames != null && memberNames.size()>0){
							for (int i = 0; i < memberNames.size(); i++) {
								ItemChoose.RestrainList.MemberName memberName = memberNames.get(i);
								if (memberName != null) {
									// Labels are collected in sub-list order, so a list index in
									// the picker maps straight back to the sub-entry at the same
									// index.
									menuIndex.add(memberName.getValueName());
									if (memberName.getIsValue() != null && memberName.getIsValue().equals("1")) {
										itemMunusDefaultIndex = i;
									}
								}
							}
						}
					}
				}
			}
		}
		return menuIndex;
	}

	/**
	 * 获取孕妇周期的开始 结束 和当前默认选中的
	 */
	public int[] getItemMenuIndexx() {
		// Fallback range 20 to 40 with default 0, used when the sub-list is missing or its codes
		// cannot be parsed.
		int startIndex = 20;
		int endIndex = 40;
		int defIndex = 0;
		try {
			if (item != null && item.getItemList() != null && mSingleSelectedAdapter.index > 0 && mSingleSelectedAdapter.index < item.getItemList().size()) {
				if (item.getItemList().get(mSingleSelectedAdapter.index) != null && item.getItemList().get(mSingleSelectedAdapter.index).getRestrainList() != null) {
					ItemChoose.RestrainList restrainList = item.getItemList().get(mSingleSelectedAdapter.index).getRestrainList();
					if (restrainList != null) {
						ArrayList<ItemChoose.RestrainList.MemberName> memberNames = restrainList.getItemList();
						if (memberNames.size() > 0) {
							for (int i = 0; i < memberNames.size(); i++) {
								ItemChoose.RestrainList.MemberName memberName = memberNames.get(i);
								if (memberName != null) {
									if (memberName.getIsValue() != null && memberName.getIsValue().equals("1")) {
										// The number is the third underscore-separated part of the
										// value code, e.g. "X_Y_24" gives 24; codes with fewer
										// parts or a non-numeric part leave the current value.
										String[] defParts = memberName.getValueCode().split("\\_");
										if (defParts != null && defParts.length >= 3) {
											try {
												defIndex = Integer.parseInt(defParts[2]);
											} catch (NumberFormatException ignored) {
											}
										}
									}
									// The first entry sets the start and the last sets the end;
									// with a single entry only the start branch runs, so the end
									// stays 40.
									if (i == 0) {
										String[] startParts = memberName.getValueCode().split("\\_");
										if (startParts != null && startParts.length >= 3) {
											try {
												startIndex = Integer.parseInt(startParts[2]);
											} catch (NumberFormatException ignored) {
											}
										}
									} else if (i == memberNames.size() - 1) {
										String[] endParts = memberName.getValueCode().split("\\_");
										if (endParts != null && endParts.length >= 3) {
											try {
												endIndex = Integer.parseInt(endParts[2]);
											} catch (NumberFormatException ignored) {
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// A negative bound or a start above the end returns null instead of a range.
			if (startIndex < 0 || endIndex < 0 || startIndex > endIndex) {
				return null;
			}
			return new int[]{
					startIndex, endIndex, defIndex
			};
		} catch (Exception e) {
			// Any other failure, such as a null value code, also returns null.
			return null;
		}
	}

	private void showNumDialog(String name, int startIndex, int endIndeIndexx, int defIndex, String unit) {
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = new CustomPickDialog();
		CustomFloatNunPick.floatNumPick2(dialog, name, startIndex, endIndeIndexx, defIndex, unit, new CustomFloatNunPick.newIFloatNumPick() {

			@Override
			public void onResult(DialogFragment frag, float result, int mIndex) {
				// The picked number is stored as text, e.g. 36.5 becomes "36.5"; the returned
				// index is not used.
				item.setValues(result + "");
			}
		});
		dialog.show(getActivity().getSupportFragmentManager(), "dialog");
	}

	private void showTxtDialog(final String name, List<String> menuIndex, int defIndex) {
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = new CustomPickDialog();
		CustomTextPick.textPick(dialog, name, menuIndex, defIndex, new CustomTextPick.IFTextPick() {

			@Override
			public void onResult(DialogFragment frag, String result,int position) {
				// The raw label goes into the item's values first; the selected row's flags and
				// display text are then updated.
				item.setValues(result);
				// The row is taken from the adapter index at the moment the picker returns, which
				// the row click set before opening it.
				ItemChoose itemChoose = item.getItemList().get(mSingleSelectedAdapter.index);
				if (itemChoose != null) {
					if (itemChoose.getIsRestrain().equals("2")) {
						// This label is overwritten by the loop below whenever the position lies
						// inside the sub-list.
						itemChoose.setValuecontent(name + ": " + result);
						if(itemChoose.getRestrainList()!=null && itemChoose.getRestrainList().getItemList()!=null && position>=0 ){
							if(itemChoose.getRestrainList().getItemList().size()>0 && itemChoose.getRestrainList().getItemList().size()>position){
								// After this loop the picked entry is the only one flagged "1", so
								// checkthePosition and getItemMenus find the new choice next time.
								for(int i = 0; i < itemChoose.getRestrainList().getItemList().size(); i++){
									if(i == position){
										itemChoose.getRestrainList().getItemList().get(i).setIsValue("1");
										itemChoose.setValuecontent(name + ": " + itemChoose.getRestrainList().getItemList().get(i).getValueName());
									}else{
										//筛除意料之外的默认值 有可能初始化的时候就为默认值
										if(itemChoose.getRestrainList().getItemList().get(i).getIsValue().equals("1") && position != i){
											itemChoose.getRestrainList().getItemList().get(i).setIsValue("0");
										}
									}
								}
							}
						}
						itemChoose.getRestrainList().getItemList().get(position).setIsValue("1");
						mBarView.setRightButtonEnabled(true);
						// Redraws so the row shows its new display text.
						mSingleSelectedAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		dialog.show(getActivity().getSupportFragmentManager(), "dialog");
	}

	/**
	 * 选中当前的值
	 *
	 * @param list
	 */
	private void checkthePosition(ArrayList<ItemChoose> list, TitleBarView titleBarView) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ItemChoose itemChoose = list.get(i);
				if (itemChoose != null) {
					//isValue 1 表示默认值 0 表示非默认
					//选中项
					if (itemChoose.getIsValue().equals("1")) {
						mSingleSelectedAdapter.index = i;
						//IsRestrain : 2 (约束1有自定义2有子列表)
						if (itemChoose.getIsRestrain().equals("2")) {
							if (itemChoose.getRestrainList() != null) {
								ArrayList<ItemChoose.RestrainList.MemberName> memberNames = itemChoose.getRestrainList().getItemList();
								if(memberNames != null) {
									// Each flagged sub-entry rewrites the display text, so when
									// several are flagged the last one is shown.
									for (int j = 0; j < memberNames.size(); j++) {
										if (memberNames.get(j) != null && memberNames.get(j).getIsValue() != null && memberNames.get(j).getIsValue().equals("1")) {
											StringBuffer valuecontent = new StringBuffer();
											if (itemChoose.getRestrainList().getItemCode() != null && itemChoose.getRestrainList().getItemCode().contains("JBDAJWS0010301")) {
												String mc = "妊娠周期: ";
												valuecontent.append(mc);
											}
											valuecontent.append(memberNames.get(j).getValueName());
											itemChoose.setValuecontent(valuecontent.toString());
										}
									}
								}
							}
						} else {
							// Rows without a sub-list already hold a complete answer, so Save is
							// enabled at once.
							titleBarView.setRightButtonEnabled(true);
						}
						break;
					}
				}
			}
		}

	}

	private void initTitleBarView(Bundle arguments) throws Exception {
		mBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
		//setLeftDefault 设置左上角按钮 使用默认的样式及事件
		mBarView.setLeftDefault(this);
		//setRightButton 现在右上角按钮 设置名称和点击事件
		mBarView.setRightButton("保存", mOnClickListener);

		if (arguments != null) {
			String tips = arguments.getString("text");
			String Category = arguments.getString("Category");
			mPosition = arguments.getInt("position");
			mFollowId = arguments.getString("followId");
			mSex = arguments.getString("sex");
			// The item is read from the arguments through BundleHelper; initView is given the
			// copy, not this object.
			Item xzItem = (Item) BundleHelper.getSerializableByBundle(arguments);
			//深拷贝
			item = (Item) xzItem.deepCopy();
			initView(item, mBarView);
			//小提示
			TextView tipText = (TextView) findViewById(R.id.text);
			// The tip is shown only when the text is not empty and the category is not "1".
			if (!TextUtils.isEmpty(tips)) {
				if (Category.equals("1")) {
					tipText.setVisibility(View.GONE);
				} else {
					tipText.setVisibility(View.VISIBLE);
					tipText.setText(tips);
				}

			} else {
				tipText.setVisibility(View.GONE);
			}

		}

	}

	@Override
	public int getViewLayoutId() {
		return R.layout.single_selected_frag;
	}

	/**
	 * 右上角保存点击事件
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_top_right:
					// Sends the copied item with the row position and follow id; the empty string
					// and the zeros are fixed by this screen.
					BaseFileSaveRequestUlit.requestSave(SingleSelectionFragment.this, item, "", mPosition,0,0,0,mFollowId);
					break;
			}
		}
	};
}
