/*
 * Lets the user edit or delete one stored blood-glucose record, fetched by its log id, and shows
 * linked food, sport and drug entries. On launch, the form and listeners are wired first, then the
 * user's target ranges and the record are loaded, and each response recomputes the reading's level
 * and colours. The reading field runs through an Rx chain that accepts at most one decimal place
 * and values up to 33.9, storing the accepted number in sugarNermber. isChange compares the form
 * with the loaded record and sets the title bar's right button, whose label also decides what a
 * tap on it does.
 */
package com.rensavio.record;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.rensavio.SugarMrg;
import com.rensavio.category.diet.ui.NewHistoryDietFragment;
import com.rensavio.dialog.bloodglucose.CustomDialog;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.ui.personalcenter.mytask.CalendarView2;
import com.rensavio.mvp.widget.customdialog.CustomDateTimeAndAPPickDialog;
import com.rensavio.mvp.widget.customdialog.CustomPickDialog;
import com.rensavio.mvp.widget.customdialog.CustomTextPick;
import com.rensavio.record.model.BloodSugarDetail;
import com.rensavio.record.model.NewBloodSugarDetail;
import com.rensavio.widget.SugerHorizontalListView;
import com.rensavio.widget.TitleBarView;
import com.tool.AppUtil;
import com.tool.UITool;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Form state lives in fields shared by the listeners and the load callbacks, so most methods only
 * work once bloodSugarDetail has been loaded.
 */
public class RecordSugarModifyFrag extends BaseFragment {
    private TitleBarView mBarView;
    private EditText ed_sugarNumber;// 血糖值
    private EditText ed_sugarMore;
    private ImageView sugarNumberImage;
    /**
     * Last record returned by the server and the baseline that isChange compares the form against;
     * it stays null until the first detail response.
     */
    private NewBloodSugarDetail bloodSugarDetail;
    /**
     * Date and time being edited; it is created from the record's recordTime on the first load and
     * is later changed in place by the time picker and the "今天" button.
     */
    private Calendar measureSugarTime;
    private TextView text_MeasumeTime;
    //餐食录入
    private TextView txt_FoodName;
    private ImageView img_FoodImage;

    private TextView txt_SportName;
    private TextView txt_DrugName;
    /**
     * Created lazily by showCalendarWindowSelect and reused for later opens.
     */
    private CalendarWindow2 mCalendarWindow;


    /**
     * Period index of the loaded record's paramCode, refreshed on every detail load; it is only
     * assigned in this class.
     */
    public int measureSugarFoodPosition;

    /**
     * The FragmentActivity argument is the host used to open the screen; the id and the flag
     * travel in the bundle that onLaunch reads, and the flag is later passed on to the
     * abnormal-reading screen.
     */
    public static void toFragmentDate(FragmentActivity bloodSugarDetail, String paramLogId, boolean isGoToBloodHistory) {
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("isGoToBloodHistory", isGoToBloodHistory);
        mBundle.putString("paramLogId", paramLogId);
        FragmentMrg.toFragment(bloodSugarDetail, RecordSugarModifyFrag.class, mBundle, true);
    }

    private boolean isGoToBloodHistory = false;

    @Override
    public int getViewLayoutId() {
        return R.layout.record_sugarblood_modify_fragment;
    }

    /**
     * Server id of the record being edited; it is sent with the detail request and handed to the
     * sport and drug editors.
     */
    private String paramLogId = null;

    @Override
    public void onLaunch(Bundle bundle) {
        // Without a bundle paramLogId stays null, and the detail request then posts the string
        // "null".
        if (null != bundle) {
            paramLogId = bundle.getString("paramLogId");
            isGoToBloodHistory = bundle.getBoolean("isGoToBloodHistory", false);
        }
        // Views must exist before the two requests start, because both callbacks write straight
        // into them.
        initView();
        loadSugarControl();
        // Thread id 2 is used for the first load, while returns from child screens reload with
        // thread id 1.
        loadBloodSugarDetail(2);
        super.onLaunch(bundle);
    }

    public void initView() {
        mBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        ed_sugarNumber = (EditText) findViewById(R.id.record_sugarblood_modif_ed_number);
        ed_sugarMore = (EditText) findViewById(R.id.record_sugarblood_modify_edit_more);
        sugarNumberImage = (ImageView) findViewById(R.id.record_sugarblood_modif_ed_number_img);
        text_MeasumeTime = (TextView) findViewById(R.id.sugarblood_modif_measume_time);
        ed_sugarNumber.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/blod.otf"));
        txt_FoodName = (TextView) findViewById(R.id.recordbloodsugar_food_txt);
        img_FoodImage = (ImageView) findViewById(R.id.recordbloodsugar_food_img);
        txt_SportName = (TextView) findViewById(R.id.recordbloodsugar_sport_txt);
        txt_DrugName = (TextView) findViewById(R.id.recordbloodsugar_drug_txt);
        // initEvent runs before the tag-cloud views below are looked up, which is fine because
        // those views are only touched later, by onCheckSugarNumber.
        initEvent();
        ll_tag_cloud_view = (RelativeLayout) findViewById(R.id.ll_tag_cloud_view);
        mHorizontalListView = (SugerHorizontalListView) findViewById(R.id.tag_cloud_view);
    }

    public void initEvent() {
        findViewById(R.id.recordbloodsugar_food_add_ico).setOnClickListener(foodListener);
        findViewById(R.id.recordbloodsugar_food_add_layout).setOnClickListener(foodListener);
        findViewById(R.id.recordbloodsugar_food_txt).setOnClickListener(foodListener);
        findViewById(R.id.recordbloodsugar_food_layout).setOnClickListener(foodListener);
        img_FoodImage.setOnClickListener(foodListener);
        findViewById(R.id.recordbloodsugar_drug_add_ico).setOnClickListener(drugListener);
        findViewById(R.id.recordbloodsugar_drug_txt).setOnClickListener(drugListener);
        findViewById(R.id.recordbloodsugar_drug_more_layout).setOnClickListener(drugListener);
        findViewById(R.id.recordbloodsugar_sport_add_ico).setOnClickListener(sportListener);
        findViewById(R.id.recordbloodsugar_sport_txt).setOnClickListener(sportListener);
        findViewById(R.id.recordbloodsugar_sport_add_layout).setOnClickListener(sportListener);
        findViewById(R.id.recordbloodsugar_sport_layout).setOnClickListener(sportListener);
        // This overlay becomes visible only together with the calendar popup, so mCalendarWindow
        // already exists whenever it can be tapped.
        findViewById(R.id.sugarblood_input_zz).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mCalendarWindow.dismiss();
            }
        });
        // Memo edits re-run isChange on every keystroke so the right button switches between "保存"
        // and "补录" at once.
        ed_sugarMore.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                isChange();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                isChange();
            }
        });
        findViewById(R.id.record_sugarblood_modif_delect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delect();
            }
        });
        findViewById(R.id.sugarblood_modif_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker only changes the time of day; the year, month and day come from
                // measureSugarTime, and the edited time must not be later than now.
                CustomDateTimeAndAPPickDialog pickDialog2 = new CustomDateTimeAndAPPickDialog();
                pickDialog2.setTitle("");
                pickDialog2.setDefaultTime(Calendar.getInstance());
                pickDialog2.setOnDateTimeChangeListener(new CustomDateTimeAndAPPickDialog.OnDateTimeChangeListener() {
                    @Override
                    public void onChange(DialogFragment fragment, Calendar calendar) {
                        // The picked hour and minute are moved onto the record's date before the
                        // future check, so a 23:00 pick is rejected for today's record at 15:00
                        // but accepted for yesterday's record.
                        calendar.set(Calendar.YEAR, measureSugarTime.get(Calendar.YEAR));
                        calendar.set(Calendar.MONTH, measureSugarTime.get(Calendar.MONTH));
                        calendar.set(Calendar.DAY_OF_MONTH, measureSugarTime.get(Calendar.DAY_OF_MONTH));
                        if (calendar.after(Calendar.getInstance())) {
                            showToast("选择时间不能超过当前时间");
                        } else {
                            measureSugarTime.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
                            measureSugarTime.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
                            changedTime(measureSugarTime);
                        }
                    }
                });
                // This second call replaces the current-time default set above, so the picker
                // opens on the record's own time.
                pickDialog2.setDefaultTime(measureSugarTime);
                pickDialog2.show(getActivity().getSupportFragmentManager(), "dialog");
            }
        });

        findViewById(R.id.sugarblood_modif_times).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CustomPickDialog pickDialog3 = new CustomPickDialog();
                // Offers the labels in SugarMrg.SUGAR_RANGE_TEXT with the current period
                // preselected; the chosen index is also used to look up SUGAR_RANGE_CODE when
                // saving.
                CustomTextPick.textPick(pickDialog3, "时间段选择", Arrays.asList(SugarMrg.SUGAR_RANGE_TEXT), measureSugarPosition, new CustomTextPick.IFTextPick() {
                    @Override
                    public void onResult(DialogFragment fragment, String value, int position) {
                        measureSugarPosition = position;
                        changedSugarBloodTime(measureSugarPosition);
                    }
                });
                pickDialog3.show(getActivity().getSupportFragmentManager(), "dialog");
                // Hides the soft keyboard, which the reading field may still hold, while the
                // period list is shown.
                UITool.closeInputMethodManager(getActivity(), ed_sugarNumber.getApplicationWindowToken());
            }
        });
        mBarView.setLeftDefault(this);
        // The right button's label works as a state: "补录" opens the calendar, "今天" moves the date
        // to today and closes it, and "保存" submits; isChange and showCalendarWindowSelect set the
        // label.
        mBarView.setRightButton("补录", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mBarView.getRightText().equals("保存")) {
                    RecordSugarModifyFrag.this.submit();
                } else if (mBarView.getRightText().equals("今天")) {
                    // Only year, month and day are replaced, so the record keeps its hour and
                    // minute; for example 08:30 on an earlier date becomes 08:30 today.
                    Calendar cal = Calendar.getInstance();
                    measureSugarTime.set(Calendar.YEAR, cal.get(Calendar.YEAR));
                    measureSugarTime.set(Calendar.MONTH, cal.get(Calendar.MONTH));
                    measureSugarTime.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
                    changedTime(measureSugarTime);
                    mCalendarWindow.dismiss();
                } else {
                    RecordSugarModifyFrag.this.showCalendarWindowSelect();
                }
            }
        });

        // Each text change passes a formatting filter, is parsed to a Float, then passes a range
        // filter; values that get through are stored and re-rated. Filters that reject input call
        // setText on the field, which fires a new text change that runs through this chain again.
        RxTextView.textChanges(ed_sugarNumber).filter(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                String content = charSequence.toString();
                String[] arrays = content.split("\\.");
                int index = content.indexOf(".");
                boolean isMoreLength = false;
                // True when two or more characters follow the first dot; for "5.60" the dot is at
                // index 1 and the length is 4, and 4 - 1 = 3 > 2.
                if (index != -1 && content.length() - index > 2) {
                    isMoreLength = true;
                }
                // Only long fractions that end in "0" are rewritten and dropped here; other long
                // fractions go on to the range filter.
                if (isMoreLength) {
                    if (arrays[1].length() > 1 && arrays[1].endsWith("0")) {
                        String valueDf1 = arrays[0] + "0.9" + arrays[1].substring(0, 1);
                        ed_sugarNumber.setText(valueDf1);
                        Editable etext = ed_sugarNumber.getText();
                        // Moves the cursor to the end after a programmatic setText, which would
                        // otherwise put it at the start.
                        Selection.setSelection(etext, etext.length());
                        return false;
                    }
                }
                return true;
            }
        }).flatMap(new Func1<CharSequence, Observable<Float>>() {
            @Override
            public Observable<Float> call(CharSequence charSequence) {
                Float aFloat = null;
                String valueEd = charSequence.toString();
                // A leading dot is completed so it parses, for example ".5" becomes "0.5".
                if (valueEd.startsWith(".")) {
                    valueEd = "0" + valueEd;
                }
                // An empty field resets the hint, the gauge image and the status icon and emits 0,
                // which the subscriber stores but onCheckSugarNumber ignores.
                if (valueEd.equals("")) {
                    ed_sugarNumber.setHint("0.0");
                    sugarNumberImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.xuetjl_01));
                    findViewById(R.id.record_sugarblood_modif_ed_number_ico).setVisibility(View.GONE);
                    sugarNermber = 0.0f;
                    return Observable.just(new Float(0.0f));
                }
                try {
                    // A successful parse clears the hint so the "0.0" placeholder does not show
                    // behind real digits.
                    aFloat = Float.parseFloat(valueEd);
                    ed_sugarNumber.setHint("");
                    return Observable.just(aFloat);
                } catch (Exception e) {
                    mBarView.setRightButtonTxt("补录");
                    ed_sugarNumber.setHint("0.0");
                    sugarNumberImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.xuetjl_01));
                    findViewById(R.id.record_sugarblood_modif_ed_number_ico).setVisibility(View.GONE);
                    sugarNermber = 0.0f;
                    return null;
                }

            }
        }).filter(new Func1<Float, Boolean>() {
            @Override
            public Boolean call(Float aFloat) {
                // Works on Float's own string form, so "5.67" parses to 5.67, whose text has three
                // characters after the dot, and it is rejected.
                String value = "" + aFloat;
                int index = value.indexOf(".");
                boolean isMoreLength = false;
                if (index != -1 && value.length() - index > 2) {
                    isMoreLength = true;
                }
                // Values over 33.9, or with more than one decimal digit, are refused by writing
                // the last accepted value back into the field; typing "34" after "3" therefore
                // restores "3".
                if (aFloat > 33.9f || isMoreLength) {
                    String valueDf = "" + sugarNermber;
                    if (valueDf.indexOf(".") != -1) {
                        String[] arrays = valueDf.split("\\.");
                        // A whole number drops its ".0", so a stored 12.0 is written back as "12"
                        // and not "12.0".
                        if (arrays[1].equals("0")) {
                            valueDf = arrays[0];
                        }
                    }
                    String valueEd = ed_sugarNumber.getText().toString();
                    // Keeps the short form the user typed: when the field starts with "." and the
                    // stored value is 0.x, the restored text is ".x" and not "0.x".
                    if (valueDf.startsWith("0.") && valueEd.startsWith(".")) {
                        String[] arrayText = valueDf.split("\\.");
                        valueDf = "." + arrayText[1];
                    }
                    ed_sugarNumber.setText(valueDf);
                    Editable etext = ed_sugarNumber.getText();
                    Selection.setSelection(etext, etext.length());
                    return false;
                }
                return true;
            }
        }).subscribe(new Action1<Float>() {
            @Override
            public void call(Float aFloat) {
                // Only values that passed both filters reach sugarNermber, which submit, isChange
                // and the child-screen bundles then read.
                sugarNermber = aFloat;
                onCheckSugarNumber();
            }
        });
    }

    private SugarControl mSugarControl;

    /**
     * Range for the current period taken from mSugarControl by changedSugarControl; -1 means no
     * range is known yet.
     */
    float minLimit = -1;
    float maxLimit = -1;

    /**
     * Rating of the current reading: -1 unknown, 1 low, 3 normal, 5 high. It picks the colours and
     * the tag list, and after saving it decides which screen opens.
     */
    private int level = 0;


    /**
     * Rates the reading against the period's range and recolours the field, gauge image and status
     * icon. A zero reading does nothing, and since the field is filled only after the record
     * loads, bloodSugarDetail is set whenever the body runs.
     */
    public void onCheckSugarNumber() {
        if (sugarNermber != 0.0f) {
            findViewById(R.id.sugarblood_modif_more).setVisibility(View.VISIBLE);
            float minSugarControlData = -1;
            if (mSugarControl != null) {
                // The lower bound is the larger of the general low value and the period's own low
                // value; with lowParamValue 3.9 and a period low of 4.4, readings from 4.4 up to
                // maxLimit count as normal.
                minSugarControlData = Math.max(mSugarControl.lowParamValue, minLimit);
            }
            //minSugarControlData == -1 如果为-1 代表不知道低限
            // Levels are 1 below range, 3 within range and 5 above it. submit() treats anything
            // but 3 as abnormal.
            if (minSugarControlData == -1 || maxLimit == -1) {
                level = -1;
            } else if (sugarNermber >= minSugarControlData && sugarNermber <= maxLimit) {
                level = 3;
            } else if (sugarNermber < minSugarControlData) {
                level = 1;
            } else if (sugarNermber > maxLimit) {
                level = 5;
            }

            // These defaults apply for level -1, when no case below matches, so an unrated reading
            // is shown in black with the first gauge image.
            Drawable mDrawable = ContextCompat.getDrawable(getContext(), R.drawable.xuetjl_01);
            int color = Color.parseColor("#000000");

            if (!TextUtils.isEmpty(bloodSugarDetail.getSugar().getParamOptionText())) {
                ll_tag_cloud_view.setVisibility(View.VISIBLE);
                String str = bloodSugarDetail.getSugar().getParamOptionText();
                // Drops the last character before splitting, so an option text of "a|b|" yields
                // the two tabs "a" and "b"; the adapter gets the level as well as the tabs.
                String st = str.substring(0, str.length() - 1);
                tabs = st.split("\\|");
                mTabAdapter = new SugerTabHorizonAdapter(getApplicationContext(), tabs, level);
                mHorizontalListView.setAdapter(mTabAdapter);
            } else {
                ll_tag_cloud_view.setVisibility(View.GONE);
            }
            switch (level) {
                case 1:
                    //低于设定值
                    mDrawable = ContextCompat.getDrawable(getContext(), R.drawable.xuetjl_07);
                    color = Color.parseColor("#42a1ff");
                    findViewById(R.id.record_sugarblood_modif_ed_number_ico).setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.record_sugarblood_modif_ed_number_ico)).setImageResource(R.drawable.xuetjl_37);
                    break;
                case 3:
                    //正常
                    mDrawable = ContextCompat.getDrawable(getContext(), R.drawable.xuetjl_03);
                    color = Color.parseColor("#70c248");
                    findViewById(R.id.record_sugarblood_modif_ed_number_ico).setVisibility(View.GONE);
                    break;
                case 5:
                    //高于设定值
                    mDrawable = ContextCompat.getDrawable(getContext(), R.drawable.xuetjl_05);
                    color = Color.parseColor("#ff7350");
                    findViewById(R.id.record_sugarblood_modif_ed_number_ico).setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.record_sugarblood_modif_ed_number_ico)).setImageResource(R.drawable.xuetjl_36);
                    break;
            }
            ed_sugarNumber.setTextColor(color);
            sugarNumberImage.setImageDrawable(mDrawable);
            isChange();
        }

    }

    /**
     * Shows the record's date in the title, as "今天" for the current day or else as yyyy-MM-dd, and
     * the time below as an AM/PM label with 24-hour HH:mm.
     */
    public void changedTime(final Calendar date) {
        boolean isToDay = isToDay(Calendar.getInstance(), date);
        if (isToDay) {
            mBarView.setTitle("今天");
        } else {
            mBarView.setTitle(AppUtil.formatTimeToString(date, "yyyy-MM-dd"));
        }
        // AM_PM is 0 for morning, so 14:30 is shown as "下午  14:30".
        String target = date.get(Calendar.AM_PM) == 0 ? "上午  " : "下午  ";
        target = target + AppUtil.formatTimeToString(date, "HH:mm");
        text_MeasumeTime.setText(target);
        isChange();
    }

    /**
     * Picks the low/high pair for a period index: 0 pre-dawn, 1 before breakfast, 2, 4 and 6 after
     * a meal, 3 and 5 before a meal, 7 before sleep, and any other index falls back to the
     * before-breakfast pair. When no control data has loaded, the limits stay as they were and the
     * reading stays unrated.
     */
    public void changedSugarControl(int measureSugarPosition) {
        if (mSugarControl != null) {
            minLimit = -1;
            maxLimit = -1;
            switch (measureSugarPosition) {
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

                    break;
            }
        }
        // Re-rates the reading at once, so the colours follow a period change even before the
        // limits are used elsewhere.
        onCheckSugarNumber();
    }

    /**
     * Opens the month calendar under the title bar together with a dimming overlay and turns the
     * right button into "今天" until the popup closes.
     */
    public void showCalendarWindowSelect() {
        if (mCalendarWindow == null) {
            mCalendarWindow = new CalendarWindow2(getApplicationContext());
            mCalendarWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    try {
                        findViewById(R.id.sugarblood_input_zz).setVisibility(View.GONE);
                        isChange();
                    } catch (Exception e) {

                    }
                }
            });
            mCalendarWindow.setOnChoiceCalendarListener(new CalendarView2.OnChoiceCalendarListener() {

                @Override
                public void onRightClick(Calendar calendar, boolean allowChoice) {

                }

                @Override
                public void onItemChoice(Calendar calendar, int position, boolean choice) {
                    RecordSugarInputNewFrag.toFragment(getActivity(), AppUtil.formatTimeToString(calendar, "yyy-MM-dd"), SugarMrg.getCurrentSugarCode());
                    mCalendarWindow.dismiss();
                }
            });
        }
        mCalendarWindow.show(mBarView);
        UITool.closeInputMethodManager(getActivity());
        mBarView.setRightButtonTxt("今天");
        findViewById(R.id.sugarblood_input_zz).setVisibility(View.VISIBLE);
    }

    //判断请求的日历是否是今天
    public boolean isToDay(Calendar todayTime, Calendar showTime) {
        if (todayTime.get(Calendar.YEAR) != showTime.get(Calendar.YEAR)) {
            return false;
        }
        if (todayTime.get(Calendar.MONTH) != showTime.get(Calendar.MONTH)) {
            return false;
        }
        if (todayTime.get(Calendar.DAY_OF_MONTH) != showTime.get(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        return true;
    }

    /**
     * Last accepted reading, with 0 meaning the field is empty; it is written only by the reading
     * chain.
     */
    private float sugarNermber = 0.0f;

    /**
     * Index into SugarMrg.SUGAR_RANGE_TEXT and SUGAR_RANGE_CODE; it is set from the record's code
     * on first load and by the period picker.
     */
    private int measureSugarPosition = 0;

    /**
     * Updates the period label and limits; the reading gets rated twice, once inside
     * changedSugarControl and once here.
     */
    private void changedSugarBloodTime(int measureSugarPosition) {
        this.measureSugarPosition = measureSugarPosition;
        ((TextView) findViewById(R.id.sugarblood_modif_measume_times)).setText(SugarMrg.SUGAR_RANGE_TEXT[measureSugarPosition]);
        changedSugarControl(this.measureSugarPosition);
        onCheckSugarNumber();
    }

    /**
     * Sets the right button to "保存" as soon as memo, value, time or period differ from the loaded
     * record, and back to "补录" when all four match; it does nothing before the record has loaded.
     */
    public void isChange() {
        if (bloodSugarDetail == null) {
            return;
        }
        // Both memos are trimmed, so edits that only add or remove surrounding spaces do not count
        // as changes.
        if (!bloodSugarDetail.getSugar().getMemo().trim().equals(ed_sugarMore.getText().toString().trim())) {
            mBarView.setRightButtonTxt("保存");
            return;
        }

        // The stored text is parsed before comparing, so "5.60" and a typed "5.6" count as equal.
        if (Float.parseFloat(bloodSugarDetail.getSugar().getValue()) != sugarNermber) {
            mBarView.setRightButtonTxt("保存");
            return;
        }
        // Compares full millisecond timestamps; the time picker only sets hour and minute, so any
        // leftover seconds in measureSugarTime count too.
        if (AppUtil.formatTimeToCalendar(bloodSugarDetail.getSugar().getRecordTime()).getTimeInMillis() != measureSugarTime.getTimeInMillis()) {
            mBarView.setRightButtonTxt("保存");
            return;
        }

        if (!bloodSugarDetail.getSugar().getParamCode().equals(SugarMrg.SUGAR_RANGE_CODE[measureSugarPosition])) {
            mBarView.setRightButtonTxt("保存");
            return;
        }
        mBarView.setRightButtonTxt("补录");
    }

    /**
     * Posts the edited period code, value, memo and minute-precision time under the loaded
     * record's id. On success this screen is removed and the next one depends on the level worked
     * out before saving.
     */
    public void submit() {
        showProgressDialog(getString(R.string.msg_loading));
        ObjectLoader<BloodSugarDetail> loader = new ObjectLoader<>();
        loader.putPostValue("paramCode", SugarMrg.SUGAR_RANGE_CODE[measureSugarPosition]);
        // The value is sent in Float's string form, for example "5.6" or "12.0".
        loader.putPostValue("value", sugarNermber + "");
        loader.putPostValue("memo", ed_sugarMore.getText().toString());
        loader.putPostValue("recordTime", AppUtil.formatTimeToString(measureSugarTime, "yyyy-MM-dd HH:mm"));
        loader.putPostValue("paramLogId", bloodSugarDetail.getSugar().getParamLogId() + "");
        loader.setNeedCache(false);
        loader.loadBodyObject(BloodSugarDetail.class, ConfigUrlMrg.getModifyBlooSugar(),
                loader.new CallBack() {

                    @Override
                    public void onBodyObjectSuccess(boolean success, BloodSugarDetail obj) {
                        cancelProgressDialog();
                        FragmentMrg.removeFragment(RecordSugarModifyFrag.this);
                        // Any level other than 3, including -1 for an unrated reading, leads to
                        // the abnormal screen, but only when the response lists at least one
                        // reason.
                        if (level != 3) {
                            if (obj.suggerReason.reason != null && obj.suggerReason.reason.size() != 0) {
                                // The abnormal screen gets the submitted values again, plus the
                                // level and the history flag from the launch bundle.
                                RecordBloodSugarAbnormalModifyFragment.toFragment(getActivity(), obj, SugarMrg.SUGAR_RANGE_CODE[measureSugarPosition], sugarNermber + "", ed_sugarMore.getText().toString().trim(), AppUtil.formatTimeToString(measureSugarTime, "yyyy-MM-dd HH:mm"), isGoToBloodHistory, level);
                            } else {
                                RecordBloodSugarFragment.toFragment(getActivity(), obj.getSugar().getParamLogId() + "");
                            }
                        } else {
                            RecordBloodSugarFragment.toFragment(getActivity(), obj.getSugar().getParamLogId() + "");
                        }
                    }

                    public boolean onFail(int error) {
                        return super.onFail(error);
                    }

                    @Override
                    public void onFailDesc(String desc) {
                        cancelProgressDialog();
                        showToast(desc);
                        super.onFailDesc(desc);
                    }
                });
    }


    /**
     * Asks for confirmation first; only the positive button sends the delete request, and success
     * leaves the screen by going back.
     */
    public void delect() {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("您确定删除该血糖记录吗？");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showProgressDialog(getString(R.string.msg_loading));
                ObjectLoader<String> loader = new ObjectLoader<>();
                // Deletes by the id of the loaded record, not by the launch argument.
                loader.putPostValue("paramLogId", bloodSugarDetail.getSugar().getParamLogId() + "");
                loader.setNeedCache(false);
                loader.loadBodyObject(String.class, ConfigUrlMrg.getDelectBlooSugar(),
                        loader.new CallBack() {
                            @Override
                            public void onBodyObjectSuccess(boolean success, String obj) {
                                cancelProgressDialog();
                                FragmentMrg.toBack(getActivity());
                            }

                            public boolean onFail(int error) {
                                return super.onFail(error);
                            }

                            @Override
                            public void onFailDesc(String desc) {
                                cancelProgressDialog();
                                showToast(desc);
                                super.onFailDesc(desc);
                            }
                        });
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog diaog = builder.create();
        diaog.show();
    }

    /**
     * Fetches the user's target ranges on pool thread 2 behind a progress dialog, then applies
     * them to the current period; this can finish before or after the record loads.
     */
    public void loadSugarControl() {
        ObjectLoader<SugarControl> loader = new ObjectLoader<>();
        loader.setThreadId(ObjectLoader.POOL_THREAD_2);
        loader.setNeedCache(false);
        showProgressDialog("努力加载中...");
        loader.loadBodyObject(SugarControl.class, ConfigUrlMrg.getRecordSugarSet(),
                loader.new CallBack() {
                    @Override
                    public void onBodyObjectSuccess(boolean success, SugarControl obj) {
                        cancelProgressDialog();
                        super.onBodyObjectSuccess(success, obj);
                        mSugarControl = obj;
                        // Sets the limits and re-rates; the reading is rated again on the next
                        // line, and that second run gives the same result.
                        changedSugarControl(measureSugarPosition);
                        onCheckSugarNumber();
                    }

                    public boolean onFail(int error) {
                        return super.onFail(error);
                    }


                    @Override
                    public void onFailDesc(String desc) {
                        showToast(desc);
                        cancelProgressDialog();
                        super.onFailDesc(desc);
                    }
                });
    }

    /**
     * Coming back from a child editor reloads the record so new food, sport or drug entries show
     * up.
     */
    @Override
    public void onFragmentResult(Bundle bundle) {
        super.onFragmentResult(bundle);
        loadBloodSugarDetail(1);
    }

    /**
     * On the first response the form is filled from the record; later responses only replace
     * bloodSugarDetail and refresh the linked entries, so unsaved edits in the form stay in place.
     */
    public void loadBloodSugarDetail(int threadId) {
        ObjectLoader<NewBloodSugarDetail> loader = new ObjectLoader<>();
        loader.putPostValue("paramLogId", paramLogId + "");
        loader.setThreadId(threadId);
        loader.loadBodyObject(NewBloodSugarDetail.class, ConfigUrlMrg.BLOOD_GLCOSE_DETAIL,
                loader.new CallBack() {
                    @Override
                    public void onBodyObjectSuccess(boolean success, NewBloodSugarDetail obj) {
                        super.onBodyObjectSuccess(success, obj);
                        if (null == bloodSugarDetail) {
                            bloodSugarDetail = obj;
                            // The period and time must be set before the reading text, because
                            // setText starts the reading chain, which reads measureSugarTime
                            // through isChange.
                            measureSugarPosition = SugarMrg.getSugarRangeIndexByCode(bloodSugarDetail.getSugar().getParamCode());
                            measureSugarTime = AppUtil.formatTimeToCalendar(bloodSugarDetail.getSugar().getRecordTime());
                            changedSugarBloodTime(measureSugarPosition);
                            changedTime(measureSugarTime);
                            // Setting the text makes the reading chain store the value and rate it
                            // against whatever limits are loaded.
                            ed_sugarNumber.setText(bloodSugarDetail.getSugar().getValue());
                            ed_sugarMore.setText(bloodSugarDetail.getSugar().getMemo());
                            // The form is hidden until this first load fills it.
                            findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
                        } else {
                            bloodSugarDetail = obj;
                        }
                        measureSugarFoodPosition = SugarMrg.getSugarRangeIndexByCode(bloodSugarDetail.getSugar().getParamCode());
                        fillData(obj);
                    }


                    @Override
                    public void onFailDesc(String desc) {
                        showToast(desc);
                        super.onFailDesc(desc);
                    }
                });

    }

    /**
     * Switches each section between its add state and its filled state: food shows the total
     * energy only, sport shows one row, and drugs show one row for each record in the list.
     */
    public void fillData(NewBloodSugarDetail obj) {
        if (obj.getFoodRecord() == null) {
            findViewById(R.id.recordbloodsugar_food_more_ico).setVisibility(View.GONE);
            findViewById(R.id.recordbloodsugar_food_add_ico).setVisibility(View.VISIBLE);
            txt_FoodName.setText("");
            img_FoodImage.setVisibility(View.GONE);
        } else {
            findViewById(R.id.recordbloodsugar_food_add_ico).setVisibility(View.GONE);
            findViewById(R.id.recordbloodsugar_food_more_ico).setVisibility(View.VISIBLE);
            img_FoodImage.setVisibility(View.GONE);
            // For example a total heat of 520 is shown as "共摄入520千卡"; the food picture stays
            // hidden on this path.
            txt_FoodName.setText("共摄入" + obj.getFoodRecord().getTotalHeat() + "千卡");
        }

        if (obj.getSportRecord() == null) {
            findViewById(R.id.recordbloodsugar_sport_more_ico).setVisibility(View.GONE);
            findViewById(R.id.recordbloodsugar_sport_add_ico).setVisibility(View.VISIBLE);
            findViewById(R.id.recordbloodsugar_sport_have_value_layout).setVisibility(View.GONE);
            txt_SportName.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.recordbloodsugar_sport_add_ico).setVisibility(View.GONE);
            findViewById(R.id.recordbloodsugar_sport_more_ico).setVisibility(View.VISIBLE);
            txt_SportName.setVisibility(View.GONE);
            findViewById(R.id.recordbloodsugar_sport_have_value_layout).setVisibility(View.VISIBLE);
            fillSportData(obj.getSportRecord(), (ViewGroup) findViewById(R.id.recordbloodsugar_sport_have_value_layout));
        }

        // A null or empty drug list both count as no drugs.
        if ((obj.getDrugRecord() == null) || (obj.getDrugRecord().size() < 1)) {
            findViewById(R.id.recordbloodsugar_drug_more_txt).setVisibility(View.GONE);
            findViewById(R.id.recordbloodsugar_drug_add_ico).setVisibility(View.VISIBLE);
            txt_DrugName.setVisibility(View.VISIBLE);
            findViewById(R.id.recordbloodsugar_drug_list).setVisibility(View.GONE);
        } else {
            findViewById(R.id.recordbloodsugar_drug_add_ico).setVisibility(View.GONE);
            findViewById(R.id.recordbloodsugar_drug_more_txt).setVisibility(View.VISIBLE);
            txt_DrugName.setVisibility(View.GONE);
            ViewGroup drugView = (ViewGroup) findViewById(R.id.recordbloodsugar_drug_list);
            drugView.setVisibility(View.VISIBLE);
            fillDrugData(obj.getDrugRecord(), drugView);
        }
    }

    /**
     * Shows the food folder name and loads the first picture's large URL with Glide, hiding the
     * image when there is no picture or its URL is empty.
     */
    public void fillFoodData(BloodSugarDetail.FoodRecordBean data) {
        txt_FoodName.setText(data.getFolderName());
        txt_FoodName.setTag(data);
        if (data.getUploadPics().size() > 0 && !TextUtils.isEmpty((data.getUploadPics().get(0).getPicBig()))) {
            Glide.with(RecordSugarModifyFrag.this).load(data.getUploadPics().get(0).getPicBig()).into(img_FoodImage);
            img_FoodImage.setVisibility(View.VISIBLE);
        } else {
            img_FoodImage.setVisibility(View.GONE);
        }
    }


    /**
     * Rebuilds the sport area from scratch with one inflated row that holds the duration and the
     * sport name; each text carries the record as its tag and opens the sport editor when tapped.
     */
    public void fillSportData(NewBloodSugarDetail.SportRecordBean data, ViewGroup viewgroup) {
        viewgroup.removeAllViews();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.recordbloodsugar_sport_item, null);
        LinearLayout text_sport_type = (LinearLayout) view.findViewById(R.id.recordbloodsugar_sport_type_values);
        text_sport_type.removeAllViews();
        LinearLayout text_sport_time = (LinearLayout) view.findViewById(R.id.recordbloodsugar_sport_time_values);
        text_sport_time.removeAllViews();
        final TextView cala = new TextView(getActivity());
        cala.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.00f);
        cala.setTextColor(ContextCompat.getColor(getActivity(), R.color.actualblack));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, UITool.dip2px(getActivity(), 11.0f), 0, UITool.dip2px(getActivity(), 5.0f));
        cala.setLayoutParams(params);

        final TextView min = new TextView(getActivity());
        min.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.00f);
        min.setTextColor(ContextCompat.getColor(getActivity(), R.color.actualblack));
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins(0, UITool.dip2px(getActivity(), 11.0f), 0, UITool.dip2px(getActivity(), 5.0f));
        min.setLayoutParams(params2);


        // The duration reads like "30 分钟", with the unit part styled as R.style.sport_type_text.
        cala.setText(UITool.textSpannableStyle(getActivity(), data.getSportTime() + " 分钟", "分钟", R.style.sport_type_text));
        min.setText(UITool.sportTypeTextStyle(getActivity(), data.getSportName(), R.style.sport_type_text));
        text_sport_type.addView(min);
        text_sport_time.addView(cala);
        cala.setTag(data);
        min.setTag(data);
        cala.setOnClickListener(sportListener);
        min.setOnClickListener(sportListener);
        viewgroup.addView(view);

    }

    /**
     * Clears the list and adds one row per drug record, showing time, name and dose; the divider
     * line is hidden on the last row only.
     */
    public void fillDrugData(List<NewBloodSugarDetail.DrugRecordBean> data, ViewGroup viewgroup) {
        viewgroup.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            NewBloodSugarDetail.DrugRecordBean item = data.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.recordbloodsugar_drug_item, null);
            TextView drug_value = (TextView) view.findViewById(R.id.recordbloodsugar_drug_quantity);
            TextView drug_name = (TextView) view.findViewById(R.id.recordbloodsugar_drug_item_name);
            TextView drug_time = (TextView) view.findViewById(R.id.recordbloodsugar_drug_item_time);
            Calendar calendar = AppUtil.formatTimeToCalendar(item.getRecordDt());
            drug_time.setText(AppUtil.formatTimeToString(calendar, "HH:mm "));
            drug_name.setText(item.getDrugName());
            if (i == data.size() - 1) {
                view.findViewById(R.id.recordbloodsugar_drug_item_lin).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.recordbloodsugar_drug_item_lin).setVisibility(View.VISIBLE);
            }
            // The dose is number and unit run together, such as "1片", with the unit part styled.
            drug_value.setText(UITool.textSpannableStyle(getActivity(), item.getDrugNumber() + item.getUnit(), item.getUnit(), R.style.sport_type_text));
            // The tag carries the record so drugListener opens the editor for that entry and not a
            // new one.
            view.setTag(item);
            view.setOnClickListener(drugListener);
            viewgroup.addView(view);
        }

    }

    /**
     * The popup is dismissed with the view so it is not left showing after the fragment's views
     * are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCalendarWindow != null) {
            mCalendarWindow.dismiss();
        }
    }

    /**
     * Opens the sport editor for the record's sport entry, or with id 0 when there is none; the
     * bundle passes the current time, period label and reading.
     */
    private View.OnClickListener sportListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            long id = 0;
            if (bloodSugarDetail.getSportRecord() != null) {
                id = bloodSugarDetail.getSportRecord().getId();
            }
            Bundle mBundle = new Bundle();
            mBundle.putString("paramLogId", paramLogId);
            mBundle.putLong("id", id);
            mBundle.putString("date", AppUtil.formatTimeToString(measureSugarTime, "yyyy-MM-dd HH:mm"));
            mBundle.putString("title", SugarMrg.SUGAR_RANGE_TEXT[measureSugarPosition]);
            mBundle.putString("mmol", "" + sugarNermber);
            // The colour status comes from the loaded record, not from the level worked out for
            // the edited value.
            mBundle.putInt("mmolColor", bloodSugarDetail.getSugar().getSugarStatus());
            FragmentMrg.toFragment(getActivity(), ExerciseRecordFragment.class, mBundle, true);
        }
    };

    /**
     * Opens the diet history at the linked food record's time, or with an empty string when no
     * food is linked.
     */
    private View.OnClickListener foodListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String recordDt = "";
            if (bloodSugarDetail.getFoodRecord() != null) {
                recordDt = bloodSugarDetail.getFoodRecord().getRecordDt();
            }
            Bundle mBundle = new Bundle();
            mBundle.putString("recordDt", recordDt);
            toFragment(NewHistoryDietFragment.class, mBundle, true);
        }
    };


    /**
     * Row views carry their drug record as a tag; the add icon, label and layout have no tag and
     * so open a new entry.
     */
    private View.OnClickListener drugListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            long id = 0;// id 为空代表新建,不为空代表重新编辑
            if (view.getTag() != null) {
                id = ((NewBloodSugarDetail.DrugRecordBean) view.getTag()).getId();
            }

            Bundle mBundle = new Bundle();
            mBundle.putString("paramLogId", paramLogId);
            mBundle.putLong("id", id);
            mBundle.putString("date", AppUtil.formatTimeToString(measureSugarTime, "yyyy-MM-dd HH:mm"));
            mBundle.putString("title", SugarMrg.SUGAR_RANGE_TEXT[measureSugarPosition]);
            mBundle.putString("mmol", "" + sugarNermber);
            mBundle.putInt("mmolColor", bloodSugarDetail.getSugar().getSugarStatus());
            FragmentMrg.toFragment(getActivity(), MedicineRecordFragment.class, mBundle, true);
        }
    };
    /**
     * Tag-cloud labels from the record's option text, shown by onCheckSugarNumber when the reading
     * is nonzero and the text is not empty.
     */
    private String[] tabs;
    private RelativeLayout ll_tag_cloud_view;
    private SugerHorizontalListView mHorizontalListView;
    private SugerTabHorizonAdapter mTabAdapter;
}
