/*
 * Stores one-shot and weekly repeating reminders in PrivanoDb and keeps a single system alarm
 * armed for the stored alarm with the soonest future time. addAlarm and addCircleAlarm store rows
 * and register one callback instance per alarm type in mOptionMap, which is also saved to the
 * cache so it survives restarts. Nothing reaches AlarmManager until commit, which cancels the
 * cached current alarm and arms the next one. When the alarm fires, AlarmSer loads the row by id,
 * deletes it, re-adds the next occurrence of a repeating alarm and calls optionAlarm, which runs
 * the type's callback and arms the following alarm.
 */
package com.privano.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.privano.BaseApplication;
import com.privano.ThreadHandler;
import com.privano.annotation.DataBaseId;
import com.privano.db.PrivanoDb;
import com.privano.util.CacheUtil;
import com.privano.util.Log;
import com.privano.util.TimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 闹钟处理类
 */
public class AlarmMrg {
	/**
	 * Maps alarm type to callback. The first class registered for a type wins; later add calls
	 * with another class for that type reuse the existing instance.
	 */
	private HashMap<Integer, AlarmOptionAble> mOptionMap;
	private static AlarmMrg mInstance;
	private static final String CACHE_CURRENT = "current";

	/**
	 * The id is both the database key and the alarm_id extra put into the system alarm's intent;
	 * it is a random UUID unless overwritten.
	 */
	public static class AlarmInfo implements Serializable {
		@DataBaseId
		public String id;
		public int type;
		public String msg;
		public Serializable obj;
		public long alarmTime;

		public AlarmInfo() {
			id = UUID.randomUUID().toString();
		}
	}

	/**
	 * 循环闹钟配置类
	 * 
	 */
	public static class CircleAlarmInfo extends AlarmInfo {

		/** 循环闹钟 起始日期格式 xxxx-xx-xx */
		public String startTime;

		/** 循环闹钟 终止日期格式 */
		public String endTime;

		/** 闹钟时间 格式 xx:xx */
		public String time;

		/** 支持两种格式：1.指定周几（1,3,5）;2.每天（1,2,3,4,5,6,7） */
		public String week;
	}

	/**
	 * Call once at startup. On a worker thread it re-adds each stored repeating alarm whose end
	 * date is after today, using the callback already registered for its type, then arms the
	 * soonest alarm. Repeating alarms whose type has no registered callback are skipped.
	 */
	public void initInApplication(final Context cxt) {

		ThreadHandler.postWorkThread(new Runnable() {

			@Override
			public void run() {
				try {
					@SuppressWarnings("unchecked")
					ArrayList<CircleAlarmInfo> list = (ArrayList<CircleAlarmInfo>) (ArrayList) PrivanoDb
							.getItems(CircleAlarmInfo.class, "date(endTime)>date('now')");

					for (CircleAlarmInfo circleAlarmInfo : list) {
						Log.e("初始化循环闹钟 CircleAlarmInfo--->" + circleAlarmInfo.endTime);
						AlarmOptionAble option = mOptionMap.get(circleAlarmInfo.type);
						if (option != null) {
							addCircleAlarm(circleAlarmInfo, option.getClass());
						}
					}

					// 设置最新闹钟
					AlarmInfo alarmInfo = getLastAlarm();
					if (alarmInfo != null) {
						setAdAlarm(cxt, alarmInfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Runs the type's callback first, then cancels the armed alarm and arms the soonest remaining
	 * row.
	 */
	protected void optionAlarm(AlarmInfo alarmInfo) {
		if (mOptionMap != null) {
			// 交给该类型注册的回调处理
			AlarmOptionAble alarmOption = mOptionMap.get(alarmInfo.type);
			if (alarmOption != null)
				alarmOption.onAlarm(alarmInfo);
		}

		try {
			// 移除当前闹钟
			canAdAlarm(BaseApplication.getInstance(), alarmInfo);

			AlarmInfo nextAlarm = getLastAlarm();
			if (nextAlarm != null) {
				setAdAlarm(BaseApplication.getInstance(), nextAlarm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeAlarm(final AlarmInfo alarmInfo) {
		ThreadHandler.postWorkThread(new Runnable() {

			@Override
			public void run() {
				try {
					PrivanoDb.delete(alarmInfo);
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 根据类型移除闹钟，常用于其他界面取消闹钟时使用
	 * 
	 * @param alarmType
	 */
	public void removeAlarmByType(int alarmType) {
		// Runs on the calling thread, unlike removeAlarm, and leaves the armed system alarm as it
		// is until commit re-arms.
		PrivanoDb.deleteByWhere(AlarmInfo.class, String.format("%s='%d'", "type", alarmType));
	}

	/**
	 * 根据类型移除循环闹钟，常用于其他界面取消闹钟时使用
	 * 
	 * @param alarmType
	 */
	public void removeCircleAlarmByType(int alarmType) {
		PrivanoDb.deleteByWhere(CircleAlarmInfo.class, String.format("%s='%d'", "type", alarmType));
	}

	/**
	 * 移除循环闹钟
	 * 
	 * @param circleAlarmInfo
	 */
	public void removeCircleAlarm(final CircleAlarmInfo circleAlarmInfo) {

		ThreadHandler.postWorkThread(new Runnable() {

			@Override
			public void run() {
				try {
					PrivanoDb.delete(circleAlarmInfo);
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 根据类型获取闹钟处理回调
	 * 
	 * @param type
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public AlarmOptionAble getOption(int type) {
		if (mOptionMap != null) {
			return mOptionMap.get(type);
		}
		return null;
	}

	/**
	 * 添加循环闹钟
	 * 
	 * @param alarmInfo
	 *            闹钟对象，有闹钟的时间，内容
	 * @param clazz
	 *            闹钟的回调类型
	 * @return
	 */
	public AlarmMrg addCircleAlarm(final CircleAlarmInfo alarmInfo, final Class<? extends AlarmOptionAble> clazz) {
		// Locking mOptionMap serializes this with addAlarm, which takes the same lock again (Java
		// locks are reentrant).
		synchronized (mOptionMap) {
			// 如果循环信息正确才处理
			if (alarmInfo.time != null && alarmInfo.time.contains(":") && alarmInfo.startTime != null && alarmInfo.endTime != null) {

				
				// 循环闹钟未入库时先添加进数据库（重新注册时已在库中）
				if (!PrivanoDb.has(CircleAlarmInfo.class, alarmInfo.id)) PrivanoDb.insert(alarmInfo);

				// 再生成一条闹钟信息进行添加
				AlarmInfo simpleAlarm = new AlarmInfo();
				// The one-shot copy shares the repeating row's id, which is how AlarmSer finds the
				// repeating settings again when it fires.
				simpleAlarm.id = alarmInfo.id;
				simpleAlarm.msg = alarmInfo.msg;
				simpleAlarm.obj = alarmInfo.obj;
				simpleAlarm.type = alarmInfo.type;

				// A result of 0 is still stored as a one-shot row.
				long nextTime = getCircleNextTime(alarmInfo);
				// 设置下次时间点
				simpleAlarm.alarmTime = nextTime;
				addAlarm(simpleAlarm, clazz);
			} else {
				Log.e("CircleAlarmInfo 构造出错");
			}
		}
		return this;
	}

	/***
	 * 获取下一个闹钟时间点
	 * 
	 * @param alarmInfo
	 * @return
	 */
	public long getCircleNextTime(CircleAlarmInfo alarmInfo) {
		return getNextTime(alarmInfo.week, alarmInfo.time, alarmInfo.startTime, alarmInfo.endTime);
	}

	/***
	 * 获取下一个闹钟时间点
	 * 
	 * @param week
	 * @param time
	 * @param startTime
	 * @param endTime
	 * @return 下一个时间点，没有则为0
	 */
	public static long getNextTime(String week, String time, String startTime, String endTime) {
		// Weekdays use Calendar.DAY_OF_WEEK numbering, Sunday 1 to Saturday 7, matched with
		// indexOf on the week string. Example: week "1,3,5", time "08:30", start already past, now
		// Tuesday 10:00. The trigger becomes today 08:30; the loop rejects today (not after now)
		// and Wednesday (4 not listed), and returns Thursday 08:30 unless that is after the end
		// date at 08:30.
		try {

			// 如果已经过了结束日期就不添加新闹钟了
			if (TimeUtil.getUTC(endTime + " " + time, "yyyy-MM-dd HH:mm") < System.currentTimeMillis()) {
				return 0;
			}

			// 下一次时间
			Calendar calendar = Calendar.getInstance();
			// Times are parsed as yyyy-MM-dd HH:mm, so startTime and endTime must be dates and
			// time must be HH:mm.
			long triggerAtMillis = TimeUtil.getUTC(startTime + " " + time, "yyyy-MM-dd HH:mm");

			// 起始时间早于当前时间的话，就从当前时间开始做判断
			if (System.currentTimeMillis() > triggerAtMillis) {

				// 从当前天的时间开始判断
				calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(time.split(":")[0]));
				calendar.set(Calendar.MINUTE, Integer.valueOf(time.split(":")[1]));
				calendar.set(Calendar.SECOND, 0);
				triggerAtMillis = calendar.getTimeInMillis();
			}

			// Stepping back one day lets the loop's first pass test the trigger day itself.
			Calendar calendar2 = Calendar.getInstance();
			calendar2.setTimeInMillis(triggerAtMillis);

			// 提前一天
			calendar2.add(Calendar.DAY_OF_YEAR, -1);

			// 把所有的时间点列举出来
			for (int i = 0; i <= 7; i++) {

				// 每次添加一天进行判断
				calendar2.add(Calendar.DAY_OF_YEAR, 1);

				// 两个条件，第一个是当前日期，第二个时实际设置的闹钟日期是否合法
				// 时间大于当前时间
				if (calendar2.getTimeInMillis() > System.currentTimeMillis()) {

					// 是否开启了当前这种循环闹钟
					if (week.indexOf(String.valueOf(calendar2.get(Calendar.DAY_OF_WEEK))) != -1) {

						// 把该项设置为触发时间点
						calendar2.set(Calendar.HOUR_OF_DAY, Integer.valueOf(time.split(":")[0]));
						calendar2.set(Calendar.MINUTE, Integer.valueOf(time.split(":")[1]));
						calendar2.set(Calendar.SECOND, 0);
						
						// Eight days are scanned, the trigger day and the seven after it, so each
						// listed weekday is reached; a week string with no digit 1-7 falls through
						// to 0.
						if (calendar2.getTimeInMillis() > TimeUtil.getUTC(endTime + " " + time, "yyyy-MM-dd HH:mm")) {
							return 0;
						}
						return calendar2.getTimeInMillis();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Zero is returned when the end has passed, no listed weekday falls within the scanned
		// days, the next occurrence falls after the end, or parsing fails. getLastAlarm only picks
		// times later than now, so such an entry is never scheduled.
		return 0;
	}

	/**
	 * 添加一个闹钟
	 * 
	 * @param alarmInfo
	 *            闹钟配置项
	 * @param clazz
	 *            回调声明
	 * @return
	 */
	public AlarmMrg addAlarm(AlarmInfo alarmInfo, Class<? extends AlarmOptionAble> clazz) {
		// Registers an instance of clazz only when the type has none, and re-saves the whole map
		// so initInApplication and AlarmSer find it after a restart. A clazz without a public
		// no-argument constructor leaves the type unregistered, but the row is still inserted.
		synchronized (mOptionMap) {

			AlarmOptionAble option = mOptionMap.get(alarmInfo.type);
			if (option == null) {
				try {
					mOptionMap.put(alarmInfo.type, clazz.newInstance());
					CacheUtil.getInstance().putObjectById("privano_alarm", mOptionMap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			PrivanoDb.insert(alarmInfo);
		}
		return this;
	}

	/**
	 * Same as the single add, but each type in the list gets an instance of the one clazz, and all
	 * rows are inserted in one call; a null or empty list does nothing.
	 */
	public AlarmMrg addAlarm(List<AlarmInfo> list, Class<? extends AlarmOptionAble> clazz) {
		if (list == null || list.isEmpty()) {
			return this;
		}
		synchronized (mOptionMap) {
			for (AlarmInfo alarmInfo : list) {
				int alarmType = alarmInfo.type;
				AlarmOptionAble option = mOptionMap.get(alarmType);
				if (option == null) {
					try {
						mOptionMap.put(alarmType, clazz.newInstance());
						CacheUtil.getInstance().putObjectById("privano_alarm", mOptionMap);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			PrivanoDb.insert(list);
		}
		return this;
	}

	/**
	 * Needed after add calls for them to take effect. On a worker thread it cancels whatever alarm
	 * is cached as current and arms the soonest future row.
	 */
	public void commit() {
		ThreadHandler.postWorkThread(new Runnable() {

			@Override
			public void run() {
				try {
					Context context = BaseApplication.getInstance();
					// 根据缓存的当前闹钟取消闹钟
					AlarmInfo ai = (AlarmInfo) CacheUtil.getInstance().getObjectById(CACHE_CURRENT);
					if (ai != null) {
						canAdAlarm(context, ai);
					}

					// 设置最新闹钟
					AlarmInfo alarmInfo = getLastAlarm();
					if (alarmInfo != null) {
						setAdAlarm(context, alarmInfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 单例初始化
	 */
	@SuppressWarnings("unchecked")
	private AlarmMrg() {
		// A missing or unreadable cache leaves an empty map, so callbacks must be registered again
		// through the add methods.
		try {
			mOptionMap = (HashMap<Integer, AlarmOptionAble>) CacheUtil.getInstance().getObjectById("privano_alarm");
		} catch (Exception e) {
		}
		if (mOptionMap == null) {
			mOptionMap = new HashMap<Integer, AlarmOptionAble>();
		}
	}

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static AlarmMrg getInstance() {
		if (mInstance == null) {
			mInstance = new AlarmMrg();
		}
		return mInstance;
	}

	/**
	 * 获取最新闹钟
	 * 
	 * @return
	 */
	private AlarmInfo getLastAlarm() {
		// 获取系统最新的有效闹钟
		return PrivanoDb.getObject(AlarmInfo.class, String.format("alarmTime>'%s' order by alarmTime asc", System.currentTimeMillis() + ""));
	}

	/**
	 * 设置当前闹钟信息
	 * 
	 * @param context
	 * @param alarmInfo
	 */
	protected static void setAdAlarm(Context context, AlarmInfo alarmInfo) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// 获取新起的闹钟id并保存
		Intent mIntent = new Intent(context, AlarmSer.class);
		mIntent.setAction("alarm");
		mIntent.putExtra("alarm_id", alarmInfo.id);
		// Request code 0 and the fixed action make every alarm share one PendingIntent.
		// FLAG_UPDATE_CURRENT swaps in the new alarm_id, and AlarmManager.set replaces the earlier
		// schedule, so one alarm is armed at a time.
		PendingIntent mPi = PendingIntent.getService(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		alarmManager.set(AlarmManager.RTC_WAKEUP, alarmInfo.alarmTime, mPi);
		// This cached copy is what commit cancels next time.
		CacheUtil.getInstance().putObjectById(CACHE_CURRENT, alarmInfo);

		Log.e("设置最新闹钟---->" + TimeUtil.fomateTime(alarmInfo.alarmTime, "yyyy-MM-dd HH:mm"));
	}

	/**
	 * Returns null when the row was deleted after arming, so a removed alarm does nothing when it
	 * fires.
	 */
	protected static AlarmInfo getAlarmInfoByIntent(Intent intent) {
		// 获取新起的闹钟id并查询，看数据库中还有没有,如果没有就表示当前指定了但已经被取消过了,就只设置一下下一次闹钟
		return PrivanoDb.getObjectById(AlarmInfo.class, intent.getStringExtra("alarm_id"));
	}

	/**
	 * 取消当前闹钟
	 * 
	 * @param context
	 * @param alarmInfo
	 *            当前闹钟
	 */
	protected static void canAdAlarm(Context context, AlarmInfo alarmInfo) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent mIntent = new Intent(context, AlarmSer.class);
		mIntent.setAction("alarm");
		// Intent matching ignores extras, so this intent without alarm_id still matches the
		// PendingIntent made by setAdAlarm and cancels it.
		PendingIntent mPi = PendingIntent.getService(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.cancel(mPi);
	}
}
