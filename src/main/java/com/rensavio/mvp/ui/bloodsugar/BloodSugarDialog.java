/*
 * Shows one blood sugar reading from a SugarBloodModel as a colored ring and value, with three
 * buttons for the measurement time range and a member name loaded from the server. Tapping the
 * name or the time-range picker button dismisses this dialog and opens BloodSelectDialog with the
 * same model, which opens a new instance of this dialog on return. Save posts the reading for the
 * member and shows BloodSugarSaveSuccessDialog with the level, title and tips from the reply; the
 * left button asks the server to drop the reading. init must build the views before initTime,
 * setCircle or any click uses them.
 */
package com.rensavio.mvp.ui.bloodsugar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privano.BaseApplication;
import com.privano.tnb.R;
import com.rensavio.SugarMrg;
import com.rensavio.mvp.activity.MainActivity;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.model.SugarBloodModel;
import com.rensavio.mvp.ui.index.ui.IndexSugarCircleView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 血糖试纸
 */
public class BloodSugarDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout mid;
    private View mid_layout;
    View v_back;
    private TextView btn1, btn2, btn3, tv_nameX;

    private ArrayList<TextView> tArr;

    private IndexSugarCircleView circle;
    private LinearLayout lin;
    private TextView tv_percent, tv_value1, tv_text, tv_bloodtype;

    private ImageView img_bloodicon, img_bloodarrow;
    private static final String TAG = BloodSugarDialog.class.getName();
    private List<MemberModel.MemberListBean> memberList;

    /**
     * Zero when built by constructors that do not set it; the selection dialogs pass 11. In
     * onClick, zero makes myPosition the tapped button's index, and any other value derives it
     * from timePosition.
     */
    private int dialogType;

    /**
     * Member the reading is saved for; if it is still null when the member list loads, the first
     * member is used, and saving is skipped while it stays null.
     */
    private MemberModel.MemberListBean bean;
    /**
     * Index into SugarMrg's range arrays for the selected time range; initTime recomputes it from
     * obj.paramCode, so the value given to a constructor is overwritten.
     */
    private int timePosition;
    private SugarBloodModel obj;
    private int allCount = SugarMrg.SUGAR_RANGE_TEXT.length;
    /**
     * Position passed to BloodSelectDialog when picking a member and handed back by it, kept apart
     * from timePosition.
     */
    private int myPosition;

    public BloodSugarDialog(Context context) {
        super(context);
    }

    public BloodSugarDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BloodSugarDialog(Context context, int themeResId, int dialogType, int position) {
        super(context, themeResId);
        this.dialogType = dialogType;
        this.timePosition = position;
        myPosition = position;
    }

    public BloodSugarDialog(Context context, int themeResId, int dialogType, int position, SugarBloodModel obj, MemberModel.MemberListBean bean) {
        super(context, themeResId);
        this.dialogType = dialogType;
        this.bean = bean;
        this.obj = obj;
        this.bean = bean;
        this.timePosition = position;
        myPosition = position;
    }


    public BloodSugarDialog(Context context, int themeResId, int dialogType, MemberModel.MemberListBean bean) {
        super(context, themeResId);
        this.dialogType = dialogType;
        this.bean = bean;
    }

    public BloodSugarDialog(Context context, int themeResId, int dialogType, MemberModel.MemberListBean bean, int position, SugarBloodModel obj) {
        super(context, themeResId);
        this.dialogType = dialogType;
        this.bean = bean;
        this.timePosition = position;
        myPosition = position;
        this.obj = obj;
    }

    public BloodSugarDialog(Context context, int themeResId, int dialogType, MemberModel.MemberListBean bean, SugarBloodModel obj, int position) {
        super(context, themeResId);
        this.dialogType = dialogType;
        this.bean = bean;
        this.timePosition = position;
        myPosition = position;
        this.obj = obj;
    }


    public BloodSugarDialog(Context context, int themeResId, SugarBloodModel obj) {
        super(context, themeResId);
        this.obj = obj;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bloodsugar_dialog);
        getWindow().setWindowAnimations(R.style.dialog_anim);

        init();
    }

    private void init() {
        mid = (RelativeLayout) findViewById(R.id.mid);
        findViewById(R.id.btn4).setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
        findViewById(com.privano.ui.R.id.top).setOnClickListener(this);
        // The middle section is inflated separately and added to mid, so its views are looked up
        // through mid_layout rather than the dialog.
        mid_layout = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.bloodsugar_midlayout, null);
        mid.addView(mid_layout);
        tv_nameX = (TextView) findViewById(R.id.tv_nameX);
        btn1 = (TextView) findViewById(R.id.btn1);
        btn2 = (TextView) findViewById(R.id.btn2);
        btn3 = (TextView) findViewById(R.id.btn3);
        tArr = new ArrayList<TextView>();
        tArr.add(btn1);
        tArr.add(btn2);
        tArr.add(btn3);
        for (TextView item : tArr) {
            item.setOnClickListener(this);
        }
        // initTime needs tArr filled first, since it labels and selects the three buttons.
        initTime();
        tv_text = mid_layout.findViewById(R.id.tv_text);
        circle = mid_layout.findViewById(R.id.circle);
        //下方的布局
        img_bloodicon = mid_layout.findViewById(R.id.img_bloodicon);
        img_bloodarrow = mid_layout.findViewById(R.id.img_bloodarrow);
        tv_bloodtype = mid_layout.findViewById(R.id.tv_bloodtype);
        tv_text.setTypeface(Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/blod.otf"));
        tv_bloodtype.setTypeface(Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/blod.otf"));
        // setCircle runs after all middle views are looked up, since it writes to them.
        setCircle();
        loadDatas();
    }

    /**
     * 设置时间:
     * <p>
     * 根据当前选的时间决定当前页面如何布局的时间
     */
    public void initTime() {
        // Needs obj set; the range code stored in the model decides which range is highlighted.
        timePosition = SugarMrg.getSugarRangeIndexByCode(obj.paramCode);
        // a holds the three range indexes shown on btn1, btn2 and btn3 in order; the window is
        // three consecutive ranges kept inside the arrays.
        int a[] = {0, 1, 2};
        // Last range: the window ends there and the third button is selected, e.g. if the arrays
        // held 8 ranges, index 7 shows 5, 6, 7.
        if (timePosition == SugarMrg.SUGAR_RANGE_TEXT.length - 1) {
            a[0] = timePosition - 2;
            a[1] = timePosition - 1;
            a[2] = timePosition;
            clearSelect(2);
        } else if (timePosition == SugarMrg.SUGAR_RANGE_TEXT.length - 2) {
            // Second to last: the selected range sits on the middle button, e.g. index 6 of 8
            // shows 5, 6, 7.
            a[0] = timePosition - 1;
            a[1] = timePosition;
            a[2] = timePosition + 1;
            clearSelect(1);
        } else {
            // Otherwise the selected range leads the window, e.g. index 0 shows 0, 1, 2 with the
            // first button selected.
            a[0] = timePosition;
            a[1] = timePosition + 1;
            a[2] = timePosition + 2;
            clearSelect(0);
        }
        tArr.get(0).setText(SugarMrg.SUGAR_RANGE_TEXT[a[0]]);
        tArr.get(1).setText(SugarMrg.SUGAR_RANGE_TEXT[a[1]]);
        tArr.get(2).setText(SugarMrg.SUGAR_RANGE_TEXT[a[2]]);
        // Each button's tag stores its range index, which onClick reads back to update
        // timePosition and obj.paramCode.
        tArr.get(0).setTag(a[0]);
        tArr.get(1).setTag(a[1]);
        tArr.get(2).setTag(a[2]);
    }


    private void setCircle() {
        // Without a model the ring and value keep the layout's defaults.
        if (obj != null) {
            tv_text.setText(obj.value);
            // The value string is parsed as a number and scaled so 25 fills the full circle, e.g.
            // "12.5" becomes 180.
            circle.setCircle((int) (Double.parseDouble(obj.value) / 25d * 360));
            // Level selects colors and icons: "2" and "4" show the arrow and "3" hides it; any
            // other level leaves these views as they are.
            switch (obj.level) {
                //mmol/l
                case "2": //low
                    img_bloodarrow.setVisibility(View.VISIBLE);
                    tv_text.setTextColor(Color.parseColor("#42a0ff"));
                    circle.setColor(Color.parseColor("#daedff"), Color.parseColor("#42a1ff"));
                    img_bloodicon.setImageResource(R.drawable.bohs_05);
                    img_bloodarrow.setImageResource(R.drawable.bohs_09);
                    tv_bloodtype.setText("mmol/L");
                    break;
                case "3"://normal
                    img_bloodarrow.setVisibility(View.GONE);
                    tv_text.setTextColor(Color.parseColor("#70c248"));
                    circle.setColor(Color.parseColor("#d1f4cc"), Color.parseColor("#65c336"));
                    img_bloodicon.setImageResource(R.drawable.bohs_03);
                    tv_bloodtype.setText("mmol/L");
                    break;
                case "4"://high
                    img_bloodarrow.setVisibility(View.VISIBLE);
                    tv_text.setTextColor(Color.parseColor("#ff7b5a"));
                    circle.setColor(Color.parseColor("#ffdcd3"), Color.parseColor("#ff7350"));
                    img_bloodicon.setImageResource(R.drawable.bohs_01);
                    img_bloodarrow.setImageResource(R.drawable.bohs_07);
                    tv_bloodtype.setText("mmol/L");
                    break;
            }
        }
    }

    /**
     * 设置选择
     */
    private void clearSelect(int position) {
        // Clears every button, selects the one at position, then restyles all three from their
        // selected state so one is highlighted.
        for (TextView item : tArr) {
            item.setSelected(false);
        }
        tArr.get(position).setSelected(true);
        for (TextView item : tArr) {
            item.setTextColor(Color.parseColor(item.isSelected() ? "#ffffff" : "#000000"));
            item.setBackgroundResource(item.isSelected() ? R.drawable.my_yuanjiao : R.drawable.my_yuanjiao_gray);
        }
    }

    private void loadDatas() {
        ObjectLoader objectLoader = new ObjectLoader();
        objectLoader.setThreadId(ObjectLoader.POOL_THREAD_2);
        objectLoader.loadBodyObject(MemberModel.class, ConfigUrlMrg.GET_MEMBER_LIST, objectLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, Object obj) {
                super.onBodyObjectSuccess(isCache, obj);
                // Storing the list enables the member-picker tap in onClick, which does nothing
                // until this arrives.
                memberList = ((MemberModel) obj).getMemberList();
                // The first member is used only when none was passed in and the list is not empty.
                if (memberList != null && !memberList.isEmpty()) bean = bean == null ? memberList.get(0) : bean;
                if (bean != null) tv_nameX.setText(bean.getMemberName());
            }

            @Override
            public boolean onFail(int what) {
                return super.onFail(what);
            }
        });
    }

    /**
     * 提交数据到服务器
     */
    private void commit() {
        // Needs bean non-null, which onClick checks before calling; sends the member id, range
        // code and log id of the reading.
        ObjectLoader objectLoader = new ObjectLoader();
        objectLoader.setThreadId(ObjectLoader.POOL_THREAD_2);
        objectLoader.putPostValue("paramCode", obj.paramCode + "hemoglobin");
        objectLoader.putPostValue("realMemberId", bean.getMemberId() + "");
        objectLoader.putPostValue("paramCode", obj.paramCode);
        objectLoader.putPostValue("paramLogId", obj.paramLogId);
        // The reply is requested as a raw String and parsed by hand below.
        objectLoader.loadBodyObject(String.class, ConfigUrlMrg.SAVA_VALUE_FROM_HUIBOSI, objectLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, Object obj) {
                // A fresh model collects level, title and tips from the reply's obj object; if
                // parsing fails part way, the fields already set are kept and the success dialog
                // still opens.
                SugarBloodModel sugarBloodModel = new SugarBloodModel();
                try {

                    JSONObject json = new JSONObject((String) obj);
                    Log.i("obj", (String) obj);
                    JSONObject json1 = json.getJSONObject("obj");
                    sugarBloodModel.level = json1.getString("level");
                    sugarBloodModel.title = json1.getString("title");
                    sugarBloodModel.tips = json1.getString("tips");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "obj:" + obj.toString());
                Log.i("yoyoyo", "onBodyObjectSuccess1111111111: " + obj);
                BloodSugarDialog.this.dismiss();
                //保存成功
                new BloodSugarSaveSuccessDialog(MainActivity.getInstence(), R.style.internetDialog, sugarBloodModel).show();
                super.onBodyObjectSuccess(isCache, obj);
            }

            @Override
            public boolean onFail(int what) {
                BloodSugarDialog.this.dismiss();
                return super.onFail(what);
            }
        });
    }

    /**
     * 本次不保存
     */
    private void delValue() {
        ObjectLoader objectLoader = new ObjectLoader();
        objectLoader.setThreadId(ObjectLoader.POOL_THREAD_2);
        // Identifies the reading to drop by the model's member id and log id; the reply is only
        // logged.
        objectLoader.putPostValue("realMemberId", obj.memberId);
        objectLoader.putPostValue("paramLogId", obj.paramLogId);
        objectLoader.loadBodyObject(SugarBloodModel.class, ConfigUrlMrg.DEL_VALUE_FROM_HUIBOSI, objectLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, Object obj) {
                super.onBodyObjectSuccess(isCache, obj);
                Log.i("yoyoyo", "onBodyObjectSuccess2222222222: " + obj);
            }

            @Override
            public boolean onFail(int what) {
                return super.onFail(what);
            }
        });
    }

    @Override
    public void onClick(View v) {

        //时间
        if (v.getId() == R.id.btn3 || v.getId() == R.id.btn2 || v.getId() == R.id.btn1) {
            // For the three range buttons this first applies the tag's index to timePosition and
            // obj.paramCode; a negative tag is ignored, and any exception, such as a missing
            // model, is swallowed so the switch below still runs.
            try {
                int i = (Integer) v.getTag();
                if (i >= 0) timePosition = i;
                obj.paramCode = SugarMrg.SUGAR_RANGE_CODE[timePosition];
            } catch (Exception e) {
            }
        }


        switch (v.getId()) {
            case com.privano.ui.R.id.top:
                // The member picker opens only once loadDatas has filled memberList; before that
                // the tap does nothing.
                if (memberList != null) {
                    dismiss();
                    Log.i("aaa", "onClick: " + myPosition);
                    new BloodSelectDialog(getContext(), R.style.internetDialog, 1, memberList, obj, myPosition).show();
                }
                break;
            case R.id.btn4: //选择时间段
                dismiss();
                // Passes the current range index so the picker opens on it, plus bean so the
                // chosen member survives the round trip.
                new BloodSelectDialog(getContext(), R.style.internetDialog, 2, timePosition, obj, bean).show();

                break;
            case R.id.btn_left: //本次不保存
                // The delete request is sent and the dialog closes without waiting for the reply.
                delValue();
                dismiss();
                break;
            case R.id.btn_right: //保存
                Log.i("yoyoyo", "onClick: " + SugarMrg.SUGAR_RANGE_TEXT[myPosition]);
                // Saving needs a member; with none selected the dialog stays open.
                if (bean == null) break;
                Log.i("yoyoyo", "onClick: " + bean.getMemberName());
                commit();
                dismiss();
                break;
            case R.id.btn1:
                clearSelect(0);
                // Repeats the tag read done above, after the buttons are restyled.
                timePosition = (Integer) btn1.getTag();
                if (dialogType == 0) {
                    myPosition = 0;
                } else {
                    // Outside type 0, btn1 maps to the range before timePosition, wrapping from 0
                    // to the last index, e.g. 0 with 8 ranges gives 7.
                    myPosition = timePosition == 0 ? SugarMrg.SUGAR_RANGE_TEXT.length : timePosition;
                    myPosition -= 1;
                }
                break;
            case R.id.btn2:
                timePosition = (Integer) btn2.getTag();
                clearSelect(1);
                if (dialogType == 0) {
                    myPosition = 1;
                } else {
                    // Middle button: myPosition equals the range index itself.
                    myPosition = timePosition;
                }
                break;
            case R.id.btn3:
                timePosition = (Integer) btn3.getTag();
                clearSelect(2);
                if (dialogType == 0) {
                    myPosition = 2;
                } else {
                    // btn3 maps to the range after timePosition, wrapping the last index back to
                    // 0.
                    myPosition = timePosition == SugarMrg.SUGAR_RANGE_TEXT.length - 1 ? 0 : timePosition + 1;
                }
                break;
        }
    }
}
