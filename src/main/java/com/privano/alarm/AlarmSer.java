/*
 * Started by the system alarm that AlarmMrg arms. For an intent with action alarm, it loads the
 * stored alarm by the alarm_id extra. If that row still exists, it deletes it, re-adds the next
 * occurrence of a matching repeating alarm, runs the type's callback and re-arms the soonest
 * alarm.
 */
package com.privano.alarm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.privano.alarm.AlarmMrg.AlarmInfo;
import com.privano.alarm.AlarmMrg.CircleAlarmInfo;
import com.privano.db.PrivanoDb;
import com.privano.util.Log;

/**
 * 闹钟处理服务
 */
public class AlarmSer extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("触发闹钟---AlarmSer");
		if (intent != null && "alarm".equals(intent.getAction())) {

			// 获取闹钟信息
			AlarmInfo alarmInfo = AlarmMrg.getAlarmInfoByIntent(intent);
			if (alarmInfo != null) {
				onAlarm(alarmInfo);
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public void onAlarm(AlarmInfo alarmInfo) {
		// 触发之后把事件本身删除
		PrivanoDb.delete(AlarmInfo.class, alarmInfo.id);

		// 如果是循环闹钟，那么根据ID检索循环闹钟的信息,然后重新注册一次
		CircleAlarmInfo circleAlarmInfo = PrivanoDb.getObjectById(CircleAlarmInfo.class, alarmInfo.id);
		// Only repeating alarms whose type has a registered callback are rescheduled. The fired
		// row is deleted above first because the rescheduled one-shot reuses its id.
		AlarmOptionAble option = circleAlarmInfo != null ? AlarmMrg.getInstance().getOption(circleAlarmInfo.type) : null;
		if (option != null) {
			// 根据循环闹钟类型对应查找该类型的回调处理，并重新注册一个下次时间的闹钟
			AlarmMrg.getInstance().addCircleAlarm(circleAlarmInfo, option.getClass());
		}

		// 交给外部类处理
		AlarmMrg.getInstance().optionAlarm(alarmInfo);

		// 提交，必须要！！！
		AlarmMrg.getInstance().commit();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
