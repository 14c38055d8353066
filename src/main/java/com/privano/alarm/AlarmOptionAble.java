package com.privano.alarm;

import com.privano.alarm.AlarmMrg.AlarmInfo;

/**
 * 闹钟选项调用接口
 */
public interface AlarmOptionAble {
	/**
	 * Implementations are created by reflection per alarm type, so they need a public no-argument
	 * constructor.
	 */
	public void onAlarm(AlarmInfo alarmInfo);
}
