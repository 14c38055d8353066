/*
 * Reports whether a "yyyy-MM-dd HH:mm" time is later than the current minute, showing a toast and
 * returning true if so. A ParseException is printed and gives false.
 */
package com.rensavio.record;

import android.content.Context;
import android.widget.Toast;

import com.privano.util.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RecordCompare {

    public static boolean compareTime(String paramDate, Context context) {
        try {
            long paramTime = TimeUtil.getUTC(paramDate, "yyyy-MM-dd HH:mm");
            Calendar calendar =Calendar.getInstance();
            // Now is formatted to the minute before conversion, so a time within the current
            // minute is not treated as future.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = calendar.getTime();
            String currentDate = formatter.format(date);
            long currentTime = TimeUtil.getUTC(currentDate,"yyyy-MM-dd HH:mm");
            if(paramTime>currentTime){
                Toast.makeText(context,"不能选择未来的时间哦",Toast.LENGTH_LONG).show();
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}
