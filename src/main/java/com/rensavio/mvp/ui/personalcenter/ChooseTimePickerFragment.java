/*
 * Edits a single date field of a member archive item, such as a birthday or the date diabetes was
 * diagnosed, with a date picker dialog and then saves it. onLaunch reads the position, follow id
 * and item from the bundle, fills the text view and opens the picker at once. Each pick writes a
 * yyyy-MM-dd string into the item and the view, and the title bar save button sends the item
 * through BaseFileSaveRequestUlit.
 */
package com.rensavio.mvp.ui.personalcenter;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.privano.tnb.R;
import com.privano.util.BundleHelper;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.model.personalcenter.BaseFileModel;
import com.rensavio.mvp.ulit.BaseFileSaveRequestUlit;
import com.rensavio.mvp.widget.customdialog.CustomDatePick;
import com.rensavio.mvp.widget.customdialog.CustomDatePickDialog;
import com.rensavio.widget.TitleBarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 选择日期
 *
 */
public class ChooseTimePickerFragment extends BaseFragment {
    private TextView tvValue;
    private BaseFileModel.MemberArchive.Item item;

    private int position;
    private String mFollowId;
    private CustomDatePickDialog dialog;

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        // Any error while reading the bundle or building the view, such as a missing item, is only
        // logged, and the screen is left without a value or dialog.
        try {
            initTitleBarView(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTitleBarView(Bundle bundle) throws Exception {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        titleBarView.setLeftDefault(this);
        titleBarView.setRightButton("保存", mOnClickListener);

        if (bundle != null) {
            position = bundle.getInt("position");
            mFollowId = bundle.getString("followId");
            // The item is taken through deepCopy, and every later edit goes to the returned
            // object.
            item = (BaseFileModel.MemberArchive.Item) ((BaseFileModel.MemberArchive.Item) BundleHelper
                    .getSerializableByBundle(bundle))
                    .deepCopy();
            initView(item, titleBarView);
        }
    }

    private void initView(BaseFileModel.MemberArchive.Item item, TitleBarView titleBarView) {
        tvValue = (TextView) findViewById(R.id.tv_birthday);
        tvValue.setText(item.getValues());
        // The item code picks the hint, and codes other than these two get a generic prompt. The
        // title is the item's dict name in every case.
        if (item.getItemCode().equals("birthday")) {
            showHint(titleBarView, "请输入出生年月", tvValue);
        } else if (item.getItemCode().equals("JBDAJWS00101")) {
            showHint(titleBarView, "何时确诊糖尿病", tvValue);
        } else
            showHint(titleBarView, "请输入详细信息", tvValue);

        // Moves the cursor to the end only when the text is spannable; plain text is left as it
        // is.
        CharSequence text = tvValue.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }

        findViewById(R.id.tv_birthday).setOnClickListener(mOnClickListener);
        showTimeDialogDate();
    }

    private void showHint(TitleBarView titleBarView, String hint, TextView tvValue) {
        titleBarView.setTitle(item.getDictName());
        tvValue.setHint(hint);
    }

    private void showTimeDialogDate() {
        Calendar calendar = null;
        try {
            // Starts the picker at the stored date when it parses as yyyy-MM-dd, for example
            // 1985-03-07; a parse failure falls back to today.
            calendar = stringToCalendar(item.getValues(), "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (calendar == null)
            calendar = Calendar.getInstance();

        dialog = new CustomDatePickDialog();
        dialog.setTransParent(true);
        dialog.setTitle(item.getDictName());
        // Years are limited to 1890 through 2190. A result of year 1985, month 3, day 7 is
        // formatted as 1985-03-07, the same pattern stringToCalendar reads, so reopening the
        // dialog starts at the picked date.
        CustomDatePick.datePick(dialog, 1890, 2190, calendar, new CustomDatePick.IDatePickListener() {
            @Override
            public void onResult(DialogFragment dialog, int year, int month, int day) {
                String dateValues = String.format("%d-%02d-%02d", year, month, day);
                item.setValues(dateValues);
                tvValue.setText(item.getValues());
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    private Calendar stringToCalendar(String datetime, String format) throws ParseException {
        Date date = new SimpleDateFormat(format).parse(datetime);// 此处datetime必须与format相匹配，否则转换时会抛异常
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    @Override
    public boolean onBackPress() {
        // Closes an open picker so it does not stay over the previous screen.
        if (dialog != null)
            dialog.dismiss();
        return super.onBackPress();
    }

    private  View.OnClickListener mOnClickListener=new  View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_top_right) {
                if (dialog != null)
                    dialog.dismiss();
                // Saves the edited item with this fragment's position and follow id; the dialog is
                // closed first.
                BaseFileSaveRequestUlit
                        .requestSave(ChooseTimePickerFragment.this,
                                item, "", position, 0, 0, 0, mFollowId);
            } else if (id == R.id.tv_birthday) {
                showTimeDialogDate();
            }
        }
    };


    @Override
    public int getViewLayoutId() {
        return R.layout.choose_birthday_frag;
    }
}
