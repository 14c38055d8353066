/*
 * A popup shows two wrapping groups of tappable text chips, one for history searches and one for
 * hot searches, built from model lists the caller passes in. Each chip stores its list index as a
 * view tag. One shared click listener reads that index back, copies the matching model's fields
 * into a new RowsBean, dismisses the popup and hands the bean to the registered SearchListenr. The
 * clear control only forwards onClearClick to the listener.
 */
package com.rensavio.category.drug.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.category.drug.model.HistoryAndHotSearch.HistoryModels;
import com.rensavio.category.drug.model.HistoryAndHotSearch.HotModels;
import com.rensavio.category.drug.model.SearchDrugModel.RowsBean;
import com.tool.UITool;

import java.util.ArrayList;

public class DrugSearchPopupWindow extends PopupWindow {
	private FlowLayout flowLayoutHistory, flowLayoutHot;
	private SearchListenr mSearchListenr;
	private Context mContext;
	private ArrayList<HistoryModels> mHistoryList;
	private ArrayList<HotModels> mHotList;
	public DrugSearchPopupWindow(Context context) {
		super(LayoutInflater.from(context).inflate(R.layout.drug_search_pop, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.initView(getContentView());
		this.setFocusable(false);
		mContext=context;
	}

	private void initView(View v) {
		this.flowLayoutHistory = (FlowLayout) v.findViewById(R.id.flowLayout_history);
		this.flowLayoutHot = (FlowLayout) v.findViewById(R.id.flowLayout_hot);
		v.findViewById(R.id.clear).setOnClickListener(mOnclick);
	}

	private View.OnClickListener mOnclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// All history chips share one id, as do all hot chips, so the id picks the branch and
			// the tag picks the item.
			switch (v.getId()) {
			case R.id.tv_history_name:
				// 历史搜索
				int historyPosition=(int) v.getTag(R.id.tv_history_name);
				if(mHistoryList != null && mHistoryList.size() > 0){
					HistoryModels mModels=mHistoryList.get(historyPosition);
					if(mModels != null){
						RowsBean mNewModels=new RowsBean();
						mNewModels.businessName=mModels.businessName;
						mNewModels.drugUsage=mModels.drugUsage;
						mNewModels.adverseReactions=mModels.adverseReactions;
						mNewModels.sideEffect=mModels.sideEffect;
						mNewModels.manufacturer=mModels.manufacturer;
						mNewModels.drugName=mModels.drugName;
						mNewModels.searchDrugId=mModels.searchDrugId;
						// The popup is dismissed before the listener gets the copied bean.
						dismiss();
						if( mSearchListenr != null){
							mSearchListenr.itemClick(mNewModels);
						}
					}
					
				}
				
				break;
			case R.id.tv_hot_name:
				int hotPosition=(int) v.getTag(R.id.tv_hot_name);
				// 热点搜索
				if(mHotList != null && mHotList.size() > 0){
					HotModels	mModels=mHotList.get(hotPosition);
					if(mModels != null){
						RowsBean mNewModels=new RowsBean();
						mNewModels.businessName=mModels.businessName;
						mNewModels.drugUsage=mModels.drugUsage;
						mNewModels.adverseReactions=mModels.adverseReactions;
						mNewModels.sideEffect=mModels.sideEffect;
						mNewModels.manufacturer=mModels.manufacturer;
						mNewModels.drugName=mModels.drugName;
						mNewModels.searchDrugId=mModels.searchDrugId;
						dismiss();
						if( mSearchListenr != null){
							mSearchListenr.itemClick(mNewModels);
						}
					}
					
				}
				break;
			case R.id.clear:
				
				if( mSearchListenr != null){
					mSearchListenr.onClearClick();
				}
				break;
			default:
				break;
			}
			
		}
	};
	/**
	 * A null or empty list changes nothing. Otherwise the list is kept for click lookup and one
	 * chip is appended per item; chips already in the layout are not removed here.
	 */
	public void initHistoryData(ArrayList<HistoryModels> list) {
		if(list != null && list.size() > 0){
			mHistoryList=list;
			for (int i = 0; i < list.size(); i++) {
				TextView mTextView=new TextView(mContext);
				FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
						FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
				// Margins are raw pixels, while padding is converted from dp by UITool.dip2px.
				// Text size 15 is in sp.
				params.setMargins(30, 32, 0, 0);
				mTextView.setPadding(UITool.dip2px(mContext,12), UITool.dip2px(mContext,10), UITool.dip2px(mContext,12), UITool.dip2px(mContext,10));
				mTextView.setTextSize(15);
				mTextView.setTextColor(Color.parseColor("#666666"));
				mTextView.setBackgroundResource(R.drawable.rect_round_bg_gray_color);
				mTextView.setLayoutParams(params);
				mTextView.setText(list.get(i).businessName);
				mTextView.setId(R.id.tv_history_name);
				// The tag is keyed by the same id and holds the position: the third item gets tag
				// 2, so a tap reads mHistoryList.get(2).
				mTextView.setTag(R.id.tv_history_name, i);
				mTextView.setOnClickListener(mOnclick);
				this.flowLayoutHistory.addView(mTextView);
			}
		}
		
	}
	/**
	 * Same as initHistoryData, but it fills the hot layout and mHotList under the tv_hot_name id.
	 */
	public void initHotData(ArrayList<HotModels> list) {
		if(list != null && list.size() > 0){
			mHotList=list;
			for (int i = 0; i < list.size(); i++) {
				TextView mTextView=new TextView(mContext);
				FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
						FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(30, 32, 0, 0);
				mTextView.setPadding(UITool.dip2px(mContext,12), UITool.dip2px(mContext,10), UITool.dip2px(mContext,12), UITool.dip2px(mContext,10));
				mTextView.setTextSize(15);
				mTextView.setTextColor(Color.parseColor("#666666"));
				mTextView.setBackgroundResource(R.drawable.rect_round_bg_gray_color);
				mTextView.setLayoutParams(params);
				mTextView.setText(list.get(i).businessName);
				mTextView.setId(R.id.tv_hot_name);
				mTextView.setTag(R.id.tv_hot_name, i);
				mTextView.setOnClickListener(mOnclick);
				this.flowLayoutHot.addView(mTextView);
			}
		}
	}
	
	
	/**
	 * itemClick receives a freshly built RowsBean, never the stored model itself.
	 */
	public interface SearchListenr {
		public void itemClick(RowsBean newModels);
		public void onClearClick();
	}
	/**
	 * Only one listener is held. A later call replaces the earlier one, and with none set, taps
	 * still dismiss the popup.
	 */
	public void addSearListenr(SearchListenr listenr) {
		this.mSearchListenr = listenr;
	}
	
}
