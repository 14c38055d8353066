/*
 * Lets the user add, edit or delete one exercise entry attached to a blood-glucose log. onLaunch
 * binds the views and reads the launch arguments before wiring the click handlers, so every
 * handler sees bound views. A nonzero record id shows the delete button and loads the stored entry
 * through getData, while a zero id starts a blank entry. The time, type and duration come from a
 * date dialog, a separate type page whose choice returns in onFragmentResult, and a minute dialog.
 * saveAndUpdate posts the shared values sportCalorieId, sportTime and the shown time as an add or
 * an update, and each dialog opener closes the other dialog first.
 */
package com.rensavio.record;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.BundleHelper;
import com.google.gson.Gson;
import com.rensavio.category.sport.model.Exercise;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.widget.customdialog.CustomDatePick2;
import com.rensavio.mvp.widget.customdialog.CustomDatePickDialog;
import com.rensavio.mvp.widget.customdialog.CustomIntegerPickDialog;
import com.rensavio.record.response.BaseResponse;
import com.rensavio.record.response.BloodGlcoseResponse;
import com.rensavio.widget.TitleBarView;
import com.tool.AppUtil;
import com.tool.StringUil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ExerciseRecordFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Start value for the date picker, replaced in initId from the launch date and kept as is when
     * no arguments arrive; picks made in the dialog do not write it back.
     */
    private String thisDate = "2018-01-01 00:00";
    private String thisTime = "00:30";
    private TitleBarView mBarView;
    private TextView tv_exercise_time, tv_mol, tv_flag2, tv_flag3, tv_flag4, btn_remove;
    private ImageView img_flag_2, img_flag_3, img_flag_4;
    private RelativeLayout rl_exercise_time, rl_exercise_type, rl_exercise_duratime;
    private TextView tv_exercise_type, tv_exercise_duratime;
    private ImageView img_exercise_type_more, img_exercise_time_more, img_exercise_duratime_more;
    private CustomIntegerPickDialog durationDialog;
    /**
     * Duration in minutes; 0 until the minute dialog or a loaded record sets it, and posted as is
     * on save.
     */
    private int sportTime;
    private CustomDatePickDialog timeDialog;
    /**
     * Log id sent with each save and with the detail request; launch arguments overwrite it, with
     * null if the key is absent.
     */
    private String paramLogId = "20171105227";
    private String date, title, mmol;
    /**
     * Record id: 0 means a new entry (no delete button, add endpoint), any other value an existing
     * one (update and delete endpoints).
     */
    private long id;
    private String mol;
    /**
     * Exercise type id as text, filled by onFragmentResult or getData; while it is empty or null,
     * saving is refused.
     */
    private String sportCalorieId;
    /**
     * Level from the launch arguments that initId maps to molColor.
     */
    private int mmolColor;
    private BloodGlcoseResponse.SportRecordBean sportRecordBean;


    /**
     * Hex color for the reading span in the header, chosen in initId.
     */
    private String molColor;

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_exercise_record;
    }

    @Override
    public void onLaunch(Bundle args) {
        super.onLaunch(args);
        // initId must run before event, which attaches listeners to the views that initId looks
        // up.
        initId(args);
        event();
    }


    private void event() {
        mBarView.setLeftDefault(this);
        mBarView.setRightButton(getText(R.string.save).toString(), this);
        rl_exercise_time.setOnClickListener(this);
        rl_exercise_type.setOnClickListener(this);
        rl_exercise_duratime.setOnClickListener(this);
        btn_remove.setOnClickListener(this);
    }


    private void initId(Bundle args) {
        mBarView = (TitleBarView) findViewById(R.id.mBarView);
        tv_mol = (TextView) findViewById(R.id.tv_mol);
        rl_exercise_time = (RelativeLayout) findViewById(R.id.rl_exercise_time);
        img_flag_2 = (ImageView) findViewById(R.id.img_flag_2);
        tv_flag2 = (TextView) findViewById(R.id.tv_flag2);
        tv_exercise_time = (TextView) findViewById(R.id.tv_exercise_time);
        img_exercise_time_more = (ImageView) findViewById(R.id.img_exercise_time_more);
        rl_exercise_type = (RelativeLayout) findViewById(R.id.rl_exercise_type);
        img_flag_3 = (ImageView) findViewById(R.id.img_flag_3);
        tv_flag3 = (TextView) findViewById(R.id.tv_flag3);
        tv_exercise_type = (TextView) findViewById(R.id.tv_exercise_type);
        img_exercise_type_more = (ImageView) findViewById(R.id.img_exercise_type_more);
        rl_exercise_duratime = (RelativeLayout) findViewById(R.id.rl_exercise_duratime);
        img_flag_4 = (ImageView) findViewById(R.id.img_flag_4);
        tv_flag4 = (TextView) findViewById(R.id.tv_flag4);
        tv_exercise_duratime = (TextView) findViewById(R.id.tv_exercise_duratime);
        img_exercise_duratime_more = (ImageView) findViewById(R.id.img_exercise_duratime_more);
        btn_remove = (TextView) findViewById(R.id.btn_remove);
        // Both dialogs are created once here and reused on every open, which is why the openers
        // check isShowing instead of building new ones.
        timeDialog = new CustomDatePickDialog();
        timeDialog.setTransParent(true);
        timeDialog.setType(1);
        durationDialog = new CustomIntegerPickDialog();

        // Without arguments the header span, the bar title and tv_exercise_time keep their layout
        // state, and id stays 0, so the screen acts as a new entry.
        if (null != args) {
            paramLogId = args.getString("paramLogId");
            id = args.getLong("id");
            date = args.getString("date");
            title = args.getString("title");
            mmol = args.getString("mmol");
            mmolColor = args.getInt("mmolColor");
            // Maps the level to a color: below 3 blue, exactly 3 or 7 green, 4 to 6 orange, above
            // 7 black; e.g. 5 gives "#ff7350".
            if (mmolColor < 3) {
                molColor = "#42a1ff";
            } else if (mmolColor > 3 && mmolColor < 7) {
                molColor = "#ff7350";
            } else if (mmolColor == 3 || mmolColor == 7) {
                molColor = "#70c248";


            } else {
                molColor = "#000000";
            }


            // Compares only the yyyy-MM-dd part with today; a same-day date titles the bar "今天"
            // and starts the picker from AppUtil.getThisDate, any other day shows that date and
            // starts from the raw date string.
            if (AppUtil.isNow(AppUtil.formatTimeToString(AppUtil.formatTimeToCalendar(date), "yyyy-MM-dd"))) {
                //当前就是今天的日期
                mBarView.setTitle("今天");
                thisDate = AppUtil.getThisDate();
            } else {
                mBarView.setTitle(AppUtil.formatTimeToString(AppUtil.formatTimeToCalendar(date), "yyyy-MM-dd"));
                thisDate = date;
            }
            tv_exercise_time.setText(thisDate);

            timeDialog.setTitle("");
            durationDialog.setTitle("");
            //set Span
            mol = title + "，血糖值：" + mmol + " mmol/L";
            SpannableString spannableString = new SpannableString(mol);
            // The span starts after the title and the five characters "，血糖值：" and ends six
            // characters before the end, so it covers the reading and the space after it; e.g.
            // title "早餐" and reading "5.6" give a 17-character string, coloring indices 7 to 10,
            // "5.6 ".
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(molColor)), title.length() + 5, mol.length() - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_mol.setText(spannableString);
        }
        // The stored entry is fetched here, before event wires the click handlers.
        if (id == 0) {
            btn_remove.setVisibility(View.GONE);
        } else {
            btn_remove.setVisibility(View.VISIBLE);
            getData();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Press on the title bar's right button, which event wires to this listener.
            case R.id.btn_top_right:
                saveAndUpdate();
                break;
            case R.id.rl_exercise_time:
                //弹出选择时间的dialog
                showDateDialogDate();
                break;
            case R.id.rl_exercise_type:
                //弹出选择类型的页面
                if (timeDialog != null && null != timeDialog.getDialog())
                    if (timeDialog.getDialog().isShowing())
                        timeDialog.dismiss();
                if (durationDialog != null && null != durationDialog.getDialog())
                    if (durationDialog.getDialog().isShowing())
                        durationDialog.dismiss();
                toFragment(new NewExerciseTypeFragment(), true, true);
                break;
            case R.id.rl_exercise_duratime:
                //弹出选择duratime的dialog
                if (sportTime == 0) {
                    showMinuteDialog(5);
                } else
                    showMinuteDialog(sportTime / 5 - 1);
                break;
            case R.id.btn_remove:
                remove();
                break;

        }


    }

    private void showDateDialogDate() {
        if (durationDialog != null && null != durationDialog.getDialog())
            if (durationDialog.getDialog().isShowing())
                durationDialog.dismiss();
        // Returning here keeps a second show call off a dialog that is already on screen.
        if (timeDialog != null && null != timeDialog.getDialog())
            if (timeDialog.getDialog().isShowing())
                return;

        // thisDate is parsed with the same pattern the result is written in; a parse failure falls
        // back to the current time.
        Calendar defaultCalendar = null;
        try {
            defaultCalendar = stringToCalendar(thisDate, "yyyy-MM-dd HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (defaultCalendar == null) {
            defaultCalendar = Calendar.getInstance();
        }
        int startYear = 1890;
        int endYear = 2190;
        CustomDatePick2.datePick(timeDialog, startYear, endYear, defaultCalendar, new CustomDatePick2.IDatePickListener() {
            @Override
            public void onResult(DialogFragment dialogFragment, int year, int month, int day) {

            }

            @Override
            public void onResultMore(DialogFragment dialogFragment, int year, int month, int day, int hour, int minute) {
                // Zero-pads all fields but the year, e.g. 2018, 3, 7, 9, 5 becomes "2018-03-07
                // 09:05", the pattern stringToCalendar reads and the value posted as inputDt.
                String s = String.format("%d-%02d-%02d %02d:%02d", year, month, day, hour, minute);
                tv_exercise_time.setText(s);
            }
        });
        timeDialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    private void showTimeDialogDate() {
        if (timeDialog != null && null != timeDialog.getDialog())
            if (timeDialog.getDialog().isShowing())
                timeDialog.dismiss();
        if (durationDialog != null && null != durationDialog.getDialog())
            if (durationDialog.getDialog().isShowing())
                return;


        Calendar defaultCalendar = null;
        try {
            defaultCalendar = stringToCalendar(thisTime, "HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (defaultCalendar == null) {
            defaultCalendar = Calendar.getInstance();
        }
    }

    /**
     * Uses a new SimpleDateFormat in the default locale and time zone; text whose start does not
     * match the pattern throws ParseException, and the result is a fresh Calendar set to the
     * parsed instant.
     */
    private Calendar stringToCalendar(String dateStr, String formatPattern) throws ParseException {
        Date date = new SimpleDateFormat(formatPattern).parse(dateStr);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }


    private void saveAndUpdate() {
        //主键id不为0为编辑 == 0为新纪录

        if (TextUtils.isEmpty(tv_exercise_time.getText().toString())) {
            showToast("请选择运动时间");
            return;
        }
        if (TextUtils.isEmpty(sportCalorieId)) {
            showToast("请选择运动类型");
            return;
        }
        if (TextUtils.isEmpty(tv_exercise_duratime.getText().toString())) {
            showToast("请选择运动时长");
            return;
        }

        ObjectLoader<BaseResponse> loader = new ObjectLoader<>();


        loader.putPostValue("sportCalorieId", sportCalorieId);
        loader.putPostValue("sportTime", sportTime + "");
        loader.putPostValue("inputDt", tv_exercise_time.getText().toString());

        String url;
        // Only updates carry id and isValid "1"; paramLogId goes with both kinds of request.
        if (id != 0) {
            loader.putPostValue("id", id + "");
            url = ConfigUrlMrg.UPDATE_SPORT_RECORD;
            loader.putPostValue("isValid", "1");
        } else {
            url = ConfigUrlMrg.ADD_SPORT_RECORD;
        }
        loader.putPostValue("paramLogId", paramLogId);

        loader.loadBodyObject(BaseResponse.class, url, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean success, BaseResponse response) {
                super.onBodyObjectSuccess(success, response);
                cancelProgressDialog();
                // A null response leaves the screen open with no message; a non-null one returns
                // to the previous page with an empty Bundle.
                if (null != response) {
                    if (id == 0) {
                        showToast("添加成功");
                    } else {
                        showToast("修改成功");
                    }
                    FragmentMrg.toBack(getActivity(), new Bundle());
                    return;
                }
            }

            @Override
            public boolean onFail(int failCode) {
                // Closes the progress dialog before handing the failure code to the base callback,
                // whose return value is passed on.
                cancelProgressDialog();
                return super.onFail(failCode);
            }
        });
    }


    /**
     * Public, so other code can open the picker at a chosen index; it closes the date dialog first
     * and does nothing if the minute dialog is already showing.
     */
    public void showMinuteDialog(int index) {
        if (timeDialog != null && null != timeDialog.getDialog())
            if (timeDialog.getDialog().isShowing())
                timeDialog.dismiss();
        if (durationDialog != null && null != durationDialog.getDialog())
            if (durationDialog.getDialog().isShowing())
                return;
        // Builds a non-wrapping list of 100 entries starting at 5 in steps of 5, labelled in
        // minutes; it is reconfigured on every open, so the default index and listener are rebound
        // each time.
        durationDialog

                .canCircle(false)
                .setInteval(5)
                .setTitle("")
                .setLable("分钟")
                .setDefaultIndex(index)
                .setMinValue(5)
                .setIndexSize(100).setOnChangeNumListener(new CustomIntegerPickDialog.OnChangeNumListener() {
            @Override
            public void onChange(DialogFragment dialog, int num) {
                // The picked number becomes both the posted duration and the shown text, e.g. 25
                // shows "25分钟".
                sportTime = num;
                tv_exercise_duratime.setText(sportTime + "分钟");
            }
        });
        // Tagged "dialog2", distinct from the date dialog's "dialog".
        durationDialog.show(getActivity().getSupportFragmentManager(), "dialog2");
    }

    /**
     * Loads the log's detail by paramLogId alone, without the record id, on POOL_THREAD_2, and
     * takes the body as a raw string so Gson can parse it here.
     */
    private void getData() {
        ObjectLoader<String> loader = new ObjectLoader<>();
        loader.setThreadId(ObjectLoader.POOL_THREAD_2);
        loader.putPostValue("paramLogId", paramLogId);

        loader.loadBodyObject(String.class, ConfigUrlMrg.BLOOD_GLCOSE_DETAIL, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean success, String response) {
                super.onBodyObjectSuccess(success, response);
                cancelProgressDialog();
                // Any failure while parsing or filling, such as a missing sport record throwing
                // NullPointerException, is caught and printed, leaving the fields as they were.
                try {
                    BloodGlcoseResponse response1 = new Gson().fromJson(response, BloodGlcoseResponse.class);
                    sportRecordBean = response1.getSportRecord();
                    // Filling sportCalorieId and sportTime lets a save without new picks resend
                    // the loaded values.
                    sportCalorieId = sportRecordBean.getSportCalorieId() + "";
                    sportTime = (int) sportRecordBean.getSportTime();
                    tv_exercise_time.setText(AppUtil.formatTimeToString(AppUtil.formatTimeToCalendar(sportRecordBean.getInputDt()), "yyyy-MM-dd HH:mm"));
                    tv_exercise_type.setText(StringUil.SJudge(sportRecordBean.getSportName()));
                    tv_exercise_duratime.setText(StringUil.SJudge(sportRecordBean.getSportTime() + "分钟"));

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailDesc(String response) {
                super.onFailDesc(response);
            }

            @Override
            public boolean onFail(int failCode) {
                cancelProgressDialog();

                return super.onFail(failCode);
            }
        });


    }

    /**
     * Posts only the record id; it is reached only through the delete button, which initId shows
     * just for a nonzero id.
     */
    private void remove() {
        ObjectLoader<BaseResponse> loader = new ObjectLoader<>();
        loader.putPostValue("id", id + "");
        loader.loadBodyObject(BaseResponse.class, ConfigUrlMrg.DELETESPORT_RECORD, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean success, BaseResponse response) {
                super.onBodyObjectSuccess(success, response);
                cancelProgressDialog();

                // After a non-null response the pickers are closed before leaving so none stays on
                // screen; a null response keeps the screen open.
                if (null != response) {
                    try {
                        showToast("删除成功");
                        if (timeDialog != null && null != timeDialog.getDialog())
                            if (timeDialog.getDialog().isShowing())
                                timeDialog.dismiss();
                        if (durationDialog != null && null != durationDialog.getDialog())
                            if (durationDialog.getDialog().isShowing())
                                durationDialog.dismiss();

                        FragmentMrg.toBack(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            }

            @Override
            public boolean onFail(int failCode) {
                cancelProgressDialog();

                return super.onFail(failCode);
            }
        });
    }

    /**
     * Expects an Exercise serialized in the returned Bundle, as from the type page opened in
     * onClick; its id becomes sportCalorieId and its name the shown type. A result that is not an
     * Exercise throws in the cast and is caught, leaving the type unchanged.
     */
    @Override
    public void onFragmentResult(Bundle args) {
        super.onFragmentResult(args);
        if (null != args) {
            try {
                Exercise sportNameBean = (Exercise) BundleHelper.getSerializableByBundle(args);
                sportCalorieId = sportNameBean.id;
                tv_exercise_type.setText(sportNameBean.name);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Closes any open picker before the base class handles back, and returns the base class's
     * answer.
     */
    @Override
    public boolean onBackPress() {
        if (timeDialog != null && null != timeDialog.getDialog())
            if (timeDialog.getDialog().isShowing())
                timeDialog.dismiss();
        if (durationDialog != null && null != durationDialog.getDialog())
            if (durationDialog.getDialog().isShowing())
                durationDialog.dismiss();

        return super.onBackPress();
    }
}
