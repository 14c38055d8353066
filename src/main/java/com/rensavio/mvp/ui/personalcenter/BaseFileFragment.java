/*
 * Shows a member's archive as a list loaded from the server, lets rows be edited on separate
 * screens, and applies each edited value when that screen returns. onLaunch sets up the title bar,
 * then initView sets the title for the current type, then initData runs requestListView 200 ms
 * later. requestListView's success callback runs refreshData to set which options are shown, then
 * countBMI to fill in BMI and record row positions, then builds the adapter. Row clicks in
 * ItemClistener open a picker or editor with the row position in a Bundle. onFragmentResult reads
 * that position back and updates both the adapter item and the visible row, recomputing BMI after
 * height or weight edits.
 */
package com.rensavio.mvp.ui.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.BundleHelper;
import com.rensavio.assess.AssessQuestionFragment;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.model.personalcenter.BaseFileModel;
import com.rensavio.mvp.model.personalcenter.BaseFileModel.MemberArchive;
import com.rensavio.mvp.model.personalcenter.BaseFileModel.MemberArchive.Item;
import com.rensavio.mvp.model.personalcenter.BaseFileModel.MemberArchive.Item.ItemChoose;
import com.rensavio.mvp.model.personalcenter.BaseFileModel.MemberArchive.Item.ItemChoose.RestrainList.MemberName;
import com.rensavio.mvp.ui.personalcenter.adapter.BaseFileCategoryAdapter;
import com.rensavio.widget.TitleBarView;
import com.tool.AppUtil;
import com.tool.ImageLoaderUtil;
import com.tool.Log;
import com.tool.UserMrg;

import java.util.ArrayList;

/**
 * 基本档案
 */
public class BaseFileFragment extends BaseFragment implements OnClickListener {

	private ListView mListview;

	private BaseFileCategoryAdapter mAdapter;
	/**
	 * Picks the title and right button in initView and is posted as "entrance". Value 1 gives the
	 * assessment mode with a next button and a notice, 0 gives the basic archive title, and any
	 * other value gives the confirm title with no right button.
	 */
	private int type;
	private boolean isSliding;
    /**
     * Row positions of the height, BMI and weight items, filled in by countBMI. They are handed to
     * the edit screen so that a height or weight result comes back carrying them.
     */
    private int mHeightPosition;
    private int mBMIPosition;
	private int mWeightPosition;
	/**
	 * Sent under "followId" to every picker and editor screen; only the second factory sets it.
	 */
	private String followId;
    /**
     * Only the value 1 changes back handling in onBackPress.
     */
    private int fromWhere;
    private String memberId;

	public BaseFileFragment() {
		Bundle bundle = new Bundle();
		bundle.putString("String", memberId);
		setArguments(bundle);
	}
	
	/**
	 * Factory that sets fromWhere but no follow id.
	 */
	public static BaseFileFragment newInstance(int flag, int fromWhere,
			boolean isSliding) {
		BaseFileFragment mFragment = new BaseFileFragment();
		mFragment.setSliding(isSliding);
		mFragment.setType(flag);
		mFragment.setFromWhere(fromWhere);
		return mFragment;
	}
	/**
	 * Stores the memberId argument in followId, not in the memberId field, and leaves fromWhere at
	 * 0.
	 */
	public static BaseFileFragment newInstance(int flag, boolean isSliding,String memberId) {
		BaseFileFragment mFragment = new BaseFileFragment();
		mFragment.setSliding(isSliding);
		mFragment.setType(flag);
		mFragment.setFollowId(memberId);
		return mFragment;
	}
	
	private void setSliding(boolean isSliding) {
		this.isSliding = isSliding;
	}

	private void setType(int type) {
		this.type = type;
	}
	
	private void setFollowId(String id){
		this.followId=id;
	}

	public void setFromWhere(int from) {
	    this.fromWhere=from;
    }

	private TitleBarView mBarView;

	@Override
	public void onLaunch(Bundle bundle) {
		super.onStart();
		mBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
		mBarView.setLeftDefault(this);
		initView();
		initData();
	}
	private void initView() {
		Button nextStep=(Button) findViewById(R.id.follow_personal_next);
		nextStep.setOnClickListener(this);
		nextStep.setVisibility(View.GONE);
		if (type == 1) {
			mBarView.setTitle("健康评估");
			mBarView.setRightButton("下一步", new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// In assessment mode the right button opens the question screen.
					AssessQuestionFragment fragment = AssessQuestionFragment
							.newInstance();
					toFragment(fragment, false, true);
				}
			});
		} else if(type==0){
			mBarView.setTitle("基本档案");
		}else{
		    mBarView.setTitle("个人信息确认");
            mBarView.hideRightButton();
		}
		mListview = (ListView) findViewById(R.id.list_view);
		// Row clicks go to ItemClistener, which needs mAdapter, so clicks only work once
		// requestListView has succeeded.
		mListview.setOnItemClickListener(new ItemClistener());
	}

	private void initData() {

		// 延迟请求数据
		ThreadHandler.postUiThread(new Runnable() {

			@Override
			public void run() {
				requestListView();
			}
		}, 200);
	}

	/**
	 * 请求档案数据，成功后刷新列表
	 */
	private void requestListView() {
		showProgressDialog(getString(R.string.msg_loading));
		ObjectLoader<BaseFileModel> mObjectLoader = new ObjectLoader<BaseFileModel>();
		// Sends type as "entrance" with caching turned off, so each launch asks the server again.
		mObjectLoader.putPostValue("entrance", String.valueOf(type));
		mObjectLoader.setNeedCache(false);
		mObjectLoader.loadBodyObject(BaseFileModel.class,
				ConfigUrlMrg.MEMBER_ARCHIVE,
				mObjectLoader.new CallBack() {

					@Override
					public void onBodyObjectSuccess(boolean isReadCache,
							BaseFileModel body) {
						super.onBodyObjectSuccess(isReadCache, body);
						// refreshData runs before the adapter is built, so the show flags are
						// already set when rows are first drawn.
						if (body != null) {
							refreshData(body);
						}
						cancelProgressDialog();
						Log.e(String.valueOf(body)+"1111111111111111");
						if(type==1){
							AppUtil.showTost("温馨提示","系统将调用您的档案信息进行评估，这些信息将对评估结果产生影响，请如实填写。",1);
						}
						// countBMI must run before the adapter is created, so the BMI value and
						// the saved row positions are ready. A null or empty archive leaves the
						// list without an adapter.
						if (body != null) {
							if (body.getMemberArchive() != null
									&& body.getMemberArchive().size() > 0) {
								countBMI(body.getMemberArchive());
								mAdapter = new BaseFileCategoryAdapter(
										getActivity(), body.getMemberArchive());
								mListview.setAdapter(mAdapter);
							}
						}
					}
					
					@Override
					public boolean onFail(int errorCode) {
						// On failure the dialog is closed and the error is left to the base
						// callback.
						cancelProgressDialog();
						return super.onFail(errorCode);
					}
				});
	}

	/**
	 * When the selected sex in the category named 基本信息 is 男, hides the options of item
	 * JBDAJWS00103 whose name contains 妊娠糖尿病, and shows every other option. Sex comes from the
	 * "sex" item's choice with isValue "1", and the last such choice wins. Because sex is read in
	 * the same pass, the "sex" item must come before JBDAJWS00103 in that category, or every
	 * option stays shown.
	 */
	public void refreshData(BaseFileModel body){
		if(body.getMemberArchive()==null){
			return;
		}
		String sex=null;
		for (BaseFileModel.MemberArchive memberArchive :body.getMemberArchive()) {
			if(memberArchive.getCategoryName()!=null&&memberArchive.getCategoryName().equals("基本信息")){
				for (Item item : memberArchive.getItemList()) {
					if(item!=null&&item.getItemCode()!=null&&item.getItemCode().equals("sex")&&item.getItemList()!=null){
						for (ItemChoose choose : item.getItemList()) {
							if(choose.getIsValue()!=null&&choose.getIsValue().equals("1")){
								sex=choose.getValueName();
							}
						}
					}
					if(item!=null&&item.getItemCode()!=null&&item.getItemCode().equals("JBDAJWS00103")&&item.getItemList()!=null){
						for (ItemChoose choose : item.getItemList()) {
							if(choose.getValueName()!=null&&choose.getValueName().contains("妊娠糖尿病")&& sex!=null&&sex.equals("男")){
								choose.setShow(false);
							}else{
								choose.setShow(true);
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Same rule applied to the adapter's own list. onFragmentResult calls it when a result carries
	 * isRefreshData, so changing sex re-filters the options. A null or empty list returns at once.
	 */
	public void refreshData(ArrayList<MemberArchive> memberArchive){
		if(memberArchive==null||memberArchive.size()<=0){
			return;
		}
		String sex=null;
		for (BaseFileModel.MemberArchive ma :memberArchive) {
			if(ma.getCategoryName()!=null&&ma.getCategoryName().equals("基本信息")){
				for (Item item : ma.getItemList()) {
					if(item!=null&&item.getItemCode()!=null&&item.getItemCode().equals("sex")&&item.getItemList()!=null){
						for (ItemChoose choose : item.getItemList()) {
							if(choose.getIsValue()!=null&&choose.getIsValue().equals("1")){
								sex=choose.getValueName();
							}
						}
					}
					if(item!=null&&item.getItemCode()!=null&&item.getItemCode().equals("JBDAJWS00103")&&item.getItemList()!=null){
						for (ItemChoose choose : item.getItemList()) {
							if(choose.getValueName()!=null&&choose.getValueName().contains("妊娠糖尿病")&& sex!=null&&sex.equals("男")){
								choose.setShow(false);
							}else{
								choose.setShow(true);
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Applies the same two checks to one item, with sex taken only from that item.
	 */
	public void refreshData(Item item){
		if(item==null){
			return;
		}
		String sex=null;
			if(item!=null&&item.getItemCode()!=null&&item.getItemCode().equals("sex")&&item.getItemList()!=null){
				for (ItemChoose choose : item.getItemList()) {
					if(choose.getIsValue()!=null&&choose.getIsValue().equals("1")){
						sex=choose.getValueName();
					}
				}
			}
			if(item!=null&&item.getItemCode()!=null&&item.getItemCode().equals("JBDAJWS00103")&&item.getItemList()!=null){
				for (ItemChoose choose : item.getItemList()) {
					if(choose.getValueName()!=null&&choose.getValueName().contains("妊娠糖尿病")&& sex!=null&&sex.equals("男")){
						choose.setShow(false);
					}else{
						choose.setShow(true);
					}
				}
			}
	}
	/**
	 * Walks every category to set callreason, read height and weight into h and b, and write a
	 * computed BMI into the memberBmi item. The BMI item only sees height and weight values from
	 * items visited before it. An empty value gives 0, and an unparseable one keeps the earlier
	 * value. j adds up the itemCount of earlier categories, and each recorded position is j +
	 * index + 1. For example, with itemCount 5 in the first category and height at index 2 of the
	 * second, mHeightPosition = 5 + 2 + 1 = 8.
	 */
	private void countBMI(ArrayList<MemberArchive> list) {
		float h = 0.0f;
		float b=0.0f;
		/**
		 * 计算用餐原因和BMI数值
		 */
		int i=0;
		int j=0;
		for (; i < list.size(); i++) {
			MemberArchive archive = list.get(i);
			int itemCount = archive.getItemCount();
			if(archive!=null){
				for (int size=0;size<archive.getItemList().size(); size++) {
					Item item = archive.getItemList().get(size);
					if(item!=null){
						if(item.getItemCode().equals("JBDAJWS00103")){
							// Sets the shared UserMrg.DEFAULT_MEMBER.callreason from the first
							// option: 0 when it is chosen, otherwise 1.
							if(item.getItemList().get(0).getIsValue().equals("1")){
								UserMrg.DEFAULT_MEMBER.callreason=0;
							}else{
								UserMrg.DEFAULT_MEMBER.callreason=1;
							}
						}else if(item.getItemCode().equals("memberHeight")){
							try {
							    if(!TextUtils.isEmpty(item.getValues())) {
	                                h = Float.parseFloat(item.getValues());
							    }else{
							        h = Float.parseFloat(String.valueOf(0.00));
							    }
							} catch (NumberFormatException e) {
		                        e.printStackTrace();
			                    }
							mHeightPosition = j+size+1;
						}else if(item.getItemCode().equals("memberWeight")){
                            try {
                                if(!TextUtils.isEmpty(item.getValues())){
                                    b = Float.parseFloat(item.getValues());
                                }else{
                                    b = Float.parseFloat(String.valueOf(0.00));
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
							mWeightPosition =j+ 1+size;
						}else if(item.getItemCode().equals("memberBmi")){
							mBMIPosition = j+size+1;
							String bmiValue = countBMIValue(h, b);
							item.setValues(bmiValue);
						}
					}
				}
				
			}
			j+=itemCount;
		}
	}
	
	/**
	 * Applies a result from a picker or editor screen. position, BMIPositon and otherPositon come
	 * back from the Bundle the click handler built. position minus the first visible position
	 * picks the on-screen row, whose basicfile_value text is set directly along with the adapter
	 * item.
	 */
	@Override
	public void onFragmentResult(Bundle bundle) {
		super.onFragmentResult(bundle);
		if(bundle!=null){
		String picUrl = bundle.getString("phoneurl");
			int position = bundle.getInt("position");
			int mBMIPo = bundle.getInt("BMIPositon");
			int mOtherPo = bundle.getInt("otherPositon");
		boolean isRefreshData = bundle.getBoolean("isRefreshData", false);
			MemberArchive.Item mItem = (Item) BundleHelper.getSerializableByBundle(bundle);
			View parent = mListview.getChildAt(position-mListview.getFirstVisiblePosition());
			TextView mTextView=(TextView) parent.findViewById(R.id.basicfile_value);
			if(!TextUtils.isEmpty(picUrl)){
				ImageView portrait = (ImageView) parent.findViewById(R.id.head_image);
				ImageLoaderUtil.getInstance(mContext).displayImage(picUrl, portrait, ImageLoaderUtil.user_options);
				Item item = (Item) mAdapter.getItem(position);
				// Splits the portrait URL at the first ".com". The part before it plus ".com" is
				// stored as picUrl and the next part as picPath, so "H.com/P" gives "H.com" and
				// "/P".
				String[] imageUrl = picUrl.split("[.]com");
				item.setPicUrl(imageUrl[0]+".com");
				item.setPicPath(imageUrl[1]);
			}
			if(mItem!=null){
				// For selection types the returned option list replaces the adapter item's list. A
				// chosen option with isRestrain "2" shows its chosen sub-entries joined by commas,
				// so A and B become "A,B". That case keeps looping, so a later chosen option can
				// overwrite the text. Any other chosen option shows its own name and ends the
				// loop.
				if (mItem.getItemType().equals("1-1")
						|| mItem.getItemType().equals("1-2")) {
					Item item = (Item) mAdapter.getItem(position);
					item.setItemList(mItem.getItemList());
					if (mItem.getItemList() != null
							&& mItem.getItemList().size() > 0) {
						for (int i = 0; i < mItem.getItemList().size(); i++) {
							ItemChoose itemChoose = mItem.getItemList().get(i);
							if(itemChoose!=null&&itemChoose.getIsValue().equals("1")){
								if(itemChoose.getIsRestrain().equals("2")){
									if(itemChoose.getRestrainList()!=null&&itemChoose.getRestrainList().getItemList()!=null&&itemChoose.getRestrainList().getItemList().size()>0){
										StringBuilder sb=new StringBuilder();
										for (int j = 0; j < itemChoose.getRestrainList().getItemList().size(); j++) {
											MemberName name = itemChoose.getRestrainList().getItemList().get(j);
											if(name!=null&&name.getIsValue().equals("1")){
												sb.append(name.getValueName());
												sb.append(",");
											}
										}
										// Drops the trailing comma only when something was
										// appended.
										if(sb.length()>0)
										sb.deleteCharAt(sb.length()-1);
										mTextView.setText(sb.toString());
									}
								}else{
									mTextView.setText(itemChoose.getValueName());
									break;
								}
							}
						}
					}
				} else if (mItem.getItemType().equals("3")
						|| mItem.getItemType().equals("4")
						|| mItem.getItemType().equals("5")) {
					((Item) mAdapter.getItem(position))
							.setValues(mItem.getValues());
					// Height gets "cm". BMI is recomputed with the weight from the row at
					// otherPositon (0 if empty), then the BMI row is refreshed.
					if (mItem.getItemCode().equals("memberHeight")) {
						mTextView.setText(mItem.getValues()+"cm");
						Item weightItem = (Item) mAdapter.getItem(mOtherPo);
						Item bmiItem = (Item) mAdapter.getItem(mBMIPo);
						String bmiValue = countBMIValue(
								Float.parseFloat(mItem.getValues()),
								TextUtils.isEmpty(weightItem.getValues()) ? 0f : Float.parseFloat(weightItem.getValues()));
						refreshBMI(mBMIPo, bmiItem, bmiValue);
					} else if (mItem.getItemCode().equals("memberWeight")) {
						// Mirrors the height case with "kg", taking the height from otherPositon.
						mTextView.setText(mItem.getValues()+"kg");
						Item heightItem = (Item) mAdapter.getItem(mOtherPo);
						Item bmiItem = (Item) mAdapter.getItem(mBMIPo);
						String bmiValue2 = countBMIValue(
								TextUtils.isEmpty(heightItem.getValues()) ? 0f : Float.parseFloat(heightItem.getValues()),
								Float.parseFloat(mItem.getValues()));
						refreshBMI(mBMIPo, bmiItem, bmiValue2);
					} else {
						mTextView.setText(mItem.getValues());
					}
				}
			}
			// Re-runs the option filter over the whole adapter list.
			if(isRefreshData){
			    refreshData(mAdapter.getmListData());
			}
		}
	}

	/**
	 * Always updates the BMI item's value. The text view is set only when the row is on screen,
	 * since getChildAt returns null for an index outside the visible children.
	 */
	private void refreshBMI(int bMIPositon2, Item bmiItem, String bmiValue) {
		bmiItem.setValues(bmiValue);
		View bmiView = mListview.getChildAt(bMIPositon2-mListview.getFirstVisiblePosition());
		if (bmiView != null) {
			TextView text = (TextView) bmiView.findViewById(R.id.basicfile_value);
			text.setText(bmiValue);
		}
	}

	/*
	 * 计算BMI
	 */
	private String countBMIValue(float height, float weight) {
		// Weight in kg divided by the square of height in metres, with height given in cm,
		// formatted to two decimals in the default locale. For 170 cm and 65 kg: 1.7 × 1.7 = 2.89,
		// and 65 / 2.89 ≈ 22.491, giving "22.49". A height of 0 makes the float division give
		// Infinity or NaN, which is formatted as such.
		String bmi =String.format("%.2f", weight*1.0f/((height*1.0f/100)*(height*1.0f/100)));
		return bmi;
	}
	@Override
	public void onClick(View v) {
		// No case acts; the back button is set up through setLeftDefault.
		switch (v.getId()) {
		case R.id.btn_top_left:
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK, so only OK results reach the base class.
		if(resultCode!=-1)
			return;
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	@Override
	public int getViewLayoutId() {
		return R.layout.basefile_fragment;
	}
	@Override
	public boolean onBackPress() {
	    // With fromWhere 1, pops back to PersonalIndexFragment and returns true; otherwise returns
	    // isSliding.
	    if(fromWhere == 1) {
	        FragmentMrg.popBackToFragment(getActivity(), PersonalIndexFragment.class, null, true);
            return true;
        }
		return isSliding ? true : false;
	}
	
	/**
	 * Dispatches on the server's item type. "1-1" opens a list picker and "1-2" a grid picker. "1"
	 * and "2" do nothing. "3" opens a time picker, "4" the editor or portrait chooser, and "5" the
	 * height or weight editor. Each target gets the position so its result can be matched in
	 * onFragmentResult.
	 */
	private class ItemClistener implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Item item = (Item) mAdapter.getItem(position);
			String itemType = item.getItemType();//服务器自定义表类型
			if (itemType.equals("1-1")) {
				jumpToSingleSelection( position, item);
			} else if ( itemType.equals("1-2")) {
				jumpToGridViewSingleSelection( position, item);
			} else if (itemType.equals("1") || itemType.equals("2")) {
				// 不可点击
			} else if (itemType.equals("3")) {//时间选择
				jumpToTimePicker(position, item);
			} else if (itemType.equals("4")) {
				// A tie of "1" makes a type 4 row open nothing. The item perRealPhoto opens the
				// portrait chooser instead of the editor.
				if(!("1").equals(item.getTie())){
					if(item.getItemCode().equals("perRealPhoto")){
						Bundle bundle=new Bundle();
						bundle.putString("phoneUrl", item.getPicPathS());
						bundle.putInt("position", position);
						FragmentMrg.toFragment(getActivity(), ChoosePortraitFragment.class, bundle, true);
					} else {
						jumpToEdit(position, item, 0, 0);
					}
				}
			} else if (itemType.equals("5")) {
				// Height passes the weight and BMI positions, and weight passes the height and BMI
				// positions, so the returned value can be paired for the BMI. Other type 5 codes
				// do nothing.
				if(item.getItemCode().equals("memberHeight")){
					jumpToEdit(position, item, mWeightPosition, mBMIPosition);
				}else if(item.getItemCode().equals("memberWeight")){
					jumpToEdit(position, item, mHeightPosition, mBMIPosition);
				}
			}
		}
	}
	

	/**
	 * 跳转到编辑页面
	 */
	private void jumpToEdit(int position, Item item, int otherPositon,
			int BMIPositon) {
		// Serializes the item into the Bundle with its position, the two paired positions (0 when
		// unused) and followId.
		Bundle bundle = BundleHelper.getBundleBySerializable(item);
		bundle.putInt("position", position);
		bundle.putInt("otherPositon", otherPositon);
		bundle.putInt("BMIPositon", BMIPositon);
		bundle.putString("followId", followId);
		FragmentMrg.toFragment(getActivity(), BaseFileEditFragment.class, bundle, true);
	}

	
	/**
	 * 跳转到GridView单选页面
	 */
	private void jumpToGridViewSingleSelection( int position,
			Item item) {
		// Gives the grid picker the item, its position and followId.
		Bundle bundle = BundleHelper.getBundleBySerializable(item);
		bundle.putInt("position", position);
		bundle.putString("followId", followId);
		FragmentMrg.toFragment(getActivity(), GridViewSingleSelectionFragment.class, bundle, true);
	}

	
	/**
	 * 跳转到ListView单选页面
	 */
	private void jumpToSingleSelection( int position,
			Item item) {
		Bundle bundle = BundleHelper.getBundleBySerializable(item);
		bundle.putString("text", item.getDictName());
		bundle.putString("Category", item.getCategory());
		bundle.putInt("position", position);
		bundle.putString("followId",followId);
		// The adapter's sex is added only when known, alongside the dictionary name and category.
		if(mAdapter!=null&&mAdapter.getSex()!=null){
		    bundle.putString("sex", mAdapter.getSex());
		}
		FragmentMrg.toFragment(getActivity(), SingleSelectionFragment.class, bundle, true);
	}
	
	
	/**
	 * 跳转到时间选择
	 */
	private void jumpToTimePicker( int position, Item item) {
		// Gives the time picker the item, its position and followId, as the other pickers get.
		Bundle bundle = BundleHelper.getBundleBySerializable(item);
		bundle.putInt("position", position);
		bundle.putString("followId", followId);
		FragmentMrg.toFragment(getActivity(), ChooseTimePickerFragment.class, bundle, true);
	}
}
