/*
 * Lets the user view and edit ten blood-sugar targets, a low and a high for each of five times of
 * day, and save them to or reset them from a server. onLaunch binds the views, and after a short
 * post requestData loads the current targets, which parseData writes both into the TextViews and
 * into matching float fields. Tapping a min or max button sets mInputWhat and opens a number
 * picker, whose result goes to onSelectChang to be checked against the other bound of the same
 * pair. Saving or restoring sends the displayed values through requsetModify.
 */
package com.rensavio.mvp.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.widget.customdialog.CustomFloatNumPickDialog;
import com.rensavio.mvp.widget.customdialog.CustomFloatNunPick;
import com.rensavio.widget.TitleBarView;

/**
 * 设置血糖
 */
public class SetRecordSugarFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each label shows a number followed by the R.string.unit text, and that suffix is stripped
     * whenever a label is read back as a number.
     */
    private TextView beforedawnLow, beforedawnHeight,
            beforebreakfastLow, beforebreakfastHeight,
            beforeMealLow, beforeMealHeight,
            afterMealLow, afterMealHeight,
            beforesleepLow, beforesleepHeight;
    /**
     * The currently open picker, or null before the first pick; kept so that a new pick or a back
     * press can dismiss the previous one.
     */
    private CustomFloatNumPickDialog builder;
    /**
     * Which bound the picker is editing: the odd codes 1, 3, 5, 7 and 9 are the lows and the even
     * codes 2 to 10 the highs, for breakfast, before meal, after meal, bedtime and dawn in that
     * order. onClick sets it before the picker opens, and onSelectChang reads it again when the
     * result arrives.
     */
    private int mInputWhat;
    private TitleBarView mBarView;


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onLaunch(Bundle arguments) {
        mBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        mBarView.setLeftDefault(this);
        // Must run before any data arrives, since parseData writes into the TextViews bound here.
        init();
        mBarView.setTitle("血糖目标设置");
        mBarView.setRightButton(getText(R.string.save).toString(), this);

        // The load is posted to the UI thread with a 300 delay rather than run inline during
        // onLaunch.
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                requestData();
            }
        }, 300);
    }

    /**
     * Binds the ten value labels and sends every min/max button, plus the restore button, to this
     * fragment's onClick.
     */
    private void init() {
        beforedawnLow = (TextView) findViewById(R.id.tv_beforedawn_min);
        beforedawnHeight = (TextView) findViewById(R.id.tv_beforedawn_max);
        beforebreakfastLow = (TextView) findViewById(R.id.tv_limosis_min);
        beforebreakfastHeight = (TextView) findViewById(R.id.tv_limosis_max);
        beforeMealLow = (TextView) findViewById(R.id.tv_beforethemeal_min);
        beforeMealHeight = (TextView) findViewById(R.id.tv_beforethemeal_max);
        afterMealLow = (TextView) findViewById(R.id.tv_afterthemeal_min);
        afterMealHeight = (TextView) findViewById(R.id.tv_afterthemeal_max);
        beforesleepLow = (TextView) findViewById(R.id.tv_atbedtime_min);
        beforesleepHeight = (TextView) findViewById(R.id.tv_atbedtime_max);
        findViewById(R.id.btn_beforedawn_min).setOnClickListener(this);
        findViewById(R.id.btn_beforedawn_max).setOnClickListener(this);
        findViewById(R.id.btn_limosis_min).setOnClickListener(this);
        findViewById(R.id.btn_limosis_max).setOnClickListener(this);
        findViewById(R.id.btn_beforethemeal_min).setOnClickListener(this);
        findViewById(R.id.btn_beforethemeal_max).setOnClickListener(this);
        findViewById(R.id.btn_afterthemeal_min).setOnClickListener(this);
        findViewById(R.id.btn_afterthemeal_max).setOnClickListener(this);
        findViewById(R.id.btn_atbedtime_min).setOnClickListener(this);
        findViewById(R.id.btn_atbedtime_max).setOnClickListener(this);
        findViewById(R.id.btn_restore).setOnClickListener(this);
    }

    /**
     * Picks the label that matches mInputWhat, falling back to the dawn low for unknown codes, and
     * opens the picker at that label's current value.
     */
    public void showSetValueDialog(View v) {
        TextView view = null;
        switch (mInputWhat) {

            case 1:
                view = beforebreakfastLow;
                break;
            case 2:
                view = beforebreakfastHeight;

                break;
            case 3:
                view = beforeMealLow;

                break;
            case 4:
                view = beforeMealHeight;

                break;
            case 5:
                view = afterMealLow;

                break;
            case 6:
                view = afterMealHeight;

                break;
            case 7:
                view = beforesleepLow;

                break;
            case 8:
                view = beforesleepHeight;

                break;
            case 9:
                view = beforedawnLow;

                break;
            case 10:
                view = beforedawnHeight;

                break;
            default:
                view = beforedawnLow;

                break;
        }

        // An empty label starts the picker at 4.4. Otherwise the unit suffix is removed and the
        // rest is parsed, so a label reading 5.6 plus the unit starts at 5.6f. A label without a
        // valid number makes Float.valueOf throw.
        float defalut = TextUtils.isEmpty(view.getText().toString()) ? 4.4f : Float.valueOf(view.getText().toString().replace(getString(R.string.unit).toString(), ""));
        showSetSingleValueDialog(defalut);
    }

    /**
     * Replaces any open picker with a fresh one. The 1, 20, "mmol/L" and starting-value arguments
     * go to CustomFloatNunPick, and the chosen value is passed to onSelectChang, which acts on
     * whatever mInputWhat holds at that moment.
     */
    public void showSetSingleValueDialog(float defalut) {
        if (null != builder) {
            builder.dismiss();
        }

        builder = new CustomFloatNumPickDialog();
        CustomFloatNunPick.floatNumPick(builder, 1, 20, "mmol/L", defalut, "", true, null, new CustomFloatNunPick.IFloatNumPick() {
            @Override
            public void onResult(DialogFragment dialog, float select) {
                onSelectChang(dialog, select);

            }
        });
        // Shown through the activity's support FragmentManager under the tag "dialog".
        builder.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    @Override
    public boolean onBackPress() {
        // Closes an open picker before the default back handling runs.
        if (null != builder) {
            builder.dismiss();
        }
        return super.onBackPress();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Fetches the saved targets with caching turned off, behind a progress dialog that both
     * callbacks cancel. A null result leaves the labels and float fields as they were.
     */
    private void requestData() {
        showProgressDialog(getString(R.string.msg_loading));
        ObjectLoader<SugarGoal> objectLoader = new ObjectLoader<SugarGoal>();
        objectLoader.setNeedCache(false);
        objectLoader.loadBodyObject(SugarGoal.class, ConfigUrlMrg.getRecordSugarSet(), objectLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, SugarGoal result) {
                super.onBodyObjectSuccess(isCache, result);
                cancelProgressDialog();
                if (result != null) {
                    parseData(result);
                }

            }

            @Override
            public boolean onFail(int errorCode) {
                cancelProgressDialog();
                return super.onFail(errorCode);
            }
        });
    }

    /**
     * Every one of the ten strings must parse, or Float.valueOf throws before any label is
     * updated. The float copies are what onSelectChang compares against, and the labels show each
     * server string as sent, so "6.1" stays "6.1". The local strings hide the TextView fields, so
     * the labels are reached through this.
     */
    private void parseData(SugarGoal sugarGoal) {
        String beforedawnLow = sugarGoal.beforedawnLow;//黎明
        String beforedawnHeight = sugarGoal.beforedawnHeight;
        String beforebreakfastLow = sugarGoal.beforebreakfastLow;//早餐前
        String beforebreakfastHeight = sugarGoal.beforebreakfastHeight;
        String beforeMealLow = sugarGoal.beforeMealLow;//午餐前
        String beforeMealHeight = sugarGoal.beforeMealHeight;
        String afterMealLow = sugarGoal.afterMealLow;//三餐后
        String afterMealHeight = sugarGoal.afterMealHeight;
        String sbeforesleepLow = sugarGoal.beforesleepLow;//睡前
        String SbeforesleepHeight = sugarGoal.beforesleepHeight;

        SbeforedawnLow = Float.valueOf(beforedawnLow);
        SbeforedawnHeight = Float.valueOf(beforedawnHeight);
        SbeforebreakfastHeight = Float.valueOf(beforebreakfastHeight);
        SbeforebreakfastLow = Float.valueOf(beforebreakfastLow);
        SbeforeMealLow = Float.valueOf(beforeMealLow);
        SbeforeMealHeight = Float.valueOf(beforeMealHeight);
        SafterMealLow = Float.valueOf(afterMealLow);
        SafterMealHeight = Float.valueOf(afterMealHeight);
        SbeforesleepLow = Float.valueOf(sbeforesleepLow);
        // The local String named SbeforesleepHeight hides the float field of the same name, so the
        // field needs this. here.
        this.SbeforesleepHeight = Float.valueOf(SbeforesleepHeight);

        this.beforedawnLow.setText(beforedawnLow + getString(R.string.unit));
        this.beforedawnHeight.setText(beforedawnHeight + getString(R.string.unit));
        this.beforebreakfastLow.setText(beforebreakfastLow + getString(R.string.unit));
        this.beforebreakfastHeight.setText(beforebreakfastHeight + getString(R.string.unit));
        this.beforeMealLow.setText(beforeMealLow + getString(R.string.unit));
        this.beforeMealHeight.setText(beforeMealHeight + getString(R.string.unit));
        this.afterMealLow.setText(afterMealLow + getString(R.string.unit));
        this.afterMealHeight.setText(afterMealHeight + getString(R.string.unit));
        this.beforesleepLow.setText(sbeforesleepLow + getString(R.string.unit));
        this.beforesleepHeight.setText(SbeforesleepHeight + getString(R.string.unit));
    }

    /**
     * Sends all ten values as they appear on screen, read from the labels with the unit stripped
     * rather than from the float fields. It adds type "1" for a restore and "2" for a save.
     */
    public void requsetModify(final boolean isRestore) {
        showProgressDialog(getString(R.string.msg_loading));
        String SbeforebreakfastH = beforebreakfastHeight.getText().toString().replace(getString(R.string.unit).toString(), "");
        String SbeforebreakfastLow = beforebreakfastLow.getText().toString().replace(getString(R.string.unit).toString(), "");
        String SbeforeMealHeight = beforeMealHeight.getText().toString().replace(getString(R.string.unit).toString(), "");
        String SbeforeMealLow = beforeMealLow.getText().toString().replace(getString(R.string.unit).toString(), "");
        String SafterMealHeight = afterMealHeight.getText().toString().replace(getString(R.string.unit).toString(), "");
        String SafterMealLow = afterMealLow.getText().toString().replace(getString(R.string.unit).toString(), "");
        String SbeforesleepHeight = beforesleepHeight.getText().toString().replace(getString(R.string.unit).toString(), "");
        String SbeforesleepLow = beforesleepLow.getText().toString().replace(getString(R.string.unit).toString(), "");
        String SbeforedawnHeight = beforedawnHeight.getText().toString().replace(getString(R.string.unit).toString(), "");
        String SbeforedawnLow = beforedawnLow.getText().toString().replace(getString(R.string.unit).toString(), "");
        showProgressDialog(getString(R.string.msg_loading));
        ObjectLoader<SugarGoal> objectLoader = new ObjectLoader<SugarGoal>();
        objectLoader.putPostValue("beforebreakfastHeight", SbeforebreakfastH);
        objectLoader.putPostValue("beforebreakfastLow", SbeforebreakfastLow);
        objectLoader.putPostValue("beforeMealHeight", SbeforeMealHeight);
        objectLoader.putPostValue("beforeMealLow", SbeforeMealLow);
        objectLoader.putPostValue("afterMealHeight", SafterMealHeight);
        objectLoader.putPostValue("afterMealLow", SafterMealLow);
        objectLoader.putPostValue("beforesleepHeight", SbeforesleepHeight);
        objectLoader.putPostValue("beforesleepLow", SbeforesleepLow);
        objectLoader.putPostValue("beforedawnHeight", SbeforedawnHeight);
        objectLoader.putPostValue("beforedawnLow", SbeforedawnLow);
        objectLoader.putPostValue("type", isRestore ? "1" : "2");
        objectLoader.setNeedCache(false);
        objectLoader.loadBodyObject(SugarGoal.class, ConfigUrlMrg.getRecordSugarSetModify(), objectLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, SugarGoal result) {
                super.onBodyObjectSuccess(isCache, result);
                cancelProgressDialog();
                // A null result skips both the toast and the follow-up step, so the screen stays
                // open unchanged.
                if (result != null) {

                    // On restore, the targets the server returns replace the labels and floats
                    // through parseData. On save, the fragment leaves through FragmentMrg.toBack
                    // without redrawing.
                    if (isRestore) {
                        showToast("恢复成功");
                        parseData(result);
                    } else {
                        showToast("保存完成");
                        FragmentMrg.toBack(getActivity());
                    }

                }

            }

            @Override
            public boolean onFail(int errorCode) {
                cancelProgressDialog();
                return super.onFail(errorCode);
            }
        });
    }


    /**
     * Numeric copies of the ten labels, set by parseData and by accepted picks. onSelectChang
     * checks new picks against them and redraws a refused label from them. They hold 0 until
     * parseData runs.
     */
    private float SbeforedawnLow, SbeforedawnHeight, SbeforebreakfastLow, SbeforebreakfastHeight, SbeforeMealLow, SbeforeMealHeight, SafterMealLow, SafterMealHeight, SbeforesleepLow, SbeforesleepHeight;

    @Override
    public void onClick(View v) {
        // Each min/max button stores its mInputWhat code before opening the picker, because the
        // picker's result callback reads that code to know which bound to change. btn_restore and
        // btn_top_right both call requsetModify, with true for a restore and false for a save.
        switch (v.getId()) {
            case R.id.btn_beforedawn_min:
                mInputWhat = 9;
                showSetValueDialog(v);
                break;
            case R.id.btn_beforedawn_max:
                mInputWhat = 10;
                showSetValueDialog(v);
                break;
            case R.id.btn_limosis_min:
                mInputWhat = 1;
                showSetValueDialog(v);
                break;
            case R.id.btn_limosis_max:
                mInputWhat = 2;
                showSetValueDialog(v);
                break;
            case R.id.btn_beforethemeal_min:
                mInputWhat = 3;
                showSetValueDialog(v);
                break;
            case R.id.btn_beforethemeal_max:
                mInputWhat = 4;
                showSetValueDialog(v);
                break;
            case R.id.btn_afterthemeal_min:
                mInputWhat = 5;
                showSetValueDialog(v);
                break;
            case R.id.btn_afterthemeal_max:
                mInputWhat = 6;
                showSetValueDialog(v);
                break;
            case R.id.btn_atbedtime_min:
                mInputWhat = 7;
                showSetValueDialog(v);
                break;
            case R.id.btn_atbedtime_max:
                mInputWhat = 8;
                showSetValueDialog(v);
                break;
            case R.id.btn_restore:
                requsetModify(true);//恢复
                break;
            case R.id.btn_top_right:
                requsetModify(false);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps each low strictly below its high. A low pick equal to or above the stored high, or a
     * high pick equal to or below the stored low, is refused: the label is redrawn from the stored
     * float and a toast is shown. Example: with a breakfast high of 7.0, picking a low of 7.0 is
     * refused, while picking 5.0 stores 5.0f and shows "5.0" plus the unit. Codes outside 1 to 10
     * change nothing.
     */
    public void onSelectChang(DialogFragment dialog, float select) {
        switch (mInputWhat) {

            case 1:
                if (select >= SbeforebreakfastHeight) {
                    beforebreakfastLow.setText(SbeforebreakfastLow + getString(R.string.unit).toString());
                    showToast("最低值必须小于最高值哦！");
                    return;
                }
                SbeforebreakfastLow = select;
                beforebreakfastLow.setText(select + getString(R.string.unit).toString());
                break;
            case 2:
                if (select <= SbeforebreakfastLow) {
                    beforebreakfastHeight.setText(SbeforebreakfastHeight + getString(R.string.unit).toString());
                    showToast("最高值必须大于最低值哦！");
                    return;
                }
                beforebreakfastHeight.setText(select + getString(R.string.unit).toString());
                SbeforebreakfastHeight = select;
                break;
            case 3:
                if (select >= SbeforeMealHeight) {
                    beforeMealLow.setText(SbeforeMealLow + getString(R.string.unit).toString());
                    showToast("最低值必须小于最高值哦！");
                    return;
                }
                beforeMealLow.setText(select + getString(R.string.unit).toString());
                SbeforeMealLow = select;
                break;
            case 4:
                if (select <= SbeforeMealLow) {
                    beforeMealHeight.setText(SbeforeMealHeight + getString(R.string.unit).toString());
                    showToast("最高值必须大于最低值哦！");
                    return;
                }
                beforeMealHeight.setText(select + getString(R.string.unit).toString());
                SbeforeMealHeight = select;
                break;
            case 5:
                if (select >= SafterMealHeight) {
                    afterMealLow.setText(SafterMealLow + getString(R.string.unit).toString());
                    showToast("最低值必须小于最高值哦！");
                    return;
                }
                SafterMealLow = select;
                afterMealLow.setText(select + getString(R.string.unit).toString());
                break;
            case 6:

                if (select <= SafterMealLow) {
                    afterMealHeight.setText(SafterMealHeight + getString(R.string.unit).toString());
                    showToast("最高值必须大于最低值哦！");
                    return;
                }
                afterMealHeight.setText(select + getString(R.string.unit).toString());
                SafterMealHeight = select;
                break;
            case 7:
                if (select >= SbeforesleepHeight) {
                    beforesleepLow.setText(SbeforesleepLow + getString(R.string.unit).toString());
                    showToast("最低值必须小于最高值哦！");
                    return;
                }
                beforesleepLow.setText(select + getString(R.string.unit).toString());
                SbeforesleepLow = select;
                break;
            case 8:
                if (select <= SbeforesleepLow) {
                    beforesleepHeight.setText(SbeforesleepHeight + getString(R.string.unit).toString());
                    showToast("最高值必须大于最低值哦！");
                    return;
                }
                beforesleepHeight.setText(select + getString(R.string.unit).toString());
                SbeforesleepHeight = select;
                break;
            case 9:
                if (select >= SbeforedawnHeight) {
                    beforedawnLow.setText(SbeforedawnLow + getString(R.string.unit).toString());
                    showToast("最低值必须小于最高值哦！");
                    return;
                }
                SbeforedawnLow = select;
                beforedawnLow.setText(select + getString(R.string.unit).toString());
                break;
            case 10:

                if (select <= SbeforedawnLow) {
                    beforedawnHeight.setText(SbeforedawnHeight + getString(R.string.unit).toString());
                    showToast("最高值必须大于最低值哦！");
                    return;
                }
                beforedawnHeight.setText(select + getString(R.string.unit).toString());
                SbeforedawnHeight = select;
                break;
        }
    }

    /**
     * Supplies the layout whose ids init and onClick look up.
     */
    @Override
    public int getViewLayoutId() {
        return R.layout.set_record_sugar_fragment;
    }
}
