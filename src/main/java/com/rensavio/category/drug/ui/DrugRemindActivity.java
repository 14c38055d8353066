/*
 * A full-screen reminder built from the intent extras: the alarm info and the number of drugs due
 * at the same time. It fills in the title, drug name, dose with unit and remark, and the alarm
 * time. The look button first opens MainActivity with the extra drug=fromDrug; either button then
 * finishes the activity.
 */
package com.rensavio.category.drug.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.privano.alarm.AlarmMrg;
import com.privano.tnb.R;
import com.privano.util.TimeUtil;
import com.rensavio.category.drug.model.PharmacyHome;
import com.rensavio.mvp.activity.MainActivity;

/**
 * 服药提醒界面，由RemindOption在提醒时间到时打开（extras: timeModel 闹钟信息, num 同时间药品数）
 */
public class DrugRemindActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_remind_activity);
		AlarmMrg.AlarmInfo info = (AlarmMrg.AlarmInfo) getIntent().getSerializableExtra("timeModel");
		String num = getIntent().getStringExtra("num");
		// Without alarm info carrying a drug record, the layout's own texts stay in place, but the
		// buttons still work.
		if (info != null && info.obj instanceof PharmacyHome.DrugsRecords) {
			PharmacyHome.DrugsRecords record = (PharmacyHome.DrugsRecords) info.obj;
			// The count arrives as text, and only a plain number above 1 switches to the
			// several-drugs title. For example, "3" names the first drug and the count 3.
			boolean many = num != null && num.matches("\\d+") && Integer.parseInt(num) > 1;
			((TextView) findViewById(R.id.tv_remind_title)).setText(many ? record.drugName + "等" + num + "种药品服药时间到了" : "服药时间到了");
			((TextView) findViewById(R.id.tv_drug_name)).setText(record.drugName);
			((TextView) findViewById(R.id.tv_drug_number)).setText("每次" + record.drugNumber + (record.unit == null ? "" : record.unit)
					+ (TextUtils.isEmpty(record.remark) ? "" : "，" + record.remark));
			((TextView) findViewById(R.id.tv_remind_time)).setText(TimeUtil.fomateTime(info.alarmTime, "HH:mm"));
		}
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_look).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_look) {
			startActivity(new Intent(this, MainActivity.class).putExtra("drug", "fromDrug"));
		}
		// Both buttons close this screen.
		finish();
	}
}
