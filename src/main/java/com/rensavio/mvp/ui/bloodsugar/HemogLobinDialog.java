/*
 * Reviews a logged HbA1c reading and assigns it to a member. The SugarBloodModel's value is drawn
 * as a ring arc and a dot, its level colours the view, and a member list is fetched in the
 * background. The right button posts the reading for the chosen member and, on the server's
 * answer, replaces this dialog with BloodSugarSaveSuccessDialog. The left button asks the server
 * to delete the logged value. Tapping the top area hands the loaded list, the model and myPosition
 * to HemogLobinSelectDialog, which builds a fresh HemogLobinDialog with the choice. obj, bean and
 * memberList are shared between the views, the network callbacks and the click handler.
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HemogLobinDialog extends Dialog implements View.OnClickListener {

    private int allCount = SugarMrg.SUGAR_RANGE_TEXT.length;
    private RelativeLayout mid;
    private View mid_layout;
    private int timePosition;//第几个时间段
    /**
     * Time position as given to the constructor. Unlike timePosition it is not changed by the
     * btn1..btn3 handler, and it is the value passed to the member picker and logged.
     */
    private int myPosition;
    private TextView tv_value1;
    private TextView tv_percent;
    private SugarBloodModel obj;
    private ImageView img_bloodicon;
    private TextView tv_bloodtype;
    private ImageView img_bloodarrow;
    private TextView tv_nameX;
    /**
     * Member the reading is saved for. It is set by a constructor or, when still null, by
     * loadDatas to the first member returned.
     */
    private MemberModel.MemberListBean bean;
    private int dialogType = 0;
    /**
     * Filled by loadDatas. The top-area click does nothing until it is non-null.
     */
    private List<MemberModel.MemberListBean> memberList;

    View v_back;
    private IndexSugarCircleView circle;
    private HemogLobinSpotView spot;


    public HemogLobinDialog(Context context) {
        super(context);
    }

    public HemogLobinDialog(Context context, int theme) {
        super(context, theme);
    }


    public HemogLobinDialog(Context context, int theme, int dl, int tp) {
        super(context, theme);
        dialogType = dl;
        timePosition = tp;
        myPosition = tp;
    }

    public HemogLobinDialog(Context context, int theme, int dl, MemberModel.MemberListBean bean) {
        super(context, theme);
        dialogType = dl;
        this.bean = bean;
    }

    public HemogLobinDialog(Context context, int theme, int dl, MemberModel.MemberListBean bean, int tp, SugarBloodModel obj) {
        super(context, theme);
        dialogType = dl;
        this.bean = bean;
        timePosition = tp;
        myPosition = tp;
        this.obj = obj;

    }


    public HemogLobinDialog(Context context, int theme, int dl, MemberModel.MemberListBean bean, SugarBloodModel obj, int tp) {
        super(context, theme);
        dialogType = dl;
        this.bean = bean;
        timePosition = tp;
        myPosition = tp;
        this.obj = obj;
    }

    public HemogLobinDialog(Context context, int theme, int dl, int tp, SugarBloodModel obj, MemberModel.MemberListBean bean) {
        super(context, theme);
        dialogType = dl;
        this.bean = bean;
        this.obj = obj;
        this.bean = bean;
        timePosition = tp;
        myPosition = tp;
    }

    /**
     * Used by HemogLobinSelectDialog's left button. With no member given, loadDatas falls back to
     * the first member, and timePosition and myPosition stay 0.
     */
    public HemogLobinDialog(Context context, int theme, SugarBloodModel obj) {
        super(context, theme);
        this.obj = obj;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hemoglobin_dialog);
        getWindow().setWindowAnimations(R.style.dialog_anim);
        init();
    }

    private void init() {
        mid = (RelativeLayout) findViewById(R.id.mid);

        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
        findViewById(com.privano.ui.R.id.top).setOnClickListener(this);

        tv_nameX = (TextView) findViewById(R.id.tv_nameX);
        // Inflated with the application context and no parent, then attached to mid by hand.
        mid_layout = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.sugarbloodsugar_midlayout, null);

        mid.addView(mid_layout);

        v_back = mid_layout.findViewById(R.id.v_back);

        circle = (IndexSugarCircleView) mid_layout.findViewById(R.id.circle);
        spot = (HemogLobinSpotView) mid_layout.findViewById(R.id.spot);

        tv_bloodtype = (TextView) mid_layout.findViewById(R.id.tv_bloodtype);

        img_bloodarrow = (ImageView) mid_layout.findViewById(R.id.img_bloodarrow);
        tv_percent = (TextView) mid_layout.findViewById(R.id.tv_percent);
        tv_value1 = (TextView) mid_layout.findViewById(R.id.tv_value1);

        tv_percent.setTypeface(Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/blod.otf"));
        tv_value1.setTypeface(Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/blod.otf"));
        tv_bloodtype.setTypeface(Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/blod.otf"));
        // setCircleX needs the views found above, so it must stay after the lookups. loadDatas
        // runs last because its callback writes tv_nameX.
        setCircleX();
        loadDatas();

    }

    private void setCircleX() {
        // With no model, the ring, dot and value text keep their layout defaults.
        if (obj != null) {
            tv_value1.setText(obj.value);
            // The reading maps to degrees as value / 20 * 360, truncated to int. "6.5" gives 0.325
            // * 360 = 117, "10" gives 180, and "25" gives 450. A value that is not numeric makes
            // Double.parseDouble throw.
            circle.setCircle((int) (Double.parseDouble(obj.value) / 20 * 360));
            spot.setCircle((int) (Double.parseDouble(obj.value) / 20 * 360));

            // Only "2", "3" and "4" are styled. "3" hides the arrow, while the other two show it
            // with different images. Any other level leaves colours and labels as the layout set
            // them.
            switch (obj.level) {
                case "2"://偏低
                    v_back.setBackgroundResource(R.drawable.my_circle_blue);
                    img_bloodarrow.setVisibility(View.VISIBLE);

                    tv_percent.setTextColor(Color.parseColor("#42a0ff"));
                    tv_value1.setTextColor(Color.parseColor("#42a0ff"));
                    circle.setColor(Color.parseColor("#daedff"), Color.parseColor("#42a1ff"));
                    spot.setColor(Color.parseColor("#42a1ff"));

                    img_bloodarrow.setImageResource(R.drawable.bohs_09);//上下箭头
                    tv_percent.setText("%");
                    tv_bloodtype.setText("HbA1c");
                    break;
                case "3"://正常
                    v_back.setBackgroundResource(R.drawable.my_circle_green);

                    tv_percent.setTextColor(Color.parseColor("#70c248"));
                    tv_value1.setTextColor(Color.parseColor("#70c248"));
                    circle.setColor(Color.parseColor("#d1f4cc"), Color.parseColor("#65c336"));
                    spot.setColor(Color.parseColor("#65c336"));

                    img_bloodarrow.setVisibility(View.GONE);//上下箭头
                    tv_percent.setText("%");
                    tv_bloodtype.setText("HbA1c");
                    break;
                case "4"://偏高
                    v_back.setBackgroundResource(R.drawable.my_circle_red);
                    img_bloodarrow.setVisibility(View.VISIBLE);

                    tv_percent.setTextColor(Color.parseColor("#ff7b5a"));
                    tv_value1.setTextColor(Color.parseColor("#ff7b5a"));
                    circle.setColor(Color.parseColor("#ffdcd3"), Color.parseColor("#ff7350"));
                    spot.setColor(Color.parseColor("#ff7350"));
                    img_bloodarrow.setImageResource(R.drawable.bohs_07);//上下箭头
                    tv_percent.setText("%");
                    tv_bloodtype.setText("HbA1c");
                    break;
            }
        }
    }



    private void loadDatas() {
        ObjectLoader<MemberModel> mLoader = new ObjectLoader<>();
        mLoader.setThreadId(ObjectLoader.POOL_THREAD_2);
        // Fetches the member list from GET_MEMBER_LIST with no post values, on ObjectLoader's
        // second pool thread.
        mLoader.loadBodyObject(MemberModel.class, ConfigUrlMrg.GET_MEMBER_LIST, mLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isOnce, MemberModel body) {
                super.onBodyObjectSuccess(isOnce, body);
                memberList = body.getMemberList();
                if (memberList != null) {
                    // A member already passed in keeps priority. Otherwise the first listed member
                    // becomes the target of commit.
                    bean = bean == null ? memberList.get(0) : bean;
                }
                tv_nameX.setText(bean.getMemberName());
            }

            @Override
            public boolean onFail(int errorType) {
                return super.onFail(errorType);
            }
        }) ;
    }


    /**
     * Sends the chosen member's id and the model's paramCode and paramLogId to
     * SAVA_VALUE_FROM_HUIBOSI. The right-button handler checks that bean is non-null before
     * calling this.
     */
    private void commit() {
        ObjectLoader<String> mLoader = new ObjectLoader<>();
        mLoader.setThreadId(ObjectLoader.POOL_THREAD_2);
        mLoader.putPostValue("paramCode", obj.paramCode + "hemoglobin");
        mLoader.putPostValue("realMemberId", bean.getMemberId() + "");
        mLoader.putPostValue("paramCode", obj.paramCode);

        mLoader.putPostValue("paramLogId", obj.paramLogId);
        mLoader.loadBodyObject(String.class, ConfigUrlMrg.SAVA_VALUE_FROM_HUIBOSI, mLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isOnce, String body) {
                // Builds a fresh model from the response's "obj" object, reading only level, title
                // and tips. This local shadows the dialog's own obj, which stays unchanged.
                SugarBloodModel obj = new SugarBloodModel();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    JSONObject objJson = jsonObject.getJSONObject("obj");
                    obj.level = objJson.getString("level");
                    obj.title = objJson.getString("title");
                    obj.tips = objJson.getString("tips");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("yoyoyo", "onBodyObjectSuccess1111111111: " + body);
                // onClick has usually dismissed this dialog already, right after calling commit.
                // The success dialog is therefore created on MainActivity's instance rather than
                // on this dialog's context.
                HemogLobinDialog.this.dismiss();
                BloodSugarSaveSuccessDialog bloodSugarSaveSuccessDialog = new BloodSugarSaveSuccessDialog(MainActivity.getInstence(), R.style.internetDialog, obj);
                bloodSugarSaveSuccessDialog.show();
                super.onBodyObjectSuccess(isOnce, body);
            }

            @Override
            public boolean onFail(int errorType) {
                // A failed save only closes the dialog, and no success dialog is shown.
                HemogLobinDialog.this.dismiss();
                return super.onFail(errorType);
            }
        }) ;
    }

    /**
     * Deletes the logged value by paramLogId. The member id comes from the model's memberId, not
     * from the selected bean, and the answer is only logged.
     */
    private void delValue() {
        ObjectLoader<SugarBloodModel> mLoader = new ObjectLoader<>();
        mLoader.setThreadId(ObjectLoader.POOL_THREAD_2);
        mLoader.putPostValue("realMemberId", obj.memberId);

        mLoader.putPostValue("paramLogId", obj.paramLogId);
        mLoader.loadBodyObject(SugarBloodModel.class, ConfigUrlMrg.DEL_VALUE_FROM_HUIBOSI, mLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isOnce, SugarBloodModel body) {
                super.onBodyObjectSuccess(isOnce, body);
                Log.i("yoyoyo", "onBodyObjectSuccess2222222222: " + body);
            }

            @Override
            public boolean onFail(int errorType) {
                return super.onFail(errorType);
            }
        }) ;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Time-slot buttons carry their index in the view tag. A negative tag keeps the
            // current timePosition, and paramCode is then set from SUGAR_RANGE_CODE at that index.
            // Any exception is swallowed and leaves paramCode as it was, for example from a
            // missing or non-Integer tag, a null model, or an index past the array.
            case R.id.btn3:
            case R.id.btn2:
            case R.id.btn1:
                try {
                    int po1 = (int) v.getTag();
                    if (po1 >= 0) {
                        this.timePosition = po1;
                    }
                    obj.paramCode = SugarMrg.SUGAR_RANGE_CODE[this.timePosition];
                } catch (Exception e) {
                }
                break;
            case R.id.btn_left:
                // The delete request is started and the dialog closes without waiting for its
                // answer.
                delValue();
                dismiss();
                break;
            case R.id.btn_right:
                // With neither a preset member nor a loaded one, the click is ignored and the
                // dialog stays open.
                if (bean == null) {
                    break;
                }
                Log.i("yoyoyo", "onClick: " + SugarMrg.SUGAR_RANGE_TEXT[myPosition]);
                Log.i("yoyoyo", "onClick: " + bean.getMemberName());
                // Closing right away hides this dialog while the request runs. commit's callback
                // later dismisses again and shows the success dialog.
                commit();
                dismiss();
                break;

            case com.privano.ui.R.id.top:
                // The picker opens only after the member list has arrived. This dialog is closed
                // and the picker builds its replacement.
                if (memberList != null) {
                    dismiss();
                    Log.i("aaa", "onClick: " + myPosition);
                    new HemogLobinSelectDialog(getContext(), R.style.internetDialog, 1, memberList, obj, myPosition).show();
                }
                break;
        }
    }

}
