package com.privano.alarm;

import com.privano.alarm.AlarmMrg.AlarmInfo;

import java.io.Serializable;

/**
 * 闹钟选项调用接口
 */
public interface AlarmOptionAble extends Serializable {
	/**
	 * Implementations are created by reflection per alarm type, so they need a public no-argument
	 * constructor; AlarmMrg caches them to a file, so they are Serializable.
	 */
	public void onAlarm(AlarmInfo alarmInfo);
}
