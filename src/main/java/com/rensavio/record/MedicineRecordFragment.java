/*
 * Adds, edits or deletes one medicine-intake record attached to a blood-glucose log entry, whose
 * reading appears as a coloured line under the title bar. onLaunch hands the arguments bundle to
 * init, which wires the views and, when a non-zero record id was passed, calls getData to fill the
 * form from the server. Three paths write into the shared drugsRecords object and the form's text
 * views: getData, the drug picker's selectDrug callback, and the dose and time dialogs.
 * requestsSave then reads those values back and posts them to the add/update endpoint. remove
 * posts to the same endpoint with isValid set to "0".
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

import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.google.gson.Gson;
import com.rensavio.category.drug.model.AddPharmacy;
import com.rensavio.category.drug.model.DrugModel;
import com.rensavio.category.drug.model.DrugUnit;
import com.rensavio.category.drug.model.PharmacyHome;
import com.rensavio.category.drug.ui.NewDrugNameFragment;
import com.rensavio.category.drug.ui.NewDrugNameTabFragment;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.widget.customdialog.CustomDatePick2;
import com.rensavio.mvp.widget.customdialog.CustomDatePickDialog;
import com.rensavio.mvp.widget.customdialog.CustomFloatNumPickDialog;
import com.rensavio.mvp.widget.customdialog.CustomPickDialog;
import com.rensavio.mvp.widget.customdialog.CustomTextPick;
import com.rensavio.record.response.BaseResponse;
import com.rensavio.record.response.BloodGlcoseResponse;
import com.rensavio.widget.TitleBarView;
import com.tool.AppUtil;
import com.tool.StringUil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * description：添加/修改用药
 */
public class MedicineRecordFragment extends BaseFragment
        implements View.OnClickListener, NewDrugNameTabFragment.OnSelectDrugListener {
    private boolean isShow;
    private TitleBarView mBarView;
    private TextView et_medicine_count, tv_medicine_name, tv_medicine_time, tv_mol, tv_unit;
    private RelativeLayout rl_medicine_name, rl_medicine_count, rl_medicine_time;
    private ImageView img_medicine_name_more, img_medicine_time_more;
    /**
     * thisDate seeds both the time field and the date picker. When arguments are present, init
     * overwrites it and paramLogId, the log entry key sent by getData and requestsSave.
     * Bundle.getString yields null for a missing key.
     */
    private String title, date, mmol, molColor, thisDate = "2018-01-01 00:00", mol, paramLogId =
            "20171105227";
    /**
     * Zero means a new record: the delete button is hidden, nothing is loaded, and the save
     * request carries no id or isValid.
     */
    private long id;
    /**
     * Integer band from the arguments; init maps it to the molColor hex string used to tint the
     * reading.
     */
    private int mmolColor;
    private TextView btn_remove;
    private List<BloodGlcoseResponse.DrugRecordBean> medicineList;
    /**
     * Dose picker; the dose click listener dismisses and rebuilds it on every tap.
     */
    private CustomFloatNumPickDialog builder1;
    /**
     * Static, so one instance is shared by every instance of this fragment; init replaces it each
     * launch. It collects drug id, name, unit, amount and type for the dose dialog and the save
     * request.
     */
    public static PharmacyHome.DrugsRecords drugsRecords;
    private CustomDatePickDialog dialog;
    private CustomPickDialog unitDialog;
    /**
     * Server record whose id matches id; stays null for new records. The dose listener checks it
     * to let a loaded type-5 record open the dialog before a name is known.
     */
    private BloodGlcoseResponse.DrugRecordBean drugRecordBean;
    private String drugNumber;

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_medicine_record;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        init(bundle);
    }

    /**
     * Binds views and listeners, builds the reusable date and unit dialogs, reads the arguments,
     * then either hides the delete button or starts loading the existing record.
     */
    private void init(Bundle bundle) {
        mBarView = (TitleBarView) findViewById(R.id.mBarView);
        tv_mol = (TextView) findViewById(R.id.tv_mol);
        rl_medicine_name = (RelativeLayout) findViewById(R.id.rl_medicine_name);
        tv_medicine_name = (TextView) findViewById(R.id.tv_medicine_name);
        img_medicine_name_more = (ImageView) findViewById(R.id.img_medicine_name_more);
        rl_medicine_count = (RelativeLayout) findViewById(R.id.rl_medicine_count);
        et_medicine_count = (TextView) findViewById(R.id.et_medicine_count);
        rl_medicine_time = (RelativeLayout) findViewById(R.id.rl_medicine_time);
        tv_medicine_time = (TextView) findViewById(R.id.tv_medicine_time);
        img_medicine_time_more = (ImageView) findViewById(R.id.img_medicine_time_more);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        btn_remove = (TextView) findViewById(R.id.btn_remove);
        btn_remove.setOnClickListener(this);
        mBarView.setLeftDefault(this);
        mBarView.setTitle(getString(R.string.record_food));
        mBarView.setRightButton(getText(R.string.save).toString(), this);
        img_medicine_name_more.setOnClickListener(this);
        rl_medicine_name.setOnClickListener(this);
        rl_medicine_time.setOnClickListener(this);
        medicineList = new ArrayList<>();
        drugsRecords = new PharmacyHome.DrugsRecords();
        dialog = new CustomDatePickDialog();
        dialog.setTransParent(true);
        dialog.setTitle("");
        dialog.setType(1);
        unitDialog = new CustomPickDialog();
        unitDialog.setTransParent(true);
        unitDialog.setTitle("");

        // Without arguments the title, reading line and time field keep their layout defaults, and
        // id stays 0.
        if (bundle != null) {
            paramLogId = bundle.getString("paramLogId");
            id = bundle.getLong("id");
            date = bundle.getString("date");
            title = bundle.getString("title");
            mmol = bundle.getString("mmol");
            mmolColor = bundle.getInt("mmolColor");
            // Bands: below 3, exactly 3 or 7, 4 through 6, and anything above 7 (or a value
            // reaching the last branch) each get their own colour.
            if (mmolColor < 3) {
                molColor = "#42a1ff";
            } else if (mmolColor > 3 && mmolColor < 7) {
                molColor = "#ff7350";
            } else if (mmolColor == 3 || mmolColor == 7) {
                molColor = "#70c248";
            } else {
                molColor = "#000000";
            }
            // The date is reduced to yyyy-MM-dd to test whether it is today. If so, the title
            // becomes "今天" and the time field starts from AppUtil.getThisDate(); otherwise the
            // title shows that day and the time field shows the passed date unchanged.
            if (AppUtil.isNow(AppUtil.formatTimeToString(AppUtil.formatTimeToCalendar(date),
                    "yyyy-MM-dd"))) {
                mBarView.setTitle("今天");
                thisDate = AppUtil.getThisDate();
            } else {
                mBarView.setTitle(AppUtil.formatTimeToString(AppUtil.formatTimeToCalendar(date),
                        "yyyy-MM-dd"));
                thisDate = date;
            }
            tv_medicine_time.setText(thisDate);
            // The span skips the title plus the 5-character separator and stops 6 characters
            // before the end. For example, title "A" and mmol "5.6" give a 16-character string, so
            // indices 6 to 10 are coloured: "5.6 ".
            mol = title + "，血糖值：" + mmol + " mmol/L";
            SpannableString spannableStr = new SpannableString(mol);
            spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor(molColor)),
                    title.length() + 5, mol.length() - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_mol.setText(spannableStr);

        }
        // getData only runs for an existing record, since it looks the record up by this id.
        if (id == 0) {
            btn_remove.setVisibility(View.GONE);
        } else {
            btn_remove.setVisibility(View.VISIBLE);
            getData();
        }
        // Shared by the count text and its row, so a tap on either opens the same dose dialog.
        View.OnClickListener clickRecordSelectListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A drug must be chosen first. The only exception is an existing type-5 record
                // whose unit list has not arrived yet, which falls through the empty branch.
                if (TextUtils.isEmpty(drugsRecords.drugName)) {
                    if (drugRecordBean != null && drugRecordBean.getType() == 5
                            && mUnitList == null) {
                    } else {
                        showToast("请先选择药品");
                        return;
                    }
                }
                // Default shown in the picker when no unit and amount are known.
                float min = 1f;
                if (builder1 != null)
                    builder1.dismiss();
                builder1 = new CustomFloatNumPickDialog();
                builder1.setTitle("药物剂量");
                // With both a unit and an amount, the picker starts at the stored amount. "1.5"
                // gives a tenths digit of 5 and uses the parsed value directly; "1.3" gives 3 and
                // takes the other branch, which multiplies by 10 and divides back.
                if (!TextUtils.isEmpty(drugsRecords.unit)
                        && !TextUtils.isEmpty(drugsRecords.drugNumber)) {
                    builder1.setUnit(" " + drugsRecords.unit);
                    float yiwei = Float.parseFloat(drugsRecords.drugNumber);
                    if ((int) (yiwei * 10f % 10) == 0 || (int) (yiwei * 10f % 10) == 5)
                        min = Float.parseFloat(drugsRecords.drugNumber);
                    else
                        min = yiwei * 10f / 10f;
                }
                builder1.setDefult(min);
                // Type-5 drugs let the user slide through the units fetched by requestUnit. Until
                // that list arrives, the plain unit label is used.
                if (drugsRecords.type == 5 && mUnitList != null) {
                    builder1.setSlideUnit(true);
                    builder1.setUnits(mUnitList);
                }
                builder1.setFloat(true);
                // Both callbacks write the chosen amount into the count field. unitChange also
                // writes the picked unit into tv_unit, which requestsSave later sends.
                builder1.setLimitNum(0, 50);
                builder1.addOnNumChangeListener(new CustomFloatNumPickDialog.OnNumChangeListener
                        () {
                    @Override
                    public void onChange(DialogFragment dialog, float num) {
                        et_medicine_count.setText(num + "");
                        tv_unit.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void unitChange(DialogFragment dialog, float num, String unit) {
                        et_medicine_count.setText(num + "");
                        tv_unit.setVisibility(View.VISIBLE);
                        tv_unit.setText(unit);
                    }
                });
                builder1.setCustomFloat(0, 2, 5);
                builder1.show(getActivity().getSupportFragmentManager(), "dialog");
            }
        };
        findViewById(R.id.et_medicine_count).setOnClickListener(clickRecordSelectListener);
        findViewById(R.id.rl_medicine_count).setOnClickListener(clickRecordSelectListener);
    }

    /**
     * Opens the date-time picker for the record time; returns early while it is already showing so
     * a second tap does not show it twice.
     */
    private void showTimeDialogDate() {
        if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            return;
        }
        // Only the yyyy-MM-dd prefix of thisDate is parsed, so the picker opens on that day. An
        // unparsable value leaves c null and falls back to the current time.
        Calendar c = null;
        try {
            c = stringToCalendar(thisDate, "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (c == null)
            c = Calendar.getInstance();
        // Year bounds are computed from the literals passed here. Only onResultMore acts: it
        // writes "yyyy-MM-dd HH:mm"-style text into the time field, which requestsSave sends as
        // recordDt. thisDate is not updated.
        CustomDatePick2.datePick(dialog, 2018 - 128, 2018 + 172, c, new CustomDatePick2
                .IDatePickListener() {
            @Override
            public void onResult(DialogFragment dialog, int year, int month, int dayOfMonth) {
            }

            @Override
            public void onResultMore(DialogFragment dialog, int year, int month, int dayOfMonth,
                                     int hour, int minute) {
                String txt = String.format("%d-%02d-%02d %02d:%02d", year, month, dayOfMonth, hour,
                        minute);
                tv_medicine_time.setText(txt);

            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    /**
     * Uses the device's default locale and time zone. SimpleDateFormat.parse reads from the start
     * of the string and ignores trailing text, so "2018-01-01 00:00" parses with format
     * "yyyy-MM-dd".
     */
    private Calendar stringToCalendar(String str, String format) throws ParseException {
        Date date = new SimpleDateFormat(format).parse(str);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * 请求用药数据
     */
    private void getData() {
        // Fetches the whole log entry by paramLogId on a pool thread and picks the drug record
        // whose id equals this.id.
        ObjectLoader<String> loader = new ObjectLoader<>();
        loader.setThreadId(ObjectLoader.POOL_THREAD_2);
        loader.putPostValue("paramLogId", paramLogId);
        loader.loadBodyObject(String.class, ConfigUrlMrg.BLOOD_GLCOSE_DETAIL, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean b, String result) {
                super.onBodyObjectSuccess(b, result);
                cancelProgressDialog();
                try {
                    AppUtil.showLogCompletion(result);
                    BloodGlcoseResponse detail = new Gson().fromJson(result,
                            BloodGlcoseResponse.class);
                    medicineList = detail.getDrugRecord();
                    // The loop does not stop early, so with duplicate ids the last match wins.
                    // With no match, drugRecordBean stays null, the next line throws, and the
                    // catch leaves the form unfilled.
                    for (BloodGlcoseResponse.DrugRecordBean records : medicineList) {
                        if (records.getId() == id)
                            drugRecordBean = records;
                    }
                    drugsRecords.id = drugRecordBean.getId();
                    drugsRecords.drugDepotId = drugRecordBean.getDrugDepotId();
                    drugsRecords.type = drugRecordBean.getType();
                    // Type-5 records start the unit-list request before the remaining fields are
                    // copied. The dose dialog's unit slider depends on that list.
                    if (drugsRecords.type == 5)
                        requestUnit();
                    drugsRecords.drugName = drugRecordBean.getDrugName();
                    drugsRecords.unit = drugRecordBean.getUnit();
                    drugsRecords.drugNumber = drugRecordBean.getDrugNumber();
                    drugsRecords.drugDepotId = drugRecordBean.getDrugDepotId();
                    tv_medicine_name.setText(StringUil.SJudge(drugRecordBean.getDrugName()));
                    tv_unit.setVisibility(View.VISIBLE);
                    tv_unit.setText(StringUil.SJudge(drugRecordBean.getUnit()));
                    tv_medicine_time.setText(AppUtil.formatTimeToString(AppUtil
                                    .formatTimeToCalendar(drugRecordBean.getRecordDt()),
                            "yyyy-MM-dd HH:mm"));
                    et_medicine_count.setText(StringUil.SJudge(drugRecordBean.getDrugNumber()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailDesc(String desc) {
                super.onFailDesc(desc);
            }

            @Override
            public boolean onFail(int msgid) {
                cancelProgressDialog();
                return super.onFail(msgid);
            }
        });
    }

    /**
     * Deletes by posting the record id with isValid "0" to the add/update endpoint. On a non-null
     * response it closes any open picker and returns to the previous screen.
     */
    private void remove() {
        ObjectLoader<BaseResponse> loader = new ObjectLoader();
        loader.putPostValue("isValid", "0");
        loader.putPostValue("id", id + "");
        loader.putPostValue("drugDepotId", drugsRecords.drugDepotId + "");
        loader.loadBodyObject(BaseResponse.class, ConfigUrlMrg.ADD_UPDATE_MEDICINE, loader
                .new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean b, BaseResponse t) {
                super.onBodyObjectSuccess(b, t);
                cancelProgressDialog();
                if (t != null) {
                    try {
                        showToast("删除成功");
                        if (dialog != null && dialog.getDialog() != null && dialog.getDialog()
                                .isShowing())
                            dialog.dismiss();
                        if (unitDialog != null && unitDialog.getDialog() != null && unitDialog
                                .getDialog().isShowing())
                            unitDialog.dismiss();
                        FragmentMrg.toBack(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public boolean onFail(int msgid) {
                cancelProgressDialog();
                return super.onFail(msgid);
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The save button lives in the title bar, registered through setRightButton in init.
            case R.id.btn_top_right://保存
                requestsSave();
                break;
            // Closes any open picker before navigating to the drug chooser. The chooser gets this
            // fragment as its listener, so the chosen drug comes back through selectDrug.
            case R.id.rl_medicine_name:
                if (dialog != null && dialog.getDialog() != null && dialog.getDialog()
                        .isShowing())
                    dialog.dismiss();
                if (unitDialog != null && unitDialog.getDialog() != null && unitDialog
                        .getDialog().isShowing())
                    unitDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("newXT", 1);
                NewDrugNameFragment fragment = new NewDrugNameFragment(this, 0);
                fragment.setArguments(bundle);
                toFragment(fragment, true, true);
                break;
            case R.id.rl_medicine_time:
                showTimeDialogDate();
                break;
            case R.id.btn_remove:
                remove();
                break;

        }
    }

    /**
     * Checks run in order: drug, then dose, then time; the first failure shows a toast and stops.
     * drugDepotId 0 is the marker for no drug chosen.
     */
    private void requestsSave() {
        if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing())
            dialog.dismiss();
        if (unitDialog != null && unitDialog.getDialog() != null && unitDialog.getDialog()
                .isShowing())
            unitDialog.dismiss();
        if (drugsRecords.drugDepotId == 0) {
            showToast("请选择药品");
            return;
        }
        if (TextUtils.isEmpty(et_medicine_count.getText().toString())) {
            showToast("请输入药剂用量");
            return;
        }
        if (TextUtils.isEmpty(tv_medicine_time.getText().toString())) {
            showToast("请选择用药时间");
            return;
        }
        showProgressDialog(getString(R.string.msg_loading));
        ObjectLoader<AddPharmacy> loader = new ObjectLoader();
        // Each value comes from the fields as shown on screen, so the text views, not
        // drugsRecords, decide the amount and time.
        loader.putPostValue("paramLogId", paramLogId);
        loader.putPostValue("drugNumber", et_medicine_count.getText().toString());
        loader.putPostValue("unit", drugsRecords.unit);
        loader.putPostValue("drugDepotId", String.valueOf(drugsRecords.drugDepotId));
        // Only edits send id and isValid "1"; remove uses the same endpoint with "0".
        if (id != 0) {
            loader.putPostValue("id", id + "");
            loader.putPostValue("isValid", "1");
        }
        loader.putPostValue("recordDt", tv_medicine_time.getText().toString());
        // "unit" is put a second time, here from the label the dose dialog may have changed for
        // type-5 drugs.
        loader.putPostValue("unit", tv_unit.getText().toString());
        loader.setNeedCache(false);
        loader.loadBodyObject(AddPharmacy.class, ConfigUrlMrg.ADD_UPDATE_MEDICINE, loader
                .new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean b, AddPharmacy addPharmacy) {
                cancelProgressDialog();
                if (addPharmacy != null) {
                    // The toast wording depends on id, since the same request both adds and
                    // updates.
                    if (id == 0)
                        showToast("添加成功");
                    else
                        showToast("修改成功");

                    Bundle bu = new Bundle();
                    FragmentMrg.toBack(getActivity(), bu);
                }
            }

            // Server-supplied failure text is shown to the user; the generic onFail only closes
            // the progress dialog.
            @Override
            public void onFailDesc(String desc) {
                super.onFailDesc(desc);
                showToast(desc);
            }

            @Override
            public boolean onFail(int msgid) {
                cancelProgressDialog();
                return super.onFail(msgid);
            }
        });
    }

    /**
     * Shows a text picker on the shared unitDialog at the given index; the chosen value is written
     * to tv_unit. A showing instance is dismissed first.
     */
    private void showTxtDialog(final String title, final List<String> inits, int index) {
        tv_unit.setVisibility(View.VISIBLE);
        if (unitDialog != null && unitDialog.getDialog() != null && unitDialog.getDialog()
                .isShowing())
            unitDialog.dismiss();
        CustomTextPick.textPick(unitDialog, title, inits, index, new CustomTextPick.IFTextPick() {
            @Override
            public void onResult(DialogFragment dialog, String val, int index) {
                tv_unit.setText(val);
            }
        });
        unitDialog.show(getActivity().getSupportFragmentManager(), "unitDialog");
    }

    /**
     * Closes the date and unit pickers before delegating so they do not stay on screen after this
     * fragment leaves.
     */
    @Override
    public boolean onBackPress() {
        if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing())
            dialog.dismiss();
        if (unitDialog != null && unitDialog.getDialog() != null && unitDialog.getDialog()
                .isShowing())
            unitDialog.dismiss();
        return super.onBackPress();
    }

    /*
     选择药物回调
     */
    @Override
    public void selectDrug(DrugModel drugModel) {
        // Choosing a drug resets the amount to "1.0", which becomes the dose dialog's starting
        // value. It also replaces id, unit and type in drugsRecords.
        if (drugModel != null) {
            drugsRecords.drugName = drugModel.name;
            drugsRecords.unit = drugModel.unit;
            drugsRecords.drugNumber = "1.0";
            drugNumber = drugsRecords.drugNumber;
            drugsRecords.drugDepotId = drugModel.id;
            drugsRecords.type = drugModel.type;
            tv_medicine_name.setText(drugsRecords.drugName);
            tv_unit.setText(StringUil.SJudge(drugsRecords.unit));
        }
        // For type 5 the unit label is hidden until a unit is picked, and the unit list is
        // requested 500 ms later on the UI thread. A null drugModel also takes the else branch and
        // makes the label visible.
        if (drugModel != null && drugModel.type == 5) {
            tv_unit.setVisibility(View.GONE);
            ThreadHandler.postUiThread(new Runnable() {
                @Override
                public void run() {
                    requestUnit();
                }
            }, 500);
        } else {
            tv_unit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isShow = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        isShow = true;
    }

    /**
     * Stays null until requestUnit gets a non-empty list. Gates the dose dialog's unit slider and
     * the type-5 bypass of the drug-name check.
     */
    private ArrayList<String> mUnitList;

    /**
     * Runs from getData's callback or a delayed runnable, so the progress dialog is shown only
     * while the fragment is attached.
     */
    private void requestUnit() {
        if (isAdded())
            showProgressDialog(getString(R.string.msg_loading));
        ObjectLoader<DrugUnit> loader = new ObjectLoader();
        loader.setNeedCache(false);
        loader.loadBodyObject(DrugUnit.class, ConfigUrlMrg.DRUDS_UNIT, loader
                .new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean b, DrugUnit object) {
                super.onBodyObjectSuccess(b, object);
                cancelProgressDialog();
                // An empty or failed response leaves any earlier list in place.
                if (object != null && object.obj != null && object.obj.size() > 0)
                    mUnitList = object.obj;
            }

            @Override
            public boolean onFail(int msgid) {
                cancelProgressDialog();
                return super.onFail(msgid);
            }
        });

    }
}
