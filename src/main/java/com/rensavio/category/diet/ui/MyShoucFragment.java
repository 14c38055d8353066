/*
 * Shows the user's saved food entries fetched from the server, using one list and one adapter
 * behind two views. A swipe list is for browsing and deleting a single entry, and a plain recycler
 * list is shown in edit mode for multi-select deletion. The title bar's right button calls
 * updataEditMode, which swaps which view is visible, shows or hides the bottom select/delete bar
 * and passes the mode to the adapter. Selection lives in each bean's select flag; index counts
 * selected beans and isSelectAll mirrors the select-all radio button. Deletes post ids to the
 * cancel endpoint and, on success, remove the beans locally and refresh the adapter; the whole
 * list is reloaded on every resume.
 */
package com.rensavio.category.diet.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.category.diet.adapter.MineRadioAdapter;
import com.rensavio.category.diet.model.FoodList;
import com.rensavio.category.diet.widget.InnerViewpager;
import com.rensavio.category.knowledge.webBook.BookWebActivity;
import com.rensavio.dialog.bloodglucose.CustomDialog;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.widget.SwipeRecyclerView.SwipeItemClickListener;
import com.rensavio.widget.SwipeRecyclerView.SwipeMenu;
import com.rensavio.widget.SwipeRecyclerView.SwipeMenuBridge;
import com.rensavio.widget.SwipeRecyclerView.SwipeMenuCreator;
import com.rensavio.widget.SwipeRecyclerView.SwipeMenuItem;
import com.rensavio.widget.SwipeRecyclerView.SwipeMenuItemClickListener;
import com.rensavio.widget.SwipeRecyclerView.SwipeMenuRecyclerView;
import com.rensavio.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class MyShoucFragment extends BaseFragment implements View.OnClickListener, MineRadioAdapter.OnItemClickListener {

	private TitleBarView mBarView;

	private RecyclerView recyclerview;
	/**
	 * Backing list handed by reference to mAdapter, so it is changed in place (clear, addAll,
	 * remove) and followed by notifyDataSetChanged rather than being reassigned.
	 */
	private List<FoodList.ObjBean> obj = new ArrayList<>();
	private InnerViewpager viewPager;
	private MineRadioAdapter mAdapter;
	private LinearLayoutManager mLinearLayoutManager;
	private TextView mBtnDelete;
	private RadioButton mSelectAll;//全选
	private LinearLayout mLlMycollectionBottomDialog;
	private static final int MYLIVE_MODE_CHECK = 0;
	private static final int MYLIVE_MODE_EDIT = 1;
	/**
	 * Flipped between MYLIVE_MODE_CHECK and MYLIVE_MODE_EDIT only in updataEditMode, which also
	 * passes it to the adapter.
	 */
	private int mEditMode = MYLIVE_MODE_CHECK;/**编辑模式**/
	private boolean isSelectAll = false;/**是否全部选择**/
	private SwipeMenuRecyclerView swipe_content_view;

	/**
	 * Gates onItemClickListener: item taps change selection only while this is true.
	 */
	private boolean editorStatus = false;/**编辑状态下**/



	@Override
	public void onLaunch(Bundle bundle) {

		mBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);

		recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
		mLlMycollectionBottomDialog = (LinearLayout) findViewById(R.id.ll_mycollection_bottom_dialog);
		mSelectAll = (RadioButton) findViewById(R.id.button);
		mBtnDelete = (TextView) findViewById(R.id.btn_delete);
		mBarView.setLeftDefault(this);
		mBarView.setTitle("我的收藏");
		mBarView.setRightButton("编辑", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updataEditMode();

			}
		});

		// This one adapter instance is attached to both recyclerview and swipe_content_view below,
		// so a single notify refreshes whichever of them is visible.
		mAdapter = new MineRadioAdapter(getActivity().getApplicationContext(), obj);
		//设置布局管理器
		mLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
		recyclerview.setLayoutManager(mLinearLayoutManager);
		DividerItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
		itemDecoration.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.divider_main_bg_height_1));
		recyclerview.setAdapter(mAdapter);
		swipe_content_view = (SwipeMenuRecyclerView) findViewById(R.id.swipe_content_view);

		swipe_content_view.setLayoutManager(new LinearLayoutManager(getApplicationContext()));// 布局管理器。


		// 设置监听器。
		swipe_content_view.setSwipeMenuCreator(swipeMenuCreator);
		swipe_content_view.setSwipeMenuItemClickListener(mMenuItemClickListener);
		// In browse mode, tapping a row opens that entry's web page using the url and id of the
		// bean at that position in obj.
		swipe_content_view.setSwipeItemClickListener(new SwipeItemClickListener() {
			@Override
			public void onItemClick(View itemView, int position) {
				BookWebActivity.toWebActivity(getActivity(), 4, null, null, obj.get(position).getUrl(), obj.get(position).getId());
			}
		});
		swipe_content_view.setAdapter(mAdapter);


		// Called after mAdapter is created, because initListener registers this fragment on the
		// adapter.
		initListener();

	}

	private void initListener() {
		mAdapter.setOnItemClickListener(this);
		mBtnDelete.setOnClickListener(this);
		mSelectAll.setOnClickListener(this);
	}

	/**
	 * Confirms and removes one entry from the swipe menu; adapterPosition is captured when the
	 * menu is tapped and reused in the success callback to remove that index from obj.
	 */
	private void showCollectDialog(final int adapterPosition) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage("删除后不可恢复，是否删除该条目？");
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				ObjectLoader<String> loader = new ObjectLoader<>();
				// A single id goes in "ids", the same key the batch delete fills with comma-joined
				// ids.
				loader.putPostValue("ids", obj.get(adapterPosition).getId());
				loader.loadBodyObject(String.class, ConfigUrlMrg.COLLECT_CANCLE, loader.new CallBack() {

					@Override
					public void onBodyObjectSuccess(boolean ck, String obj) {
						super.onBodyObjectSuccess(ck, obj);
						// Qualified with the outer class because the callback parameter named obj
						// shadows the field.
						MyShoucFragment.this.obj.remove(adapterPosition);
						mAdapter.notifyDataSetChanged();
					}

				});
			}
		});
		builder.setPositiveButton("取消", null);
		builder.create().show();
	}

	/**
	 * Converts dp to pixels with rounding: at density 2.0, 62 dp gives (int)(124 + 0.5) = 124.
	 */
	private static int dipToPx(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	// 菜单创建器。
	private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator()
	{

		@Override
		public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType)
		{
			int width = dipToPx(getActivity(), 62);
			// MATCH_PARENT 自适应高度，保持和Item的高度一致。

			// 创建菜单：
			SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
					// 各种文字和图标属性设置。
					.setBackground(R.drawable.selector_red)
					.setText("删除")
					.setTextColor(Color.WHITE)
					.setTextSize(17)
					.setWidth(width)
					.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

			rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。

		}
	};
	// 菜单点击监听。
	private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
		@Override
		public void onItemClick(SwipeMenuBridge menuBridge) {
			// 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
			menuBridge.closeMenu();

			int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
			int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。

			// -1 为右侧菜单
			if (direction == -1) {
				// Only the right-side menu leads to deletion, and the creator above adds its one
				// item on the right.
				showCollectDialog(adapterPosition);
			}
		}

	};


	@Override
	public int getViewLayoutId() {
		return R.layout.my_shouc_frag;
	}


	/**
	 * Batch-delete confirmation: on confirm it gathers the ids of every selected bean and returns
	 * without a request when none is selected.
	 */
	private void showCollectDialog(String str) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage(str);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				StringBuilder strbder = new StringBuilder();
				// Walks from the end; with beans id 7 and id 9 both selected it builds "9,7,", and
				// the trailing comma is removed before sending, giving "9,7".
				for (int i = obj.size(); i > 0; i--) {
					FoodList.ObjBean bean = obj.get(i - 1);
					if (bean.isSelect()) {
						strbder.append(bean.getId() + ",");
					}
				}
				// 未选中任何条目
				if (strbder.length() == 0) {
					return;
				}
				ObjectLoader<String> loader = new ObjectLoader<>();
				loader.putPostValue("ids", strbder.deleteCharAt(strbder.length()-1).toString());
				loader.loadBodyObject(String.class, ConfigUrlMrg.COLLECT_CANCLE, loader.new CallBack() {

					@Override
					public void onBodyObjectSuccess(boolean ck, String obj) {
						super.onBodyObjectSuccess(ck, obj);
						// Iterates backwards so removing a bean does not shift the indices still
						// to be visited.
						for (int i = MyShoucFragment.this.obj.size(); i > 0; i--) {
							FoodList.ObjBean bean = MyShoucFragment.this.obj.get(i - 1);
							if (bean.isSelect()) {
								MyShoucFragment.this.obj.remove(bean);
								index--;
							}
						}
						index = 0;
						mBarView.setRightButtonTxt("编辑");
						// With nothing left the select/delete bar is hidden; mEditMode itself is
						// not changed here.
						if(MyShoucFragment.this.obj.size() == 0){
							mLlMycollectionBottomDialog.setVisibility(View.GONE);
						}
						mAdapter.notifyDataSetChanged();
					}

				});
			}
		});
		builder.setPositiveButton("取消", null);
		builder.create().show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume and replaces obj wholesale, so select flags come from the
		// freshly parsed beans.
		requestFoodList();
	}

	private void requestFoodList() {
		showProgressDialog(getString(R.string.msg_loading));

		ObjectLoader<FoodList> loader = new ObjectLoader<>();
		loader.setNeedCache(false);
		loader.putPostValue("page", "1");
		// Requests page 1 with up to 500 rows in one call; no later pages are fetched.
		loader.putPostValue("rows", "500");
		loader.loadBodyObject(FoodList.class, ConfigUrlMrg.GET_COLLECTION_FOOD_LIST, loader.new CallBack() {

			@Override
			public void onBodyObjectSuccess(boolean ck, FoodList foodlist) {
				super.onBodyObjectSuccess(ck, foodlist);
				cancelProgressDialog();
				obj.clear();
				obj.addAll(foodlist.getObj());
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public boolean onFail(int code) {
				// Closes the loading dialog on failure as well as on success.
				cancelProgressDialog();
				return super.onFail(code);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_delete) {

			deleteVideo();
		} else if (id == R.id.button) {

			selectAllMain();
		}
	}


	/**
	 * 编辑模式下
	 **/
	private void updataEditMode() {
		// Does nothing on an empty list, so edit mode cannot be entered with nothing to select.
		if(obj.size() == 0 ) return;
		mEditMode = (mEditMode == MYLIVE_MODE_CHECK) ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;
		if (mEditMode == MYLIVE_MODE_EDIT) {
			recyclerview.setVisibility(View.VISIBLE);
			swipe_content_view.setVisibility(View.GONE);
			mBarView.setRightButtonTxt("取消");
			mLlMycollectionBottomDialog.setVisibility(View.VISIBLE);
			editorStatus = true;
		} else {
			recyclerview.setVisibility(View.GONE);
			swipe_content_view.setVisibility(View.VISIBLE);
			mBarView.setRightButtonTxt("编辑");
			mLlMycollectionBottomDialog.setVisibility(View.GONE);
			editorStatus = false;
			// Leaving edit mode resets only the select-all state; bean select flags and index keep
			// their values.
			clearAll();
		}
		mAdapter.setEditMode(mEditMode);

	}

	/**
	 * Number of selected beans, kept by selectAllMain and onItemClickListener and compared with
	 * the list size to detect a full selection.
	 */
	private int index = 0;

	private void clearAll() {
		isSelectAll = false;
		mSelectAll.setChecked(false);
	}

	/**
	 * 全选or反选
	 **/
	private void selectAllMain() {
		if (mAdapter == null) return;
		// Toggles on isSelectAll rather than the radio button's own checked state, then sets the
		// button to match.
		if (!isSelectAll) {
			for (int i = 0, size = obj.size(); i < size; i++) {
				obj.get(i).setSelect(true);
			}
			index = obj.size();
			mSelectAll.setChecked(true);
			isSelectAll = true;
		} else {
			for (int i = 0, size = obj.size(); i < size; i++) {
				FoodList.ObjBean bean = obj.get(i);
				bean.setSelect(false);
			}
			index = 0;
			mSelectAll.setChecked(false);
			isSelectAll = false;
		}
		mAdapter.notifyDataSetChanged();
	}
	private void deleteVideo() {
		showCollectDialog("删除后不可恢复，是否删除该条目？");
	}
	@Override
	public void onItemClickListener(int position, List<FoodList.ObjBean> dataList) {
		// Outside edit mode taps are ignored here; browse-mode taps go through the swipe item
		// listener instead.
		if(editorStatus) {
			FoodList.ObjBean bean = dataList.get(position);
			if (!bean.isSelect()) {
				index++;
				bean.setSelect(true);
				// Selecting the last unselected item, e.g. the third of three with index going 2
				// to 3, checks select-all automatically.
				if (index == dataList.size()) {
					isSelectAll = true;
					mSelectAll.setChecked(true);
				}
			} else {
				bean.setSelect(false);
				index--;
				// Deselecting any item always clears the select-all state.
				isSelectAll = false;
				mSelectAll.setChecked(false);
			}
			mAdapter.notifyDataSetChanged();
		}
	}
}
