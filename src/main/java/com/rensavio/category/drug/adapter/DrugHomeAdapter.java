/*
 * Backs the medicine-box list with a list of PharmacyHome.DrugsRecords that is set from outside.
 * getView reuses row views and fills each row with the drug name, the dose with its unit, the
 * reminder times and the next-reminder state.
 */
package com.rensavio.category.drug.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privano.tnb.R;
import com.privano.util.TimeUtil;
import com.rensavio.category.drug.model.PharmacyHome;

import java.util.ArrayList;

/**
 * 我的药箱列表：药名、用量、提醒时间、下次提醒、是否开启
 */
public class DrugHomeAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<PharmacyHome.DrugsRecords> mList;

	public DrugHomeAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The list is stored by reference and nothing here calls notifyDataSetChanged, so the caller
	 * must do so after changing it.
	 */
	public void setList(ArrayList<PharmacyHome.DrugsRecords> list) {
		mList = list;
	}

	public ArrayList<PharmacyHome.DrugsRecords> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before setList is called.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public PharmacyHome.DrugsRecords getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.drug_home_item, null);
		}
		// A record whose onOff is not 1 shows reminders as off. A lastTime of Long.MAX_VALUE shows
		// that no further reminder follows. Otherwise lastTime is formatted as month-day
		// hour:minute.
		PharmacyHome.DrugsRecords item = getItem(position);
		// remindTime looks like "08:00,12:30,week:1,2,3:", and only the part before "week:" is
		// shown. Below, the trailing comma is dropped and the remaining commas become two spaces,
		// giving "08:00  12:30".
		String remindTime = item.remindTime == null ? "" : item.remindTime.split("week:")[0];
		((TextView) convertView.findViewById(R.id.tv_drug_name)).setText(item.drugName);
		((TextView) convertView.findViewById(R.id.tv_drug_number)).setText(item.drugNumber + (item.unit == null ? "" : item.unit));
		((TextView) convertView.findViewById(R.id.tv_remind_time)).setText(remindTime.replaceAll(",$", "").replace(",", "  "));
		((TextView) convertView.findViewById(R.id.tv_next_time)).setText(item.onOff != 1 ? "提醒已关闭"
				: item.lastTime == Long.MAX_VALUE ? "无后续提醒" : "下次提醒 " + TimeUtil.fomateTime(item.lastTime, "MM-dd HH:mm"));
		return convertView;
	}
}
