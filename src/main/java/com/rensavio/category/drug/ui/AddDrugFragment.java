/*
 * An edit form for one medication plan, held in a PharmacyHome.DrugsRecords. onLaunch takes the
 * record from the bundle when editing or re-adding; otherwise it creates one with dose 1.0 and
 * reminders on. The user picks a drug (returned through selectDrug or onFragmentResult), a dose in
 * a number dialog, a sorted list of HH:mm times, weekdays and a period. save validates these,
 * derives the start date, end date and last reminder instant, and posts everything to
 * ADD_PHARMACY_REMIND; delete posts to the same endpoint with isValid 0. translateWeek, getBigTime
 * and getLastTime compute remindEndTime.
 */
package com.rensavio.category.drug.ui;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.privano.tnb.R;
import com.privano.util.BundleHelper;
import com.privano.util.TimeUtil;
import com.rensavio.category.drug.model.DeletePharmacy;
import com.rensavio.category.drug.model.DrugModel;
import com.rensavio.category.drug.model.DrugUnit;
import com.rensavio.category.drug.model.PharmacyHome;
import com.rensavio.category.drug.model.ResotorePharmacy;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.widget.customdialog.CustomFloatNumPickDialog;
import com.rensavio.widget.TitleBarView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 添加/编辑用药计划：药品、用量、提醒时间、星期、周期（fromWhere 0 新增，1 编辑，2 从历史重新添加）
 */
public class AddDrugFragment extends BaseFragment implements View.OnClickListener, NewDrugNameTabFragment.OnSelectDrugListener {

	private int fromWhere;
	private PharmacyHome.DrugsRecords record;
	/**
	 * Reminder times as zero-padded "HH:mm" strings, so sorting them as text orders them by time
	 * of day.
	 */
	private ArrayList<String> times = new ArrayList<>();
	/**
	 * Unit choices for drugs of type 5. This stays null until a load returns a non-empty list, and
	 * while null the dose dialog offers no unit slider.
	 */
	private ArrayList<String> units;
	private TextView tvDrugName, tvDrugNumber;
	private LinearLayout llTimes, llWeek;
	private RadioGroup rgPeriod;
	private EditText etDays, etRemark;
	private CheckBox cbOnOff;

	@Override
	public int getViewLayoutId() {
		return R.layout.drug_fragment_add_drug;
	}

	@Override
	public void onLaunch(Bundle bundle) {
		super.onLaunch(bundle);
		// With fromWhere 0, any serialized object is ignored. For other values, a bundle without a
		// DrugsRecords also falls back to a fresh record.
		fromWhere = bundle == null ? 0 : bundle.getInt("fromWhere");
		Serializable data = fromWhere == 0 ? null : BundleHelper.getSerializableByBundle(bundle);
		record = data instanceof PharmacyHome.DrugsRecords ? (PharmacyHome.DrugsRecords) data : new PharmacyHome.DrugsRecords();
		TitleBarView barView = (TitleBarView) findViewById(R.id.main_titlebar_view);
		barView.setLeftDefault(this);
		barView.setTitle(fromWhere == 1 ? "编辑用药" : "添加用药");
		barView.setRightButton(getString(R.string.save), this);
		tvDrugName = (TextView) findViewById(R.id.tv_drug_name);
		tvDrugNumber = (TextView) findViewById(R.id.tv_drug_number);
		llTimes = (LinearLayout) findViewById(R.id.ll_times);
		llWeek = (LinearLayout) findViewById(R.id.ll_week);
		rgPeriod = (RadioGroup) findViewById(R.id.rg_period);
		etDays = (EditText) findViewById(R.id.et_days);
		etRemark = (EditText) findViewById(R.id.et_remark);
		cbOnOff = (CheckBox) findViewById(R.id.cb_on_off);
		findViewById(R.id.rl_drug_name).setOnClickListener(this);
		findViewById(R.id.rl_drug_number).setOnClickListener(this);
		findViewById(R.id.tv_add_time).setOnClickListener(this);
		View delete = findViewById(R.id.btn_delete);
		delete.setOnClickListener(this);
		// The delete button is shown only when editing (fromWhere 1).
		delete.setVisibility(fromWhere == 1 ? View.VISIBLE : View.GONE);

		if (fromWhere == 0) {
			record.onOff = 1;
			record.drugNumber = "1.0";
		}
		tvDrugName.setText(record.drugName);
		showNumber();
		etRemark.setText(record.remark);
		cbOnOff.setChecked(record.onOff == 1);
		String remindTime = record.remindTime == null ? "" : record.remindTime;
		// Pieces before "week:" that contain a colon become times. This skips the empty piece left
		// by the trailing comma in "08:00,20:00,week:...".
		for (String time : remindTime.split("week:")[0].split(",")) {
			if (time.contains(":")) {
				times.add(time.trim());
			}
		}
		showTimes();
		// The days are the text between "week:" and the next colon, where 1 maps to the first
		// checkbox. For example, "08:00,week:1,3:" checks children 0 and 2. A record without
		// "week:", such as a new plan, gets all seven days checked.
		for (String day : remindTime.contains("week:") ? remindTime.split("week:")[1].split(":")[0].split(",") : new String[]{"1", "2", "3", "4", "5", "6", "7"}) {
			if (day.matches("[1-7]")) {
				((CheckBox) llWeek.getChildAt(Integer.parseInt(day) - 1)).setChecked(true);
			}
		}
		// remindType is the index of a radio child. Values outside the group's range check nothing
		// here.
		if (record.remindType >= 0 && record.remindType < rgPeriod.getChildCount()) {
			((RadioButton) rgPeriod.getChildAt(record.remindType)).setChecked(true);
		}
		if (record.remindType == PharmacyHome.DrugsRecords.TYPE_CUSTOM && record.remindStart != null && record.remindEnd != null) {
			try {
				// The custom day count is recovered as the end-minus-start gap divided by one day
				// in milliseconds. For example, an end ten days after the start shows 10; integer
				// division drops any partial day.
				long days = (TimeUtil.getUTC(record.remindEnd, "yyyy-MM-dd") - TimeUtil.getUTC(record.remindStart, "yyyy-MM-dd")) / 86400000L;
				etDays.setText(String.valueOf(days));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showNumber() {
		// Shows the dose followed directly by the unit, or nothing when no dose is set.
		tvDrugNumber.setText(TextUtils.isEmpty(record.drugNumber) ? "" : record.drugNumber + (record.unit == null ? "" : record.unit));
	}

	private void showTimes() {
		// Sorting on every redraw keeps both the displayed chips and the saved remindTime in time
		// order.
		Collections.sort(times);
		llTimes.removeAllViews();
		for (final String time : times) {
			TextView tv = new TextView(mContext);
			tv.setText(time + "  ×");
			tv.setPadding(20, 12, 20, 12);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the tapped time by value. Duplicates cannot exist, because adding a
					// time first checks contains.
					times.remove(time);
					showTimes();
				}
			});
			llTimes.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_top_right:
				save();
				break;
			case R.id.rl_drug_name:
				toFragment(new NewDrugNameFragment(this, NewDrugNameFragment.FROM_ADD_MEDICINAL), true, true);
				break;
			case R.id.rl_drug_number:
				showNumberDialog();
				break;
			case R.id.tv_add_time:
				new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// Zero-padding matches the stored format and keeps text sorting correct. A
						// time already in the list is not added again.
						String time = String.format("%02d:%02d", hourOfDay, minute);
						if (!times.contains(time)) {
							times.add(time);
						}
						showTimes();
					}
				}, 8, 0, true).show();
				break;
			case R.id.btn_delete:
				delete();
				break;
		}
	}

	private void showNumberDialog() {
		// A drugDepotId of 0 means no drug has been chosen yet, so the dose dialog is refused.
		if (record.drugDepotId == 0) {
			showToast("请先选择药品");
			return;
		}
		CustomFloatNumPickDialog dialog = new CustomFloatNumPickDialog();
		dialog.setTitle("药物剂量");
		dialog.setUnit(" " + (record.unit == null ? "" : record.unit));
		try {
			// A drugNumber that does not parse as a number opens the dialog at 1.
			dialog.setDefult(Float.parseFloat(record.drugNumber));
		} catch (Exception e) {
			dialog.setDefult(1f);
		}
		// Only type 5 drugs get a unit slider, and only after their units have loaded.
		if (record.type == 5 && units != null) {
			dialog.setSlideUnit(true);
			dialog.setUnits(units);
		}
		dialog.setFloat(true);
		dialog.setLimitNum(0, 50);
		dialog.addOnNumChangeListener(new CustomFloatNumPickDialog.OnNumChangeListener() {
			@Override
			public void onChange(DialogFragment dialog, float num) {
				record.drugNumber = String.valueOf(num);
				showNumber();
			}

			@Override
			public void unitChange(DialogFragment dialog, float num, String unit) {
				// A unit change is stored first and then handled like a number change, so the
				// label shows the new number and unit together.
				record.unit = unit;
				onChange(dialog, num);
			}
		});
		dialog.setCustomFloat(0, 2, 5);
		dialog.show(getActivity().getSupportFragmentManager(), "dialog");
	}

	@Override
	public void selectDrug(DrugModel drugModel) {
		if (drugModel == null) {
			return;
		}
		record.drugDepotId = drugModel.id;
		record.drugName = drugModel.name;
		record.unit = drugModel.unit;
		record.type = drugModel.type;
		// Choosing a drug resets the dose to 1.0 whatever was entered before, and takes the unit
		// and type from the chosen drug.
		record.drugNumber = "1.0";
		tvDrugName.setText(record.drugName);
		showNumber();
		// For type 5, the unit list is loaded on a pool thread. Only a non-empty answer replaces
		// units.
		if (drugModel.type == 5) {
			ObjectLoader<DrugUnit> loader = new ObjectLoader<>();
			loader.setThreadId(ObjectLoader.POOL_THREAD_2);
			loader.loadBodyObject(DrugUnit.class, ConfigUrlMrg.DRUDS_UNIT, loader.new CallBack() {
				@Override
				public void onBodyObjectSuccess(boolean isCache, DrugUnit obj) {
					if (obj != null && obj.obj != null && obj.obj.size() > 0) {
						units = obj.obj;
					}
				}
			});
		}
	}

	@Override
	public void onFragmentResult(Bundle data) {
		super.onFragmentResult(data);
		// 本地录入的药品由NewDrugNameFragment直接带回
		Serializable drug = data == null ? null : BundleHelper.getSerializableByBundle(data);
		if (drug instanceof DrugModel) {
			selectDrug((DrugModel) drug);
		}
	}

	private void save() {
		StringBuilder week = new StringBuilder();
		// Weekdays are written as 1 for the first checkbox through 7 for the last, joined by
		// commas. For example, checking the first and third gives "1,3".
		for (int i = 0; i < llWeek.getChildCount(); i++) {
			if (((CheckBox) llWeek.getChildAt(i)).isChecked()) {
				week.append(week.length() > 0 ? "," : "").append(i + 1);
			}
		}
		// getCheckedRadioButtonId returns -1 when nothing is checked, so findViewById returns null
		// and indexOfChild gives -1. That value fails the period check below.
		int remindType = rgPeriod.indexOfChild(rgPeriod.findViewById(rgPeriod.getCheckedRadioButtonId()));
		// Only one to three digits count as a day number. Any other text becomes 0, which the
		// custom period rejects.
		int days = etDays.getText().toString().matches("\\d{1,3}") ? Integer.parseInt(etDays.getText().toString()) : 0;
		// The checks run in this order and only the first failure is shown: drug, dose, times,
		// days, period, then custom day count.
		String error = record.drugDepotId == 0 ? "请选择药品" : TextUtils.isEmpty(record.drugNumber) ? "请输入药剂用量"
				: times.isEmpty() ? "请添加提醒时间" : week.length() == 0 ? "请选择提醒日期" : remindType < 0 ? "请选择用药周期"
				: remindType == PharmacyHome.DrugsRecords.TYPE_CUSTOM && days <= 0 ? "请输入用药天数" : null;
		if (error != null) {
			showToast(error);
			return;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			// An edited plan keeps its stored start date. A new or re-added plan, or a start date
			// that fails to parse, starts today.
			if (fromWhere == 1 && !TextUtils.isEmpty(record.remindStart)) {
				calendar.setTime(format.parse(record.remindStart));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String remindStart = format.format(calendar.getTime());
		// The end date is the start plus one month for the one-month type. Otherwise remindType 0
		// adds 7 days, 1 adds 14 and any other type adds the typed days; for example, type 0
		// starting on the 1st ends on the 8th.
		if (remindType == PharmacyHome.DrugsRecords.TYPE_ONE_MONTH) {
			calendar.add(Calendar.MONTH, 1);
		} else {
			calendar.add(Calendar.DAY_OF_MONTH, remindType == 0 ? 7 : remindType == 1 ? 14 : days);
		}
		String remindEnd = format.format(calendar.getTime());
		StringBuilder remindTime = new StringBuilder();
		for (String time : times) {
			remindTime.append(time).append(",");
		}
		// timeCsv is captured before the week part is appended, so getBigTime sees only the times.
		String timeCsv = remindTime.toString();
		// The final value looks like "08:00,20:00,week:1,3:", the same format that onLaunch and
		// DrugHomeAdapter parse.
		remindTime.append("week:").append(week).append(":");

		showProgressDialog(getString(R.string.msg_loading));
		ObjectLoader<ResotorePharmacy> loader = new ObjectLoader<>();
		loader.setNeedCache(false);
		// An id is sent only for editing and re-adding; a new plan posts without one.
		if (fromWhere != 0) {
			loader.putPostValue("id", String.valueOf(record.id));
		}
		loader.putPostValue("drugDepotId", String.valueOf(record.drugDepotId));
		loader.putPostValue("drugNumber", record.drugNumber);
		loader.putPostValue("unit", record.unit == null ? "" : record.unit);
		loader.putPostValue("remark", etRemark.getText().toString());
		loader.putPostValue("onOff", cbOnOff.isChecked() ? "1" : "0");
		loader.putPostValue("remindTime", remindTime.toString());
		loader.putPostValue("remindEnd", remindEnd);
		loader.putPostValue("remindStart", remindStart);
		loader.putPostValue("remindType", String.valueOf(remindType));
		// remindEndTime is the latest time of day on the last selected weekday on or before
		// remindEnd. For example, days "1,3" (Monday, Wednesday) with times "08:00,20:00," and an
		// end on a Sunday step back to the preceding Wednesday at 20:00.
		loader.putPostValue("remindEndTime", TimeUtil.fomateTime(getLastTime(translateWeek(week.toString()), getBigTime(timeCsv), remindEnd), "yyyy-MM-dd HH:mm:ss"));
		loader.loadBodyObject(ResotorePharmacy.class, ConfigUrlMrg.ADD_PHARMACY_REMIND, loader.new CallBack() {
			@Override
			public void onBodyObjectSuccess(boolean isCache, ResotorePharmacy obj) {
				cancelProgressDialog();
				// The progress dialog is closed on both success and failure. Only a non-null
				// result returns to the previous page, with an empty bundle.
				if (obj != null) {
					showToast("保存成功");
					toBack(new Bundle());
				}
			}

			@Override
			public boolean onFail(int code) {
				cancelProgressDialog();
				return super.onFail(code);
			}
		});
	}

	/**
	 * 停用该用药计划（转入用药历史），删除后首页重新加载并重建提醒
	 */
	private void delete() {
		ObjectLoader<DeletePharmacy> loader = new ObjectLoader<>();
		loader.setNeedCache(false);
		loader.putPostValue("id", String.valueOf(record.id));
		// Deletion posts only the id and isValid 0, to the same endpoint that save uses.
		loader.putPostValue("isValid", "0");
		loader.loadBodyObject(DeletePharmacy.class, ConfigUrlMrg.ADD_PHARMACY_REMIND, loader.new CallBack() {
			@Override
			public void onBodyObjectSuccess(boolean isCache, DeletePharmacy obj) {
				if (obj != null) {
					showToast("删除成功");
					toBack(new Bundle());
				}
			}
		});
	}

	/**
	 * 星期文字（1=周一…7=周日，可带":"及其后的内容）转为Calendar.DAY_OF_WEEK值列表
	 */
	public static List<String> translateWeek(String week) {
		List<String> days = new ArrayList<>();
		if (week != null) {
			// Text after the first colon is ignored and entries outside 1–7 are dropped. day % 7 +
			// 1 maps 1 (Monday) to 2, which is Calendar.MONDAY, and 7 (Sunday) to 1, which is
			// Calendar.SUNDAY.
			for (String day : week.split(":")[0].split(",")) {
				if (day.trim().matches("[1-7]")) {
					days.add(String.valueOf(Integer.parseInt(day.trim()) % 7 + 1));
				}
			}
		}
		return days;
	}

	/**
	 * 逗号分隔的"HH:mm"里最晚的一个
	 */
	public static String getBigTime(String times) {
		String big = null;
		if (times != null) {
			for (String time : times.split(",")) {
				// Comparing the strings works because the times are zero-padded HH:mm. Pieces
				// without a colon, such as the empty one after a trailing comma, are skipped, and
				// null input or input with no times yields null.
				if (time.contains(":") && (big == null || time.trim().compareTo(big) > 0)) {
					big = time.trim();
				}
			}
		}
		return big;
	}

	/**
	 * 结束日期当天或之前最后一个提醒日的time时刻（毫秒数文字），算不出时为""
	 */
	public static String getLastTime(List<String> days, String time, String remindEnd) {
		try {
			Calendar calendar = Calendar.getInstance();
			// Starts at remindEnd at the given time and steps back one day at a time for at most
			// seven days, returning the first day whose DAY_OF_WEEK is in days. An empty days list
			// finds nothing and returns "".
			calendar.setTimeInMillis(TimeUtil.getUTC(remindEnd + " " + time, "yyyy-MM-dd HH:mm"));
			for (int i = 0; i < 7; i++) {
				if (days.contains(String.valueOf(calendar.get(Calendar.DAY_OF_WEEK)))) {
					return String.valueOf(calendar.getTimeInMillis());
				}
				calendar.add(Calendar.DAY_OF_YEAR, -1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
