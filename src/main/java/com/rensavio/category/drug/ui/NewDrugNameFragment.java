/*
 * Lets the user pick a drug name from five tabbed lists, or enter one by hand when the lists have
 * no match. Each NewDrugNameTabFragment tab reports its pick to selectDrug, which pops this screen
 * and passes the DrugModel on to the listener given at construction. The newXT flag decides which
 * fallback button is shown. In local mode an inline text field is revealed, and its text is posted
 * to the server and returned to the previous page as a DrugModel. The other mode opens
 * AddMedicineNameFragment. A bundle handed to onFragmentResult is also forwarded to the listener
 * before going back.
 */
package com.rensavio.category.drug.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.BundleHelper;
import com.rensavio.category.drug.model.AddPharmacy;
import com.rensavio.category.drug.model.DrugModel;
import com.rensavio.category.drug.widget.DrawableCenterTextView;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.record.AddMedicineNameFragment;
import com.rensavio.widget.TitleBarView;
import com.tool.UITool;

import java.util.ArrayList;
import java.util.List;

public class NewDrugNameFragment extends BaseFragment implements View.OnClickListener, NewDrugNameTabFragment.OnSelectDrugListener {

	private ViewPager viewpager;
	private List<Fragment> fragments;
	private TitleBarView mBarView;
	public static final int FROM_ADD_MEDICINAL = 0;//添加药品
	public static final int FROM_MEDICINAL_RECORD = 1;//次日用药计划
	/**
	 * Only FROM_ADD_MEDICINAL and FROM_MEDICINAL_RECORD change the bottom add area; any other
	 * value leaves it as the layout declares.
	 */
	private int fromWhere;//1:次日用药计划进入，不显示下方添加环节；0：添加药品进入，显示下方添加环节
	private LinearLayout llIndicator;
	private NewDrugNameTabFragment.OnSelectDrugListener onSelectDrug;//选择药品回调接口
	/**
	 * Read from the arguments only when savedInstanceState is non-null; otherwise it stays 0, so
	 * local mode is used.
	 */
	private int newXT = 0;//0 本地模式 1 新用药模式
	private DrawableCenterTextView tvAddMedicine;
	private DrawableCenterTextView tvAddMedicine2;
	
	public NewDrugNameFragment() {
		
	}
	
	/**
	 * The listener and fromWhere are kept only on this instance and are not written into the
	 * arguments bundle.
	 */
	public NewDrugNameFragment(NewDrugNameTabFragment.OnSelectDrugListener onSelectDrug, int fromWhere) {
		this.onSelectDrug = onSelectDrug;
		this.fromWhere = fromWhere;
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.drug_fragment_drug_name;
	}
	
	/**
	 * init must run before setupViewpager, because MedicinalPageChangeListener reads the children
	 * of llIndicator, which init assigns.
	 */
	public void onLaunch(Bundle savedInstanceState) {
		if (savedInstanceState != null){
			newXT = getArguments().getInt("newXT");
		}
		init();	
		setupViewpager();
	}
	
	private EditText edtMedicine;
	/**
	 * Shared by the confirm button and both fallback buttons; views are told apart by id.
	 */
	private View.OnClickListener onClickListner = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_sure:
				addMedicine();
				break;
			case R.id.tv_add_medicine:
				//本地模式下搜不到药时，增加录入按钮
				tvAddMedicine.setVisibility(View.GONE);
				tvAddMedicine2.setVisibility(View.GONE);
				llInputMedicine.setVisibility(View.VISIBLE);
				viewpager.setVisibility(View.GONE);
				llIndicator.setVisibility(View.GONE);
				
				UITool.autoOpenInputMethod(mContext, edtMedicine);
				edtMedicine.setFocusable(true);
				edtMedicine.setFocusableInTouchMode(true);
				edtMedicine.requestFocus();
				
				// On the keyboard's Done action, closes the keyboard and submits exactly as
				// tv_sure does; true consumes the event, and other actions return false so default
				// handling goes on.
				edtMedicine.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE) {   
							//关闭键盘
							InputMethodManager imm =(InputMethodManager)edtMedicine.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);   
							imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							UITool.closeInputMethodManager(getActivity());
							addMedicine();
							return true;
					     }   
					    return false;
					}
				});
				break;
			case R.id.tv_add_medicine2:
				//新用药模式下搜不到药时，录入新药品
				Bundle bundle = new Bundle();
				bundle.putInt("type", 0);
				toFragment(AddMedicineNameFragment.class, bundle, true);
				break;
			default:
				break;
			}
		}
	};
	
	private LinearLayout llInputMedicine;
	
	/**
	 * Sets up the title bar; the right button routes to this fragment's onClick, which opens the
	 * search screen.
	 */
	private void init() {
		mBarView = (TitleBarView)findViewById(R.id.main_titlebar_view);
		mBarView.setLeftDefault(this);
		mBarView.setTitle("药品名称");
		mBarView.setRightButton(R.drawable.jkzs_03, this);
		
		tvAddMedicine = (DrawableCenterTextView) findViewById(R.id.tv_add_medicine);//录入药品
		tvAddMedicine.setOnClickListener(onClickListner);
		tvAddMedicine2 = (DrawableCenterTextView) findViewById(R.id.tv_add_medicine2);//录入药品
		tvAddMedicine2.setOnClickListener(onClickListner);
		//控制 新用药和本地模式显示搜索不到药品的按钮文字
		if(newXT == 0){//本地模式
			tvAddMedicine.setVisibility(View.VISIBLE);
			tvAddMedicine2.setVisibility(View.GONE);
		}else{//新用药模式
			tvAddMedicine.setVisibility(View.GONE);
			tvAddMedicine2.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.tv_sure).setOnClickListener(onClickListner);
		edtMedicine = (EditText) findViewById(R.id.edt_medicine);
		llInputMedicine = (LinearLayout) findViewById(R.id.ll_input_medicine);
		llIndicator = (LinearLayout)findViewById(R.id.text_and_indicator);
		LinearLayout bottom = (LinearLayout) findViewById(R.id.ll_bottom_add);
		//次日用药计划进入没搜到药品，不显示添加药品
		switch (fromWhere) {			
		case FROM_ADD_MEDICINAL:
			bottom.setVisibility(View.VISIBLE);
			//本地模式下显示下方添加环节
			break;
		case FROM_MEDICINAL_RECORD:
			bottom.setVisibility(View.GONE);
			//新用药和次日用药计划模式下 隐藏下方添加环节
			break;

		default:
			break;
		}
			
	}

	/**
	 * Tabs hold MEDICINAL_TYPE entries in the order 4, 0, 3, 2, 1, so page 0 shows entry 4. Page i
	 * must line up with child i of llIndicator for the tab strip to highlight correctly. With five
	 * pages, an offscreen limit of 5 keeps every tab alive when swiping.
	 */
	private void setupViewpager() {
		viewpager = (ViewPager)findViewById(R.id.viewpager);
		NewDrugNameTabFragment xyFragment = new NewDrugNameTabFragment(ConfigParams.MEDICINAL_TYPE[4]);
		NewDrugNameTabFragment tnbFragment = new NewDrugNameTabFragment(ConfigParams.MEDICINAL_TYPE[0]);
		NewDrugNameTabFragment xtgFragment = new NewDrugNameTabFragment(ConfigParams.MEDICINAL_TYPE[3]);
		NewDrugNameTabFragment khFragment2 = new NewDrugNameTabFragment(ConfigParams.MEDICINAL_TYPE[2]);
		NewDrugNameTabFragment yfyFragment = new NewDrugNameTabFragment(ConfigParams.MEDICINAL_TYPE[1]);
		xyFragment.setOnSelectDrugListener(this);
		tnbFragment.setOnSelectDrugListener(this);
		xtgFragment.setOnSelectDrugListener(this);
		khFragment2.setOnSelectDrugListener(this);
		yfyFragment.setOnSelectDrugListener(this);
		fragments = new ArrayList<Fragment>();
		fragments.add(xyFragment);
		fragments.add(tnbFragment);
		fragments.add(xtgFragment);
		fragments.add(khFragment2);
		fragments.add(yfyFragment);
		viewpager.setAdapter(new MedicinalFragmentAdapter(getChildFragmentManager(), fragments));
		viewpager.setOnPageChangeListener(new MedicinalPageChangeListener(llIndicator));
		viewpager.setOffscreenPageLimit(5);
	}
	


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mRoot = null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onFragmentResult(Bundle resultData) {
		super.onFragmentResult(resultData);
		Log.e("TAG", "onFragmentResult:~~~~~~~~~~~~~~~~~~ "+resultData);
		if(resultData!= null){
			//搜索到药品后，直接返回上级页面, 且选择的药品回调
			if(onSelectDrug != null){
				DrugModel drugModel = (DrugModel) BundleHelper.getSerializableByBundle(resultData);
				onSelectDrug.selectDrug(drugModel);
			}
			ThreadHandler.postUiThread(new Runnable() {
				
				@Override
				public void run() {
					FragmentMrg.toBack(getActivity());
				}
			}, 200L);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * Serves the shared fragment list; pager position equals list index.
	 */
	private class MedicinalFragmentAdapter extends FragmentPagerAdapter{
		private List<Fragment> fragments;
		public MedicinalFragmentAdapter(FragmentManager fm,List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		public MedicinalFragmentAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}
		
		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		
		@Override
		public int getCount() {
			return fragments.size();
		}
		
	}
	
	private class MedicinalPageChangeListener implements ViewPager.OnPageChangeListener{

		private ViewGroup[] indicatorArray;
		/**
		 * Makes each child of llIndicator a click target that selects the page with the same
		 * index. Each child is cast to ViewGroup, with its child 0 used as a TextView title and
		 * child 1 as the underline.
		 */
		public MedicinalPageChangeListener(LinearLayout llIndicator) {
			indicatorArray = new ViewGroup[llIndicator.getChildCount()];
			for (int i = 0; i < indicatorArray.length; i++) {
				final int currentIndex = i;
				indicatorArray[i] = (ViewGroup) llIndicator.getChildAt(i);
				indicatorArray[i].setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						viewpager.setCurrentItem(currentIndex);
					}
				});
			}
		}
		
		@Override
		public void onPageScrollStateChanged(int position) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {		
			for (int i = 0; i < indicatorArray.length; i++) {			
				ViewGroup child = indicatorArray[i];
				TextView title = (TextView) child.getChildAt(0);
				View indicator = child.getChildAt(1);
				if (i == position) {
					title.setTextColor(getResources().getColor(R.color.theme_color_green));
					indicator.setVisibility(View.VISIBLE);
				} else {
					title.setTextColor(Color.parseColor("#333333"));
					indicator.setVisibility(View.INVISIBLE);
				}
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_right:
			FragmentMrg.toFragment(getActivity(), DrugNameSearchFragment.class, null, true);
			break;

		default:
			break;
		}
	}

	@Override
	public void selectDrug(DrugModel data) {
		//搜索到药品后，直接返回上级页面, 且选择的药品回调
		
		FragmentMrg.toBack(getActivity());
		if(onSelectDrug != null){
			onSelectDrug.selectDrug(data);
		}
	}
	
	/**
	 * 返回上级页面，带回药品名称和id
	 */
	private void backAddMedicinal(long id){
		if(TextUtils.isEmpty(edtMedicine.getText().toString())){
			showToast(getString(R.string.add_medicine_name));
			return;
		}
		DrugModel drugModel = new DrugModel();
		drugModel.name = edtMedicine.getText().toString();
		drugModel.dose = "";
		drugModel.unit = "片";
		drugModel.id = id;
		drugModel.type = 5;
		FragmentMrg.toBack(getActivity(), BundleHelper.getBundleBySerializable(drugModel));
	}
	
	/**
	 * 添加到药柜
	 */
	private void addMedicine(){
		if(TextUtils.isEmpty(edtMedicine.getText().toString())){
			showToast(getString(R.string.add_medicine_name));
			return;
		}
		ObjectLoader<AddPharmacy> loader = new ObjectLoader<>();
		loader.setNeedCache(false);
		loader.putPostValue("drugName", edtMedicine.getText().toString());
		loader.loadBodyObject(AddPharmacy.class, ConfigUrlMrg.ADD_DRUDS_DEPOT, loader.new CallBack() {
			
			@Override
			public void onBodyObjectSuccess(boolean isSucess, AddPharmacy result) {
				super.onBodyObjectSuccess(isSucess, result);
				if(result != null){
					try {
						backAddMedicinal(result.obj);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}
		});		
		
	}

	public NewDrugNameTabFragment.OnSelectDrugListener getOnSelectDrug() {
		return onSelectDrug;
	}

	/**
	 * Allows the drug callback to be set or replaced after construction.
	 */
	public void setOnSelectDrug(NewDrugNameTabFragment.OnSelectDrugListener onSelectDrug) {
		this.onSelectDrug = onSelectDrug;
	}
	
}
