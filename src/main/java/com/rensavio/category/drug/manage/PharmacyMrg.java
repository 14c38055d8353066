/*
 * Turns drug-reminder records into repeating alarms and orders records for display. createAlarms
 * first clears all alarms of type 1001. It then registers one repeating alarm per time slot of
 * each enabled record whose remindTime holds "week:", and commits once at the end. Fired alarms
 * are handled by RemindOption. optPharmacyData uses getNextTime to give each record its nearest
 * upcoming reminder time, then sorts the list so enabled records come first.
 */
package com.rensavio.category.drug.manage;

import android.text.TextUtils;

import com.privano.alarm.AlarmMrg;
import com.privano.util.TimeUtil;
import com.rensavio.category.drug.RemindOption;
import com.rensavio.category.drug.model.PharmacyHome;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 *  闹钟管理类
 */
public class PharmacyMrg{
	
	/**闹钟TYPE,不能重复*/
	public static final int TYPE_ARLAM_PHARMACY = 1001;

	/**
	 * 创建闹钟
	 * @param drugRemindsList
	 */
	public static void createAlarms(ArrayList<PharmacyHome.DrugsRecords> drugRemindsList){
		//移除已有的
		AlarmMrg.getInstance().removeAlarmByType(TYPE_ARLAM_PHARMACY);
		// Both one-shot and repeating alarms of this type are removed, so records that were turned
		// off or dropped leave no alarm.
		AlarmMrg.getInstance().removeCircleAlarmByType(TYPE_ARLAM_PHARMACY);
		
		//保存，提醒时间。remindTime格式"07:00,10:00,04:00,week:1,2,3,4,5,6,7:"
		for(PharmacyHome.DrugsRecords drugRemind : drugRemindsList){
			if(drugRemind.onOff == 1
					&& !TextUtils.isEmpty(drugRemind.remindTime)
					&& drugRemind.remindTime.indexOf("week:") != -1){
				// Example: "07:00,10:00,week:1,2,3:" gives the times [07:00, 10:00], because split
				// drops the trailing empty string, and the weekList "1,2,3".
				String[] timeList = drugRemind.remindTime.split("week:")[0].split(",");
				String weekList =  drugRemind.remindTime.split("week:")[1].split(":")[0];
				for(String time : timeList){
					// One repeating alarm per time slot, each slot with its own id.
					AlarmMrg.CircleAlarmInfo alarmInfo = new AlarmMrg.CircleAlarmInfo();
					alarmInfo.obj = drugRemind;
					// Example: record 12 at 07:00 gets the id "12_07:00".
					alarmInfo.id = drugRemind.id + "_" + time;
					alarmInfo.endTime = drugRemind.remindEnd;
					alarmInfo.startTime = TextUtils.isEmpty(drugRemind.remindStart) ? TimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd")
							:drugRemind.remindStart;
					alarmInfo.time = time;
					alarmInfo.week =  translateWeek(weekList);
					alarmInfo.type = TYPE_ARLAM_PHARMACY;
					AlarmMrg.getInstance().addCircleAlarm(alarmInfo, RemindOption.class);
				}
				
			}
		}
		AlarmMrg.getInstance().commit();
	}
	
	/**
	 * Shifts day numbers by one into Calendar.DAY_OF_WEEK values: 1→2 up to 6→7, and 7→1. index/2
	 * turns a character offset into a list index. Day 3 sits at offset 4, so its index is 2, which
	 * gives "4". Input "1,7" returns "2,1".
	 */
	public static String translateWeek(String week){
		StringBuffer result = new StringBuffer();
		String[] weeks = week.split(",");
		for(String day : weeks){
			String all = "1,2,3,4,5,6,7";
			int index = all.indexOf(day);
			String iosDay = "2,3,4,5,6,7,1";
			day = iosDay.split(",")[index/2];
			result.append(day).append(",");
		}
		result.deleteCharAt(result.length()-1);
		return result.toString();
	}
	
	/**
	 * 处理药品提醒 数据
	 * @param drugRemindsList
	 * @return void
	 */
	public static void optPharmacyData(ArrayList<PharmacyHome.DrugsRecords> drugRemindsList){
				
		for(PharmacyHome.DrugsRecords drugRemind : drugRemindsList){
			// Unlike createAlarms, this loop does not check for week:, so a record without it
			// throws here.
			String[] timeList = drugRemind.remindTime.split("week:")[0].split(",");
			String weekList =  drugRemind.remindTime.split("week:")[1].split(":")[0];
			// If no slot yields a time, Long.MAX_VALUE stays, and the record sorts last among
			// records with the same onOff.
			long lastTime = Long.MAX_VALUE;
			for(String time : timeList){
				if(!TextUtils.isEmpty(time)){
					long tempTime = getNextTime(translateWeek(weekList), time, drugRemind.remindStart, drugRemind.remindEnd);
					if(tempTime == 0){
						continue;
					}
					if(tempTime < lastTime){
						lastTime = tempTime;
					} 
				}
			}
			drugRemind.lastTime = lastTime;
		}
		Collections.sort(drugRemindsList, new Comparator<PharmacyHome.DrugsRecords>() {
			public int compare(PharmacyHome.DrugsRecords arg0, PharmacyHome.DrugsRecords arg1) {
				// A higher onOff comes first, so 1 sorts before 0. Ties are ordered by ascending
				// lastTime.
				if(arg1.onOff - arg0.onOff == 0){
					if(arg0.lastTime == arg1.lastTime){
						return 0;
					}
					if(arg0.lastTime >= arg1.lastTime){
						return 1;
					}
					return -1;
				}
				return arg1.onOff - arg0.onOff;
			}
		});		
		
	}
	/**
	 * 返回距离现在最近的提醒时间
	 * @param weekList--格式：1,2,3,4,5,6
	 * @param time
	 * @param fromDate
	 * @param toDate
	 * @return
	 */
	private static long getNextTime(String weekList, String time, String fromDate, String toDate){
		// Returns 0 when the slot time on the end date is already past, and also on any parse
		// failure.
		try {
			if(TimeUtil.getUTC(toDate + " " + time, "yyyy-MM-dd HH:mm") < System.currentTimeMillis()){
				return 0;
			}
			//开始时间已过则从今天算起
			long tFrom = TimeUtil.getUTC(fromDate + " " + time, "yyyy-MM-dd HH:mm");
			Calendar calFrom = Calendar.getInstance();
			if(System.currentTimeMillis() > tFrom ){
				calFrom.set(Calendar.HOUR_OF_DAY, Integer.valueOf(time.split(":")[0]));
				calFrom.set(Calendar.MINUTE, Integer.valueOf(time.split(":")[1]));
				calFrom.set(Calendar.SECOND, 0);
				tFrom =  calFrom.getTimeInMillis();
			}
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(tFrom);
			// Steps back one day so the first loop pass tests the base day itself. Eight passes
			// let a slot that has passed today reach the same weekday next week. Example: base
			// Monday 07:00, now 08:00, weekList Monday only, so the match comes at i=7.
			cal.add(Calendar.DAY_OF_YEAR, -1);
			for(int i = 0; i <= 7; i++){
				cal.add(Calendar.DAY_OF_YEAR, 1);
				if(cal.getTimeInMillis() > System.currentTimeMillis() && weekList.indexOf(String.valueOf(cal.get(Calendar.DAY_OF_WEEK))) != -1){
					cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(time.split(":")[0]));
					cal.set(Calendar.MINUTE, Integer.valueOf(time.split(":")[1]));
					cal.set(Calendar.SECOND, 0);
					// A match that falls after the slot time on the end date yields 0.
					if(cal.getTimeInMillis() > TimeUtil.getUTC(toDate + " " + time, "yyyy-MM-dd HH:mm")){
						return 0;
					}
					return cal.getTimeInMillis();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
