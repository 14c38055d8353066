/*
 * Pages through the user's saved foods, filtered by name, into an XListView, and on an item tap
 * opens a bottom dialog where a horizontal scale picks a weight and shows its calories.
 * requestFoodList is the single loading path: onLaunch and setName start at page 1, onRefresh
 * reloads page 1 replacing old rows, and onLoadMore appends the next page. Load-more stays enabled
 * only while the pager reports pages left. Confirming the dialog hands calorie, id, name and
 * weight to the registered onScaleListener.
 */
package com.rensavio.category.diet.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.tnb.R;
import com.rensavio.category.diet.adapter.FoodListAdapter;
import com.rensavio.category.diet.model.FoodList;
import com.rensavio.category.knowledge.webBook.BookWebActivity;
import com.rensavio.mvp.activity.BaseInnerUseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.widget.BaseScaleView;
import com.rensavio.widget.HorizontalScaleScrollView;
import com.tool.ImageLoaderUtil;
import com.tool.Utils;
import com.tool.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyShoucListFragment extends BaseInnerUseFragment implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	/**
	 * Last values chosen on the dialog's scale (calorie is weight times the bean's heat), read
	 * back when the dialog is confirmed.
	 */
	public double calorie;
	public int weight;

	/**
	 * Must be set with setmListener before a dialog is confirmed, since the confirm handler calls
	 * it directly.
	 */
	private onScaleListener mListener;

	private LinearLayout nodata;
	private FoodListAdapter mAdapter;
	private XListView mListView;
	// 分页
	private int page = 1;
	private int rows = 12;

	private List<FoodList.ObjBean> dataList = new ArrayList<>();

	/**
	 * Sent as the "name" filter on every request; empty until setName is called.
	 */
	private String name = "";

	public void setmListener(onScaleListener mListener) {
		this.mListener = mListener;
	}

	public void setName(String name) {
		this.name = name;
		// Clears the list, then reloads from the first page.
		page = 1;
		if (dataList != null) {
			dataList.clear();
		}
		// Passes false because the list was already cleared just above.
		requestFoodList(page, false);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onLaunch(Bundle onSaveInstanceState) {
		super.onLaunch(onSaveInstanceState);

		nodata = (LinearLayout) findViewById(R.id.nodata);
		mListView = (XListView) findViewById(R.id.lv_heat);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mAdapter = new FoodListAdapter(getActivity().getApplicationContext(), dataList);
		mListView.setAdapter(mAdapter);
		// Load-more starts off and is turned on by a response only when more pages exist.
		mListView.setPullLoadEnable(false);
		requestFoodList(page, false);

	}

	/**
	 * pg is the page number sent; isflag true marks a pull-to-refresh, so existing rows are
	 * cleared only when a non-empty page arrives.
	 */
	private void requestFoodList(int pg, final boolean isflag) {
		showProgressDialog(getString(R.string.msg_loading));

		ObjectLoader<FoodList> loader = new ObjectLoader<>();
		loader.setNeedCache(false);
		loader.putPostValue("page", pg + "");
		loader.putPostValue("rows", rows + "");
		loader.putPostValue("name", name);
		loader.loadBodyObject(FoodList.class, ConfigUrlMrg.GET_COLLECTION_FOOD_LIST, loader.new CallBack() {

			@Override
			public void onBodyObjectSuccess(boolean ck, FoodList foodlist) {
				cancelProgressDialog();
				// A null or empty result shows the no-data view and leaves dataList as it was.
				if (foodlist != null && foodlist.getObj() != null
						&& foodlist.getObj().size() != 0) {
					nodata.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					// 表示下来刷新，清理原来的数据
					if (isflag) {
						dataList.clear();
					}

					mListView.stopRefresh();
					mListView.stopLoadMore();

					dataList.addAll(foodlist.getObj());
					mAdapter.notifyDataSetChanged();
				} else {
					nodata.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}

				// With currentPage 1 of totalPages 3, load-more stays on; at page 3 of 3 it is
				// switched off.
				if (foodlist != null && foodlist.getPager() != null
						&& foodlist.getPager().getCurrentPage() < foodlist.getPager()
						.getTotalPages()) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			}

			@Override
			public boolean onFail(int failCode) {
				cancelProgressDialog();
				mListView.stopRefresh();
				mListView.stopLoadMore();
				return super.onFail(failCode);
			}
		});
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.food_list_fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position minus 1 because XListView counts its header row, so position 1 maps to dataList
		// index 0.
		final FoodList.ObjBean objBean = dataList.get(position
				- 1);

		final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
		View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.food_dialog_layout, null);
		TextView tvName = (TextView) view1.findViewById(R.id.tv_name);

		View view_food = view1.findViewById(R.id.item_food);
		ImageView foodIcon = (ImageView) view1.findViewById(R.id.food_image);
		TextView tvHeat = (TextView) view1.findViewById(R.id.tv_heatNweight);// 热量
		TextView tvEatTime = (TextView) view1
				.findViewById(R.id.eat_advice);

		final TextView qianka = (TextView) view1.findViewById(R.id.qianka);
		ImageLoaderUtil.getInstance(getApplicationContext()).displayImage(
				objBean.getPicture(), foodIcon, ImageLoaderUtil.default_options);
		tvName.setText(objBean.getName());
		// Displays heat multiplied by 100: a heat of 0.52 shows "52.00kcal/100克".
		tvHeat.setText(String.format("%.2fkcal/100克", objBean.getHeat() * 100));
		tvEatTime.setText(objBean.getSwtjzs());

		// Colors the advice tag by its exact text; any other value keeps the layout's default
		// look.
		if ("适宜吃".equals(objBean.getSwtjzs())) {
			tvEatTime
					.setBackgroundResource(R.drawable.bg_color_cornner_green);
			tvEatTime.setTextColor(Color.parseColor("#66cc66"));
		} else if ("谨慎吃".equals(objBean.getSwtjzs())) {
			tvEatTime.setBackgroundResource(R.drawable.bg_color_cornner_red);
			tvEatTime.setTextColor(Color.parseColor("#ff2a00"));
		} else if ("少量吃".equals(objBean.getSwtjzs())) {
			tvEatTime
					.setBackgroundResource(R.drawable.bg_color_cornner_yellow);
			tvEatTime.setTextColor(Color.parseColor("#ffa200"));
		}

		dialog.setContentView(view1);

		// Neither back nor an outside touch closes the dialog; only the cancel and confirm views
		// do.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		// 显示在底部
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		 
		window.setAttributes(wl);
		dialog.show();

		final TextView qianke = (TextView) view1
				.findViewById(R.id.qianke);
		final HorizontalScaleScrollView scaleScrollView = (HorizontalScaleScrollView) view1.findViewById(R.id.horizontalScale);

		scaleScrollView.setOnScrollListener(new BaseScaleView.OnScrollListener() {
			@Override
			public void onScaleScroll(int scale) {
				// E.g. scale 150 with heat 0.52 gives calorie 78.0 and weight 150.
				calorie = scale * objBean.getHeat();
				weight = scale;

				qianke.setText(scale + "");
				qianka.setText(Utils.remain(calorie, 1) + "千卡");
			}
		});
		// Moves the scale to 100 after a 100 ms delay on the UI thread, once the dialog has been
		// shown.
		ThreadHandler.postUiThread(new Runnable() {
			@Override
			public void run() {
				scaleScrollView.setScrollToScale(100);
			}
		}, 100);
		view_food.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BookWebActivity.toWebActivity(getActivity(), 4, null, null, objBean.getUrl(), objBean.getId());
			}
		});

		view1.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		view1.findViewById(R.id.sum_rel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<>();
				// Numbers are passed as strings by concatenation, e.g. "78.0" and "150".
				map.put("calorie", calorie + "");
				map.put("id", objBean.getId());
				map.put("name", objBean.getName());
				map.put("weight", weight + "");
				mListener.onDataCallBack(map);
				dialog.dismiss();
			}
		});

	}

	/** 当前刷新 **/
	@Override
	public void onRefresh() {
		// Restarts at page 1 and passes true so the response replaces the rows instead of
		// appending.
		page = 1;
		requestFoodList(page, true);
	}

	/** 加载更多 **/
	@Override
	public void onLoadMore() {
		// Advances the page before requesting; the response is appended to dataList.
		page += 1;
		requestFoodList(page, false);
	}

	public interface onScaleListener {
		public void onDataCallBack(HashMap<String, String> map);
	}
}
