/*
 * Shows a bottom-anchored dialog with hour (01 to 12), minute (00 to 59) and AM/PM wheels for
 * picking a clock time. The caller sets the default time, title and listener before the view is
 * created. onCreateView then builds the wheels through initView, positions them from
 * defaultCalendar with changeTime, and wires both buttons. On OK, onClick turns the selected items
 * into a Calendar for the current date, hands it to the listener and dismisses. Scrolling the hour
 * wheel between "11" and "12" flips the AM/PM wheel so the half-day stays consistent.
 */
package com.rensavio.mvp.widget.customdialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.privano.tnb.R;
import com.privano.ui.wheelview.NumericWheelAdapter;
import com.privano.ui.wheelview.OnWheelChangedListener;
import com.privano.ui.wheelview.OnWheelScrollListener;
import com.privano.ui.wheelview.StringListWheelAdapter;
import com.privano.ui.wheelview.WheelView;
import com.rensavio.TNBApplication;
import com.rensavio.mvp.common.ConfigParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements OnClickListener itself, so a single onClick serves both the OK and Cancel buttons,
 * told apart by view id.
 */
public class CustomDateTimeAndAPPickDialog extends DialogFragment implements OnClickListener {
    /**
     * Loaded from application resources when the class is first loaded, so the application
     * instance must already exist. changeTime indexes it with DAY_OF_WEEK - 1 (Sunday 1 gives 0,
     * Saturday 7 gives 6), so it needs at least seven entries.
     */
    private final static String[] weeks = TNBApplication.getInstance().getResources().getStringArray(
            R.array.week_str);
    private OnDateTimeChangeListener listener;
    private View btnOk;
    /**
     * Only its HOUR, MINUTE and AM_PM fields are read, so its date has no effect. If it is still
     * null when the view is built, the current time is used.
     */
    private Calendar defaultCalendar;
    private View btnCancel;
    private WheelView wheelHour, wheelMinute, wheelAP;
    private TextView titleView;
    private String mTitle;
    private long startTime;
    private long endTime;
    public String strDate = "";

    public CustomDateTimeAndAPPickDialog() {

    }

    public void setOnDateTimeChangeListener(OnDateTimeChangeListener listener) {
        this.listener = listener;
    }

    public interface OnDateTimeChangeListener {
        public void onChange(DialogFragment dlg, Calendar calendar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Dialogs);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_layout_7, null);
        btnOk = view.findViewById(R.id.btn_ok);
        titleView = (TextView) view.findViewById(R.id.tv_msg);
        btnCancel = view.findViewById(R.id.btn_cancel);
        ((TextView) btnCancel).setTextColor(getResources().getColor(R.color.dialog_text));
        ((TextView) btnOk).setTextColor(getResources().getColor(R.color.dialog_text));
        // Must be set before initView, because initView calls changeTime. A calendar passed
        // through setDefaultTime after the view exists does not move the wheels.
        if (defaultCalendar == null) {
            defaultCalendar = Calendar.getInstance();
        }
        initView(view);
        changeTime(defaultCalendar);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        if (!TextUtils.isEmpty(mTitle)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(mTitle);
        }
        // Full width and bottom gravity make the dialog show as a bottom sheet. The window is only
        // reachable through getDialog(), so this has to run in onCreateView and not in onCreate.
        getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setWindowAnimations(R.style.DilaogAnimation);
        return view;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        } else if (v.getId() == R.id.btn_ok) {
            try {
                // Starts from the current date and time, and only AM_PM, HOUR, MINUTE and SECOND
                // are overwritten. The result therefore keeps today's date and the current
                // milliseconds. For example, "03", "30" and the second AM/PM item give 15:30:00
                // today.
                Calendar calendar = Calendar.getInstance();
                String hour = wheelHour.getAdapter().getItem(wheelHour.getCurrentItem());
                String minute = wheelMinute.getAdapter().getItem(wheelMinute.getCurrentItem());
                // Parses the zero-padded wheel text, so "07" gives 7.
                int todayHour = Integer.valueOf(hour);
                int todayMinute = Integer.valueOf(minute);
                String ap = wheelAP.getAdapter().getItem(wheelAP.getCurrentItem());
                if (ap.equals("上午")) {
                    calendar.set(Calendar.AM_PM, Calendar.AM);
                } else {
                    calendar.set(Calendar.AM_PM, Calendar.PM);
                }
                // HOUR is the 12-hour field, read together with the AM_PM set above. The wheel
                // text runs "01" to "12", while HOUR ranges 0 to 11, so "12" maps to 0.
                calendar.set(Calendar.HOUR, todayHour % 12);
                calendar.set(Calendar.MINUTE, todayMinute);
                calendar.set(Calendar.SECOND, 0);
                if (listener != null) {
                    listener.onChange(CustomDateTimeAndAPPickDialog.this, calendar);
                }
                dismiss();
            } catch (Exception e) {
                dismiss();
                e.printStackTrace();
            }

        }
    }

    public void setDefaultTime(Calendar calendar) {
        this.defaultCalendar = calendar;
    }

    public void setLimitTime(long start, long end) {
        startTime = start;
        endTime = end;
    }

    private ArrayList<String> dateList;

    /**
     * The order is fixed. Index 0 is the item onClick maps to AM, and index 1 is PM, matching the
     * indexes changeTime writes.
     */
    private ArrayList<String> getDates() {
        ArrayList<String> list = new ArrayList<String>();
        list.add("上午");
        list.add("下午");
        return list;
    }

    private void initView(View view) {
        dateList = getDates();
        wheelAP = (WheelView) view.findViewById(R.id.wheel_AP);
        StringListWheelAdapter adapter = new StringListWheelAdapter(dateList);
        wheelAP.setAdapter(adapter);
        wheelAP.setCyclic(false);

        wheelHour = (WheelView) view.findViewById(R.id.wheel_hour);
        // With a range of 1 to 12, index i shows i + 1, which is why changeTime shifts HOUR by 11
        // modulo 12.
        NumericWheelAdapter hours = new NumericWheelAdapter(1, 12, "%02d");
        wheelHour.setAdapter(hours);
        wheelHour.setCyclic(true);
        wheelHour.setVisibleItems(5);

        wheelMinute = (WheelView) view.findViewById(R.id.wheel_minute);
        NumericWheelAdapter mins = new NumericWheelAdapter(0, 59, "%02d");
        wheelMinute.setAdapter(mins);
        wheelMinute.setCyclic(true);
        wheelMinute.setVisibleItems(5);
        // Converts 18sp and 14dp to pixels for the current display density. The values are then
        // written straight into each wheel's fields.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getActivity().getResources().getDisplayMetrics());
        int itemOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getActivity().getResources().getDisplayMetrics());
        wheelHour.TEXT_SIZE = textSize;
        wheelAP.TEXT_SIZE = textSize;
        wheelMinute.TEXT_SIZE = textSize;
        wheelHour.ADDITIONAL_ITEM_HEIGHT = itemOffset;
        wheelAP.ADDITIONAL_ITEM_HEIGHT = itemOffset;
        wheelMinute.ADDITIONAL_ITEM_HEIGHT = itemOffset;
        wheelAP.setShadowsColors(ConfigParams.SHADOWS_COLORS);
        wheelHour.setShadowsColors(ConfigParams.SHADOWS_COLORS);
        wheelMinute.setShadowsColors(ConfigParams.SHADOWS_COLORS);
        wheelMinute.setNeedBound(false);
        wheelAP.setNeedBound(false);
        wheelHour.setNeedBound(false);
        wheelMinute.setNoSelectHeightWeight(3, 8);
        wheelHour.setNoSelectHeightWeight(3, 8);
        wheelAP.setNoSelectHeightWeight(3, 8);
        if (defaultCalendar == null) {
            defaultCalendar = Calendar.getInstance();
        }
        changeTime(defaultCalendar);
        // The scroll listener only logs the hour at the start of a scroll and does not change any
        // state.
        wheelHour.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                String hourItem = wheelHour.getAdapter().getItem(wheelHour.getCurrentItem());
                int todayHour = Integer.valueOf(hourItem);
                Log.e("dialog", "----------------------hour:" + todayHour);
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
            }
        });
        // Indexes 10 and 11 are the "11" and "12" items; "12" starts a half-day.
        wheelHour.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int lod, int newVal) {
                Log.e("dialog", "lodVal:" + lod + "newVal:" + newVal);
                // Crossing between "11" and "12" toggles the AM/PM wheel
                if ((lod == 10 && newVal == 11) || (newVal == 10 && lod == 11)) {
                    // Swaps index 0 and 1. For example, scrolling from "11" to "12" while on AM
                    // moves to PM, turning 11 AM into 12 PM. Scrolling back from "12" to "11"
                    // undoes it.
                    int i = wheelAP.getCurrentItem() == 1 ? 0 : 1;
                    wheelAP.setCurrentItem(i, true);
                }
            }
        });
    }

    private void changeTime(Calendar calendar) {
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        String todayWeek = weeks[day - 1];
        // Maps to index HOUR - 1, with HOUR 0 on index 11 ("12"). For example, 3 PM gives HOUR 3,
        // index 2, item "03", with the AM/PM wheel on 1.
        int todayHour = calendar.get(Calendar.HOUR);
        wheelHour.setCurrentItem((todayHour + 11) % 12, false);
        int todayMinute = calendar.get(Calendar.MINUTE);
        wheelMinute.setCurrentItem(todayMinute, false);
        // The AM/PM wheel is set last and without animation, so the starting position does not
        // depend on the hour wheel's changing listener.
        int ap = calendar.get(Calendar.AM_PM);
        if (ap == Calendar.AM)
            wheelAP.setCurrentItem(0, false);
        else
            wheelAP.setCurrentItem(1, false);
    }

    /**
     * 把指定格式的String日期 转为 UTC毫秒数
     *
     * @param date   String的日期格式如："2011-06-26 14:59:20"
     * @param format 时间类型代表的模式如："yyyy-MM-dd HH:mm:ss" 或 "yyyy-MM-dd"
     * @return long 毫秒数
     */
    public final static long getUTC(String date, String format) {
        Date ss = null;
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat(format);
        try {
            ss = sdf.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss.getTime();
    }
}
