/*
 * Lets the user enter one blood glucose reading (a value, a day and clock time, one of the
 * measurement-time labels and an optional memo) and posts it to the server. The launch helpers
 * pack the starting date, the slot index and a flag into a Bundle, and onLaunch turns these into
 * measureSugarTime and measureSugarPosition, builds the views, fills the time and labels, then
 * loads the control targets. The slot index drives changedSugarControl, which picks minLimit and
 * maxLimit from the loaded SugarControl; onCheckSugarNumber compares the typed value with them to
 * set level and the colours. Typed text passes through an Rx chain that rewrites or rejects input
 * before it is stored in sugarNermber. The title bar's right button text doubles as its state and
 * decides whether a click opens the calendar, jumps back to today or submits.
 */
package com.rensavio.record;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.TimeUtil;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.rensavio.SugarMrg;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.ui.personalcenter.mytask.CalendarView2;
import com.rensavio.mvp.ui.settings.SetRecordSugarFragment;
import com.rensavio.mvp.widget.customdialog.CustomDateTimeAndAPPickDialog;
import com.rensavio.record.model.EntryBlooSugarMode;
import com.rensavio.widget.DrawerFlowLayout;
import com.rensavio.widget.TitleBarView;
import com.tool.AppUtil;
import com.tool.UITool;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 新录入血糖
 */

public class RecordSugarInputNewFrag extends BaseFragment {

    /**
     * Holds both the chosen day and the chosen hour and minute; the pickers below overwrite only
     * their own part, and submit formats it as the record time.
     */
    private Calendar measureSugarTime;//测量血糖的时间
    private TitleBarView mBarView;
    /**
     * Created lazily by showCalendarWindowSelect and reused afterwards, so it stays null until the
     * title or the right button first opens it.
     */
    private CalendarWindow2 mCalendarWindow;
    /**
     * Its children are rows (ViewGroups) of TextView labels whose tags hold the slot codes that
     * the click listener and the two label-updating methods read.
     */
    private DrawerFlowLayout drawerFlowLayout;
    private EditText ed_sugarNumber;//测量血糖的值
    private ImageView sugarNumberImage;
    private TextView text_MeasumeTime;//测量的时间文本显示 例如  16:00
    private SugarControl mSugarControl;//血糖控制目标
    /**
     * Zero means no accepted value: onCheckSugarNumber does nothing for zero, and the
     * parse-failure path resets to zero.
     */
    private float sugarNermber = 0f;// 测量血糖的值
    /**
     * Index into SugarMrg.SUGAR_RANGE_CODE and SUGAR_RANGE_TEXT; submit sends the code at this
     * index, so it must stay inside those arrays.
     */
    private int measureSugarPosition = 0;//测量血糖的位置，属于血糖的枚举编号，对应SugarMrg.getSugarRangeIndexByCode()
    /**
     * Minus one marks that no target has been chosen yet; changedSugarControl resets both limits
     * to minus one before picking new ones.
     */
    float minLimit = -1;//控制血糖的最小值
    /**
     * Besides 1, 3 and 5, onCheckSugarNumber can set minus one, and it starts at zero; submit uses
     * it to pick the result page.
     */
    private int level = 0;//血糖值的判定等级：低血糖是1  正常血糖3  轻度高血糖 5
    float maxLimit = -1;//控制血糖的最大值
    private boolean isGoToBloodHistory = false;//录入数据后是否跳转血糖主页面


    /**
     * Takes a slot code rather than an index and converts it with
     * SugarMrg.getSugarRangeIndexByCode before storing it under "position"; no
     * "isGoToBloodHistory" is put, so onLaunch reads false.
     */
    public static void toFragment(FragmentActivity activity, String sugarDate, String sugarCode) {
        Bundle bundle = new Bundle();
        bundle.putString("date", sugarDate);
        int position = SugarMrg.getSugarRangeIndexByCode(sugarCode);
        bundle.putInt("position", position);
        FragmentMrg.toFragment(activity, RecordSugarInputNewFrag.class, bundle, true);
    }

    /**
     * Stores only "position", so onLaunch falls back to its default for the date and to false for
     * the flag.
     */
    public static void toFragment(FragmentActivity activity, int sugarTimeCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", sugarTimeCode);
        FragmentMrg.toFragment(activity, RecordSugarInputNewFrag.class, bundle, true);
    }


    /***
     * 从主页面调出添加数据，有时间的数据
     *
     * @param activity          activity
     * @param sugarTimeCode     需要填充的时间的编号 起床(0)，早餐前(1)，早餐后(2)，午餐前(3)，午餐后(4)，晚餐前(5)，晚餐后(6)，睡前(7)   对应SugarMrg.SUGAR_RANGE_TEXT
     * @param sugarDate         需要填充的时间值 例如：(2016-11-11)
     * @param isGoToBloodHistory 是跳转血糖主页面
     */

    public static void toFragmentDate(FragmentActivity activity, int sugarTimeCode, String sugarDate, boolean isGoToBloodHistory) {
        Bundle bundle = new Bundle();
        bundle.putString("date", sugarDate);
        bundle.putInt("position", sugarTimeCode);
        bundle.putBoolean("isGoToBloodHistory", isGoToBloodHistory);
        FragmentMrg.toFragment(activity, RecordSugarInputNewFrag.class, bundle, true);

    }

    /****
     * 從主頁跳轉時間是当天时间  根据当前时间自动选择 合适的 时间类型
     *
     * @param activity
     */

    public static void toFragmentAddData(FragmentActivity activity, boolean isGoToBloodHistory) {
        // The slot is guessed from the current clock by SugarMrg and the date is today, formatted
        // the way onLaunch parses it.
        int currentSigarIndex = SugarMrg.getCurrentSugarIndex();//时间控间 枚举值
        String currentDate = TimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd");//格式化时间
        toFragmentAdd(activity, currentSigarIndex, currentDate, isGoToBloodHistory);
    }

    /***
     *
     * @param activity
     * @param sugarTimeCode SugarMrg 对应时间的枚举值
     * @param sugarDate     填充的时间
     * @param isGoToBloodHistory 返回是需要跳转的血糖历史页
     */
    public static void toFragmentAdd(FragmentActivity activity, int sugarTimeCode, String sugarDate, boolean isGoToBloodHistory) {
        // Passes its arguments unchanged to toFragmentDate, so both entry points build the same
        // Bundle.
        toFragmentDate(activity, sugarTimeCode, sugarDate, isGoToBloodHistory);
    }


    @Override
    public void onLaunch(Bundle bundle) {
        String date;
        if (bundle != null) {
            // Each read has a default, so a Bundle missing any key still yields a usable slot and
            // date.
            isGoToBloodHistory = bundle.getBoolean("isGoToBloodHistory", false);
            measureSugarPosition = bundle.getInt("position", SugarMrg.getCurrentSugarIndex());
            // The fallback string includes hours and minutes, yet it is parsed with a day-only
            // pattern; SimpleDateFormat.parse stops after the part the pattern covers, so only the
            // day is taken.
            date = bundle.getString("date", TimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date currentDate = dateFormat.parse(date);
                // The current hour and minute are read before the time is replaced by the parsed
                // midnight and then written back, so the result is the bundle's day at the present
                // clock time, e.g. "2016-11-11" at 16:05 gives 2016-11-11 16:05.
                measureSugarTime = Calendar.getInstance();
                int hour = measureSugarTime.get(Calendar.HOUR_OF_DAY);
                int minute = measureSugarTime.get(Calendar.MINUTE);
                measureSugarTime.setTimeInMillis(currentDate.getTime());
                measureSugarTime.set(Calendar.HOUR_OF_DAY, hour);
                measureSugarTime.set(Calendar.MINUTE, minute);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            measureSugarPosition = SugarMrg.getCurrentSugarIndex();
            measureSugarTime = Calendar.getInstance();
        }
        // Views must be bound before changedTime and the label update, since both write into them.
        initView();
        // Passes false so the time does not replace the slot that came from the Bundle; the next
        // line applies that slot instead.
        changedTime(measureSugarTime, false);//填充时间
        changedSugarBloodTimeAndSprt(measureSugarPosition);//填充指定的时间点
        // The dialog opened here is closed in either callback of loadSugarControl.
        showProgressDialog("努力加载中...");//取出控制血糖值得参数
        loadSugarControl();
        // The superclass call runs last, after every view and listener is in place.
        super.onLaunch(bundle);
    }

    public void initView() {
        mBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        drawerFlowLayout = (DrawerFlowLayout) findViewById(R.id.record_sugarblood_input_ed_time_layout);
        ed_sugarNumber = (EditText) findViewById(R.id.record_sugarblood_input_ed_number);
        sugarNumberImage = (ImageView) findViewById(R.id.record_sugarblood_input_ed_number_img);
        text_MeasumeTime = (TextView) findViewById(R.id.sugarblood_input_measume_time);
        TextView text = (TextView) findViewById(R.id.sugarblood_input_control_text);
        // Underlines the control-target text, which initEvent makes clickable to open the target
        // settings page.
        text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ed_sugarNumber.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/blod.otf"));
        initEvent();
    }


    public void initEvent() {
        // Opens SetRecordSugarFragment with no arguments; onFragmentResult reloads the targets
        // when a result comes back to this fragment.
        findViewById(R.id.sugarblood_input_control_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentMrg.toFragment(getActivity(), SetRecordSugarFragment.class, null, true);
            }
        });
        // Shared by the eight slot labels; the tag set by changedSugarBloodTimeAndSprt is the slot
        // code, and labels without a tag are ignored.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = (String) v.getTag();
                if (text != null) {
                    TextView textView1 = (TextView) v;
                    // Highlights the clicked label at once; changedSugarBloodTime then recolours
                    // every label by code, selects the new slot and recomputes the limits and
                    // level.
                    textView1.setBackgroundResource(R.drawable.shape_label_green);
                    textView1.setTextColor(Color.WHITE);
                    changedSugarBloodTime(SugarMrg.getSugarRangeIndexByCode(text));
                }
            }
        };
        findViewById(R.id.sugarblood_input_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first setDefaultTime with the current time is replaced by the later call
                // with measureSugarTime, so the dialog opens at the reading's time.
                CustomDateTimeAndAPPickDialog customDateTimePickerDialog = new CustomDateTimeAndAPPickDialog();
                customDateTimePickerDialog.setTitle("");
                Calendar calendar = Calendar.getInstance();
                customDateTimePickerDialog.setDefaultTime(calendar);
                customDateTimePickerDialog.setOnDateTimeChangeListener(new CustomDateTimeAndAPPickDialog.OnDateTimeChangeListener() {
                    @Override
                    public void onChange(final DialogFragment dialog, final Calendar cal) {
                        // Only the hour and minute come from the dialog; the year, month and day
                        // are copied from measureSugarTime so the comparison below checks the full
                        // date and time against now.
                        cal.set(Calendar.YEAR, measureSugarTime.get(Calendar.YEAR));
                        cal.set(Calendar.MONTH, measureSugarTime.get(Calendar.MONTH));
                        cal.set(Calendar.DAY_OF_MONTH, measureSugarTime.get(Calendar.DAY_OF_MONTH));
                        // A time later than now is rejected with a toast and measureSugarTime is
                        // left unchanged.
                        if (cal.after(Calendar.getInstance())) {
                            showToast("选择时间不能超过当前时间");
                        } else {
                            measureSugarTime.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
                            measureSugarTime.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
                            // True here lets the new clock time re-pick the slot through
                            // SugarMrg.getSugarIndex, e.g. moving the time to a slot that SugarMrg
                            // maps to another index also moves the highlighted label.
                            changedTime(measureSugarTime, true);
                        }
                    }
                });
                customDateTimePickerDialog.setDefaultTime(measureSugarTime);
                customDateTimePickerDialog.show(getActivity().getSupportFragmentManager(), "dialog");
                // Hides the soft keyboard opened for the value field so it does not cover the
                // dialog.
                UITool.closeInputMethodManager(getActivity(),ed_sugarNumber.getApplicationWindowToken());
            }


        });

        // This view is shown only while the calendar window is open (see
        // showCalendarWindowSelect), and a tap on it closes that window.
        findViewById(R.id.sugarblood_input_zz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarWindow.dismiss();
            }
        });

        findViewById(R.id.sugarblood_input_time_bt_afterBreakfast).setOnClickListener(listener);
        findViewById(R.id.sugarblood_input_time_bt_afterDinner).setOnClickListener(listener);
        findViewById(R.id.sugarblood_input_time_bt_afterLunch).setOnClickListener(listener);
        findViewById(R.id.sugarblood_input_time_bt_beforeBreakfast).setOnClickListener(listener);
        findViewById(R.id.sugarblood_input_time_bt_beforedawn).setOnClickListener(listener);
        findViewById(R.id.sugarblood_input_time_bt_beforeDinner).setOnClickListener(listener);
        findViewById(R.id.sugarblood_input_time_bt_beforeLunch).setOnClickListener(listener);
        findViewById(R.id.sugarblood_input_time_bt_beforeSleep).setOnClickListener(listener);

        // The same title listener is attached as the title's right drawable handler, as the bar's
        // click listener and through setClick, so each of them opens the calendar window.
        mBarView.setLeftDefault(this);
        mBarView.setTitleDrawerRight(getResources().getDrawable(R.drawable.history_09), titleClickListener);
        mBarView.setOnClickListener(titleClickListener);
        mBarView.setClick(titleClickListener);

        // The button text is its state: "补录" opens the calendar, "今天" (set while the calendar is
        // showing) resets the day to today, and "保存" (set by onCheckSugarNumber once a value is
        // accepted) submits.
        mBarView.setRightButton("补录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UITool.closeInputMethodManager(getActivity());
                if (mBarView.getRightText().equals("保存")) {
                    submit();
                } else if (mBarView.getRightText().equals("今天")) {
                    Calendar calendar = Calendar.getInstance();
                    // Only the day is reset; the chosen hour and minute stay, and the one-argument
                    // changedTime re-picks the slot from that time.
                    measureSugarTime.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                    measureSugarTime.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                    measureSugarTime.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
                    changedTime(measureSugarTime);
                    mCalendarWindow.dismiss();
                } else {
                    showCalendarWindowSelect();
                }
            }
        });

        // Wraps the field in an Observable so each text change runs through the steps below;
        // setText calls inside these steps raise a new change event that runs through the chain
        // again.
        rx.Observable.just(ed_sugarNumber).map(new Func1<EditText, rx.Observable<CharSequence>>() {
            @Override
            public rx.Observable<CharSequence> call(EditText textView) {
                return RxTextView.textChanges(textView);
            }
        }).flatMap(new Func1<rx.Observable<CharSequence>, rx.Observable<CharSequence>>() {
            @Override
            public rx.Observable<CharSequence> call(rx.Observable<CharSequence> textViewTextChangeEventObservable) {
                return textViewTextChangeEventObservable.filter(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence aBoolean) {
                        // Finds whether the text holds more than one character after the decimal
                        // point, e.g. "5.30" gives 4 - 1 = 3 > 2, while "5.3" gives 3 - 1 = 2 and
                        // passes.
                        String text = aBoolean.toString();
                        String[] split = text.split("\\.");
                        int count = text.indexOf(".");
                            boolean unqualified=false;
                        if(count!=-1) {
                            unqualified = text.length()-count>2;
                        }
                        // Text that fails this test and whose fraction ends in "0" is replaced in
                        // the field and this event is dropped; the caret is moved to the end
                        // because setText would otherwise leave it at the start.
                        if (unqualified && split[1].length() > 1 && split[1].endsWith("0")) {
                            String newTxt = split[0] + "0.9" + split[1].substring(0, 1);
                            ed_sugarNumber.setText(newTxt);
                            Editable etext = ed_sugarNumber.getText();
                            Selection.setSelection(etext, etext.length());
                            return false;
                        }
                        return true;
                    }
                });
            }
        }).flatMap(new Func1<CharSequence, rx.Observable<Float>>() {
            @Override
            public rx.Observable<Float> call(CharSequence text) {
                String sugarnumberstr = text.toString();
                // A leading point is allowed while typing, so ".5" is parsed as "0.5".
                if(sugarnumberstr.startsWith(".")){
                    sugarnumberstr="0"+sugarnumberstr;
                }
                try {
                    Float sugarNumber = Float.parseFloat(sugarnumberstr);
                    // A successful parse clears the "0.0" hint that the failure branch shows.
                    ed_sugarNumber.setHint("");
                    return rx.Observable.just(sugarNumber);
                } catch (Exception e) {
                    // Text that is not a number, such as an empty field, resets the screen to its
                    // no-value state: hides the memo area, sets the button back to "补录", shows the
                    // plain icon and clears sugarNermber.
                    findViewById(R.id.sugarblood_input_more).setVisibility(View.GONE);
                    mBarView.setRightButtonTxt("补录");
                    ed_sugarNumber.setHint("0.0");
                    sugarNumberImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.xuetjl_01));
                    sugarNermber = 0;
                    findViewById(R.id.record_sugarblood_input_ed_number_ico).setVisibility(View.GONE);
                }
                return null;
            }
        }).filter(new Func1<Float, Boolean>() {
            @Override
            public Boolean call(Float aFloat) {
                // Checks the parsed Float's own string for more than one decimal digit, e.g. 5.55
                // gives "5.55" with 4 - 1 = 3 > 2, so it is rejected like any value above 33.9.
                String text = "" + aFloat;
                int index = text.indexOf(".");
                boolean isError = false;
                if (index != -1) {
                    isError = text.length()-index> 2;
                }
                if (aFloat > 33.9f || isError) {
                    // A rejected entry puts back the last accepted value; its string drops a
                    // trailing ".0", e.g. 12.0 becomes "12", so the field shows what the user
                    // would have typed.
                    text = "" + sugarNermber;
                    if (text.indexOf(".") != -1) {
                        String[] split = text.split("\\.");
                        split = text.split("\\.");
                        if (split[1].equals("0")) {
                            text = split[0];
                        }
                    }
                    // Keeps the leading-point form the user typed, e.g. last value 0.5 with field
                    // text starting with "." gives ".5" instead of "0.5".
                    if (text.startsWith("0.")&&ed_sugarNumber.getText().toString().startsWith(".")){
                        text="."+text.split("\\.")[1];
                    }
                    ed_sugarNumber.setText(text);
                    Editable etext = ed_sugarNumber.getText();
                    Selection.setSelection(etext, etext.length());
                    return false;
                } else {
                    return true;
                }
            }
        }).subscribe(new Action1<Float>() {
            @Override
            public void call(Float aFloat) {
                // Only values that passed both filters reach here, so sugarNermber always holds at
                // most one decimal digit and no more than 33.9.
                sugarNermber = aFloat;
                onCheckSugarNumber();
            }
        });


        // Toggles the label drawer between its full and collapsed states, using the button's own
        // text to know which state it is in.
        findViewById(R.id.record_sugarblood_input_ed_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                String text = tv.getText().toString();
                if (text != null && text.equals("更多")) {
                    drawerFlowLayout.animShowAll(420);
                    tv.setText("收起");
                } else {
                    drawerFlowLayout.animHide(320);
                    tv.setText("更多");
                }
            }
        });
    }

    @Override
    public void onFragmentResult(Bundle bundle) {
        super.onFragmentResult(bundle);
        // Fetches the targets again so limits, the target text and level follow any change made
        // while another page was in front.
        loadSugarControl();
    }

    /**
     * Compares sugarNermber with the limits for the current slot and sets level, the value colour,
     * the icons and the "保存" button; it is called after every change to the value, slot, targets
     * or calendar window.
     */
    public void onCheckSugarNumber() {
        if (sugarNermber != 0) {
            findViewById(R.id.sugarblood_input_more).setVisibility(View.VISIBLE);
            float minValue = -1f;//控制血糖最小值
            if (mSugarControl != null) {
                // The lower bound is the larger of the overall low value and the slot's own
                // minimum, e.g. lowParamValue 3.9 and minLimit 4.4 give 4.4.
                minValue = Math.max(mSugarControl.lowParamValue, minLimit);
            }
            // The checks run in order and each later match overwrites the earlier one, so with
            // bounds 4.4 and 10.0 a value of 12.3 ends as 5, 6.0 as 3 and 3.2 as 1.
            if (minValue == -1f || maxLimit == -1f) {
                level = -1;
            }
            if (sugarNermber >= minValue && sugarNermber <= maxLimit) {
                level = 3;
            }
            if (sugarNermber < minValue) level = 1;
            if (sugarNermber > maxLimit) {
                level = 5;
            }
            // Defaults to the plain icon and black text, which stay when level matches none of the
            // cases below.
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.xuetjl_01);
            int color = Color.parseColor("#000000");
            switch (level) {
                case 1:
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.xuetjl_07);
                    color = Color.parseColor("#42a1ff");
                    findViewById(R.id.record_sugarblood_input_ed_number_ico).setVisibility(View.VISIBLE);
                    ((ImageView) (findViewById(R.id.record_sugarblood_input_ed_number_ico))).setImageResource(R.drawable.xuetjl_37);
                    break;
                case 3:
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.xuetjl_03);
                    color = Color.parseColor("#70c248");
                    findViewById(R.id.record_sugarblood_input_ed_number_ico).setVisibility(View.GONE);
                    break;
                case 5:
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.xuetjl_05);
                    color = Color.parseColor("#ff7350");
                    findViewById(R.id.record_sugarblood_input_ed_number_ico).setVisibility(View.VISIBLE);
                    ((ImageView) (findViewById(R.id.record_sugarblood_input_ed_number_ico))).setImageResource(R.drawable.xuetjl_36);
                    break;
            }
            ed_sugarNumber.setTextColor(color);
            sugarNumberImage.setImageDrawable(drawable);
            // A non-zero value makes the button submit; the calendar dismiss listener calls this
            // method again to restore "保存" after setting "补录".
            mBarView.setRightButtonTxt("保存");
        }
    }

    /**
     * 选中时间
     */
    public void changedTime(Calendar mcalendar) {
        // Always re-picks the slot from the clock time, unlike the two-argument form called with
        // false.
        changedTime(mcalendar, true);
    }

    /**
     * 选中时间
     *
     * @param needChangedSugarBloodTime true 自动选择血糖测量时间点 false
     */
    public void changedTime(Calendar mcalendar, boolean needChangedSugarBloodTime) {
        // The title shows "今天" for the current day, otherwise the date, e.g. "2016-11-11".
        if (isToDay(mcalendar)) {
            mBarView.setTitle("今天");
        } else {
            String text = AppUtil.formatTimeToString(mcalendar, "yyyy-MM-dd");
            mBarView.setTitle(text);
        }
        String text;
        // AM_PM 0 is before noon, so 16:05 is shown as "下午  16:05".
        if (mcalendar.get(Calendar.AM_PM) == 0) {
            text = "上午  ";
        } else {
            text = "下午  ";
        }
        if (needChangedSugarBloodTime) {
            String time = AppUtil.formatTimeToString(mcalendar, "HH:mm");
            changedSugarBloodTimeAndSprt(SugarMrg.getSugarIndex(time));
        }
        text = text + AppUtil.formatTimeToString(mcalendar, "HH:mm");
        text_MeasumeTime.setText(text);
    }

    /***
     * 根据时间找到对应的编号，然后切换不同的控制血糖目标，对应
     * SugarMrg.getSugarRangeIndexByCode(String code)
     */
    public void changedSugarControl(int index) {
        // Does nothing until the targets are loaded, so the limits keep their earlier values until
        // loadSugarControl succeeds.
        if (mSugarControl != null) {
            minLimit = -1;
            maxLimit = -1;
            switch (index) {
                // Slots 2, 4 and 6 share the after-meal targets and 3 and 5 the before-meal ones;
                // 0, 1 and 7 have their own, and any other index falls back to the
                // before-breakfast pair.
                case 0:
                    minLimit = mSugarControl.beforedawnLow;
                    maxLimit = mSugarControl.beforedawnHeight;

                    break;
                case 1:
                    minLimit = mSugarControl.beforebreakfastLow;
                    maxLimit = mSugarControl.beforebreakfastHeight;

                    break;
                case 2:
                    minLimit = mSugarControl.afterMealLow;
                    maxLimit = mSugarControl.afterMealHeight;

                    break;
                case 3:
                    minLimit = mSugarControl.beforeMealLow;
                    maxLimit = mSugarControl.beforeMealHeight;

                    break;
                case 4:
                    minLimit = mSugarControl.afterMealLow;
                    maxLimit = mSugarControl.afterMealHeight;

                    break;
                case 5:
                    minLimit = mSugarControl.beforeMealLow;
                    maxLimit = mSugarControl.beforeMealHeight;

                    break;
                case 6:
                    minLimit = mSugarControl.afterMealLow;
                    maxLimit = mSugarControl.afterMealHeight;

                    break;
                case 7:
                    minLimit = mSugarControl.beforesleepLow;
                    maxLimit = mSugarControl.beforesleepHeight;

                    break;
                default:
                    minLimit = mSugarControl.beforebreakfastLow;
                    maxLimit = mSugarControl.beforebreakfastHeight;

            }
            TextView textView = (TextView) findViewById(R.id.sugarblood_input_control_text);
            // Floats print with at least one decimal, e.g. limits 4.4 and 7 give "控制目标:
            // 4.4-7.0mmol/L".
            textView.setText("控制目标: " + minLimit + "-" + maxLimit + "mmol/L");
        }
    }


    /***
     * 显示 时间选择
     */

    public void showCalendarWindowSelect() {
        // The window and its listeners are built once, so later calls only show the same window
        // again.
        if (mCalendarWindow == null) {
            mCalendarWindow = new CalendarWindow2(getApplicationContext(), getActivity());
            mCalendarWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    try {
                        // The dismiss handler undoes what opening did: hides the overlay, restores
                        // "补录", re-runs onCheckSugarNumber (which may set "保存" again) and restores
                        // the title icon; any exception thrown in these steps is caught and
                        // ignored.
                        findViewById(R.id.sugarblood_input_zz).setVisibility(View.GONE);
                        mBarView.setRightButtonTxt("补录");
                        onCheckSugarNumber();
                        mBarView.setTitleDrawerRight(getResources().getDrawable(R.drawable.history_09), titleClickListener);
                    } catch (Exception e) {
                    }

                }
            });
            mCalendarWindow.setOnChoiceCalendarListener(new CalendarView2.OnChoiceCalendarListener() {
                @Override
                public void onItemChoice(Calendar mcalendar, int positon, boolean hasMeasure) {
                    // The chosen day takes the reading's hour and minute so a day earlier than
                    // today passes and today is rejected only when that clock time is still ahead.
                    mcalendar.set(Calendar.HOUR_OF_DAY, measureSugarTime.get(Calendar.HOUR_OF_DAY));
                    mcalendar.set(Calendar.MINUTE, measureSugarTime.get(Calendar.MINUTE));
                    if (mcalendar.after(Calendar.getInstance())) {
                        showToast("选择时间不能超过当前时间");
                    } else {
                        // Copies only the day back, keeping the hour and minute already in
                        // measureSugarTime.
                        measureSugarTime.set(Calendar.YEAR, mcalendar.get(Calendar.YEAR));
                        measureSugarTime.set(Calendar.MONTH, mcalendar.get(Calendar.MONTH));
                        measureSugarTime.set(Calendar.DAY_OF_MONTH, mcalendar.get(Calendar.DAY_OF_MONTH));
                        // The one-argument form re-picks the slot from the unchanged clock time,
                        // then the window is closed, which runs the dismiss handler.
                        changedTime(measureSugarTime);
                        mCalendarWindow.dismiss();
                        UITool.closeInputMethodManager(getActivity());
                    }
                }

                @Override
                public void onRightClick(Calendar mcalendar, boolean b) {
                }
            });
        }
        // Swaps the title icon while the window is open; the dismiss handler puts the first icon
        // back.
        mBarView.setTitleDrawerRight(getResources().getDrawable(R.drawable.history_07), titleClickListener);
        mCalendarWindow.show(mBarView);
        UITool.closeInputMethodManager(getActivity());
        // "今天" makes the right button jump to today instead of opening the window again.
        mBarView.setRightButtonTxt("今天");
        findViewById(R.id.sugarblood_input_zz).setVisibility(View.VISIBLE);
    }


    /**
     * 判断 Calendar 是否是今天
     */
    public boolean isToDay(Calendar mcalendar) {
        // Compares year, month and day of month with the current time, so any clock time on the
        // current date counts as today.
        Calendar calendar = Calendar.getInstance();
        if (calendar.get(Calendar.YEAR) != mcalendar.get(Calendar.YEAR)) {
            return false;
        }
        if (calendar.get(Calendar.MONTH) != mcalendar.get(Calendar.MONTH)) {
            return false;
        }
        if (calendar.get(Calendar.DATE) != mcalendar.get(Calendar.DATE)) {
            return false;
        }
        return true;
    }

    /**
     * Unlike changedSugarBloodTimeAndSprt this keeps the label order and tags and only recolours
     * labels by comparing each tag with the code at sugarCode, e.g. after a click on a label.
     */
    private void changedSugarBloodTime(int sugarCode) {
        measureSugarPosition = sugarCode;
        for (int i = 0; i < drawerFlowLayout.getChildCount(); i++) {
            ViewGroup viewGroup = (ViewGroup) drawerFlowLayout.getChildAt(i);
            for (int j = 0; j < viewGroup.getChildCount(); j++) {
                TextView textView1 = (TextView) viewGroup.getChildAt(j);
                String text = (String) textView1.getTag();
                if (text != null) {
                    if (text.equals(SugarMrg.SUGAR_RANGE_CODE[sugarCode])) {
                        textView1.setBackgroundResource(R.drawable.shape_label_green);
                        textView1.setTextColor(Color.WHITE);
                        // Tells the drawer which row holds the selected label.
                        drawerFlowLayout.setSelect(i);
                    } else {
                        textView1.setBackgroundResource(R.drawable.shape_label_gray_bord);
                        textView1.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_1));
                    }
                }
            }
        }
        // The limits must be updated before onCheckSugarNumber so level is judged against the new
        // slot.
        changedSugarControl(measureSugarPosition);
        onCheckSugarNumber();
    }

    /***
     * 按选中的时间点轮转标签，标签依次对应 SugarMrg.SUGAR_RANGE_CODE 与 SugarMrg.SUGAR_RANGE_TEXT，
     * 第一个标签为选中时间点的前一个
     *
     * @param sugarCode 血糖状态位移
     */

    private void changedSugarBloodTimeAndSprt(int sugarCode) {
        measureSugarPosition = sugarCode;
        int index;
        // Labels start one slot before the selected one, wrapping to the last code when sugarCode
        // is 0, e.g. sugarCode 3 gives the first label code 2 and the second label code 3, which
        // is highlighted.
        if (sugarCode < 1) {
            index = SugarMrg.SUGAR_RANGE_CODE.length - 1;
        } else {
            index = sugarCode - 1;
        }
        for (int i = 0; i < drawerFlowLayout.getChildCount(); i++) {
            ViewGroup viewGroup = (ViewGroup) drawerFlowLayout.getChildAt(i);
            for (int j = 0; j < viewGroup.getChildCount(); j++) {
                TextView textView1 = (TextView) viewGroup.getChildAt(j);
                // Hidden labels get no tag or text, but index still advances for them below, so
                // they take a place in the rotation.
                if (textView1.getVisibility() == View.VISIBLE) {
                    textView1.setTag(SugarMrg.SUGAR_RANGE_CODE[index]);
                    String text = (String) textView1.getTag();
                    if (text != null) {
                        if (text.equals(SugarMrg.SUGAR_RANGE_CODE[sugarCode])) {
                            textView1.setBackgroundResource(R.drawable.shape_label_green);
                            textView1.setTextColor(Color.WHITE);
                            drawerFlowLayout.setSelect(i);
                        } else {
                            textView1.setBackgroundResource(R.drawable.shape_label_gray_bord);
                            textView1.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_1));
                        }
                        textView1.setText(SugarMrg.SUGAR_RANGE_TEXT[index]);
                    }
                }
                index++;
                // Wraps back to the first code after the last, so the labels cycle through all
                // codes in order.
                if (index == SugarMrg.SUGAR_RANGE_CODE.length) {
                    index = 0;
                }
            }
        }
        changedSugarControl(measureSugarPosition);
        onCheckSugarNumber();
    }

    public void submit() {
        // The memo field is read at submit time; final lets the success callback read it again
        // when passing the memo on.
        final EditText edit = (EditText) findViewById(R.id.record_sugarblood_input_edit_more);
        showProgressDialog(getString(R.string.msg_loading));
        ObjectLoader<EntryBlooSugarMode> mObjectLoader = new ObjectLoader<>();
        // The server gets the slot code, the value as a string, the trimmed memo and the time as
        // "yyyy-MM-dd HH:mm", e.g. 5.6 at 16:05 on 2016-11-11 gives "5.6" and "2016-11-11 16:05".
        mObjectLoader.putPostValue("paramCode", SugarMrg.SUGAR_RANGE_CODE[measureSugarPosition]);
        mObjectLoader.putPostValue("value", sugarNermber + "");
        mObjectLoader.putPostValue("memo", edit.getText().toString().trim());
        mObjectLoader.putPostValue("recordTime", AppUtil.formatTimeToString(measureSugarTime, "yyyy-MM-dd HH:mm"));
        mObjectLoader.setNeedCache(false);
        mObjectLoader.loadBodyObject(EntryBlooSugarMode.class, ConfigUrlMrg.getEntryBlooSugar(), mObjectLoader.new CallBack() {
                    @Override
                    public void onBodyObjectSuccess(boolean isSuccess, EntryBlooSugarMode mCurrentModel) {
                        cancelProgressDialog();
                        // This fragment is removed before the result page is opened; every branch
                        // below goes on to RecordBloodSugarFragment or
                        // RecordBloodSugarAbnormalFragment.
                        FragmentMrg.removeFragment(RecordSugarInputNewFrag.this);
                        // A normal level or an empty or null reason list leads to the plain result
                        // page with paramLogId; otherwise the abnormal page receives the whole
                        // server model, the reading's fields and level.
                        if (level == 3 || mCurrentModel.suggerReason.reason == null || mCurrentModel.suggerReason.reason.size() == 0) {
                            if (mCurrentModel.suggerReason.reason==null||mCurrentModel.suggerReason.reason.size()==0){
                                RecordBloodSugarFragment.toFragment(getActivity(), "" + mCurrentModel.paramLogId, isGoToBloodHistory);
                            }else{
                                RecordBloodSugarFragment.toFragment(getActivity(), "" + mCurrentModel.paramLogId, isGoToBloodHistory);
                            }
                        } else {
                            RecordBloodSugarAbnormalFragment.toFragment(getActivity(), mCurrentModel, SugarMrg.SUGAR_RANGE_CODE[measureSugarPosition], sugarNermber + "", edit.getText().toString().trim(), AppUtil.formatTimeToString(measureSugarTime, "yyyy-MM-dd HH:mm"), isGoToBloodHistory, level);
                        }

                    }

                    @Override
                    public boolean onFail(int messageCode) {
                        return super.onFail(messageCode);
                    }

                    @Override
                    public void onFailDesc(String msgDesc) {
                        // On a described failure the dialog is closed and the server's text shown,
                        // so the user stays on this screen with the value kept.
                        cancelProgressDialog();
                        showToast(msgDesc);
                        super.onFailDesc(msgDesc);
                    }

                }
        );
    }

    /**
     * 得到控制血糖
     */
    public void loadSugarControl() {
        // Runs on a thread pool chosen by ObjectLoader.POOL_THREAD_2 with caching turned off.
        ObjectLoader<SugarControl> mObjectLoader = new ObjectLoader<>();
        mObjectLoader.setThreadId(ObjectLoader.POOL_THREAD_2);
        mObjectLoader.setNeedCache(false);
        mObjectLoader.loadBodyObject(SugarControl.class, ConfigUrlMrg.getRecordSugarSet(), mObjectLoader.new CallBack() {
                    @Override
                    public void onBodyObjectSuccess(boolean isSuccess, SugarControl mCurrentModel) {
                        cancelProgressDialog();
                        super.onBodyObjectSuccess(isSuccess, mCurrentModel);
                        // Only the first successful load opens the keyboard on the value field
                        // after 500 ms; reloads from onFragmentResult skip it because
                        // mSugarControl is then set.
                        if (mSugarControl == null) {
                            ed_sugarNumber.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    UITool.openInputMethodManager(getActivity(), ed_sugarNumber);
                                }
                            }, 500);

                        }
                        mSugarControl = mCurrentModel;
                        // The scroll view is shown here, after the targets arrive, so the inputs
                        // appear only once their limits can be computed.
                        findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
                        // Recomputes the limits for the current slot and then the level, since
                        // both depend on the data just stored.
                        changedSugarControl(measureSugarPosition);
                        onCheckSugarNumber();
                    }

                    @Override
                    public boolean onFail(int messageCode) {
                        return super.onFail(messageCode);
                    }

                    @Override
                    public void onFailDesc(String msgDesc) {
                        // The dialog opened in onLaunch is also closed on failure, leaving the
                        // limits unset.
                        showToast(msgDesc);
                        cancelProgressDialog();
                        super.onFailDesc(msgDesc);
                    }
                }
        );
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup is closed with the view so it is not left showing after the screen is gone.
        if (mCalendarWindow != null) {
            mCalendarWindow.dismiss();
        }
    }

    public void fillTimes() {

    }

    @Override
    public int getViewLayoutId() {
        return R.layout.record_sugarblood_input_fragment;
    }

    /**
     * Built as a field initializer, so it already exists when initEvent passes it to the title
     * bar.
     */
    View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showCalendarWindowSelect();
        }
    };

}
