package com.rensavio.category.drug;

import android.content.Intent;
import android.os.Bundle;

import com.privano.BaseApplication;
import com.privano.alarm.AlarmMrg;
import com.privano.alarm.AlarmOptionAble;
import com.privano.db.PrivanoDb;
import com.privano.util.TimeUtil;
import com.rensavio.category.drug.manage.DrugsNotification;
import com.rensavio.category.drug.ui.DrugRemindActivity;

import java.util.ArrayList;

/**
 *  闹钟监听接口
 */
public class RemindOption implements AlarmOptionAble {
	/**
	 * Called when a pharmacy alarm fires. info.obj must be a PharmacyHome.DrugsRecords, or the
	 * cast in DrugsNotification throws.
	 */
	@Override
	public void onAlarm(final AlarmMrg.AlarmInfo info) {

		// Loads every stored alarm. The fired one is already removed (AlarmSer), so the others due
		// at the same minute are the other drugs to take now, counted on top of this one.
		ArrayList<AlarmMrg.AlarmInfo> dbDatas = (ArrayList<AlarmMrg.AlarmInfo>) PrivanoDb.getItems(AlarmMrg.AlarmInfo.class, "1=1");
		String time = TimeUtil.fomateTime(info.alarmTime, "yyyy-MM-dd HH:mm");
		int num = 1;
		if (dbDatas != null && dbDatas.size() > 0) {

			// 统计同一提醒时间下不同药品记录的数量
			for (int i = 0; i < dbDatas.size(); i++) {
				String dbTime = TimeUtil.fomateTime(dbDatas.get(i).alarmTime, "yyyy-MM-dd HH:mm");
				// An entry counts only when its id differs from the next entry's id, so a run of
				// adjacent entries with the same id counts once. Example: ids 5, 5, 7, all at the
				// same minute, add 2.
				if (i < dbDatas.size() - 1) {
					if (dbDatas.get(i).id.equals(dbDatas.get(i + 1).id) == false && dbTime.equals(time)) {
						num++;
					}
				} else if (i == dbDatas.size() - 1 && dbTime.equals(time)) {
					num++;
				}
			}
		}

		Intent toIntent = new Intent();
		toIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		toIntent.setClass(BaseApplication.getInstance(), DrugRemindActivity.class);
		// The same num drives both the notification text and the "num" extra, which is passed as a
		// String.
		DrugsNotification.createNotification(info, num);
		Bundle bundle = new Bundle();
		bundle.putSerializable("timeModel", info);
		bundle.putString("num", num + "");
		toIntent.putExtras(bundle);
		BaseApplication.getInstance().startActivity(toIntent);
	}

}
