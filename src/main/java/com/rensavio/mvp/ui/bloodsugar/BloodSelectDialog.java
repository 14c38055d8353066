/*
 * Shows a wheel picker in a dialog for one of two choices, chosen by type: 1 lists family members,
 * fetched again from the server after opening, and any other value lists the blood sugar time
 * ranges. The same SugarBloodModel instance comes in from BloodSugarDialog and goes back out to
 * it, and this dialog reopens that dialog on either button after dismissing itself. Confirming a
 * time range writes its code into the model; confirming a member passes the chosen member along
 * with the saved position.
 */
package com.rensavio.mvp.ui.bloodsugar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.SugarMrg;
import com.rensavio.guides.wheelview.WheelView;
import com.rensavio.mvp.activity.MainActivity;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.model.SugarBloodModel;

import java.util.ArrayList;
import java.util.List;

public class BloodSelectDialog extends Dialog implements View.OnClickListener {
    private int type;//1选成员，2时间段
    private WheelView select_wheel;
    /**
     * 成员列表
     */
    private List<MemberModel.MemberListBean> memberList;
    private SugarSelectAdapter adapter;
    /**
     * Position carried over from BloodSugarDialog in member mode and handed back unchanged on
     * confirm, so the caller's position survives the round trip.
     */
    private int myPosition;
    /**
     * 时间段
     */
    private TimerSelectAdapter adapterX;
    /**
     * Index into the time-range arrays that the wheel starts on in time-range mode; 0 selects the
     * first range.
     */
    private int timePosition = 0;
    /**
     * Reading being recorded; the reference is passed to the dialogs this one opens, so changes
     * made here are seen by them.
     */
    private SugarBloodModel obj;

    public BloodSelectDialog(Context context) {
        super(context);
    }

    public BloodSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private MemberModel.MemberListBean bean;

    public BloodSelectDialog(Context context, int themeResId, int type, int position, SugarBloodModel obj, MemberModel.MemberListBean bean) {
        super(context, themeResId);
        this.type = type;
        this.obj = obj;
        this.bean = bean;
        this.timePosition = position;
    }

    public BloodSelectDialog(Context context, int themeResId, int type, SugarBloodModel obj, MemberModel.MemberListBean bean) {
        super(context, themeResId);
        this.type = type;
        this.obj = obj;
        this.bean = bean;
    }

    public BloodSelectDialog(Context context, int themeResId, int type, List<MemberModel.MemberListBean> memberList) {
        super(context, themeResId);
        this.type = type;
        this.memberList = memberList;
    }

    /**
     * Member constructor: memberList fills the wheel until the server list arrives, and position
     * is kept only to be passed back.
     */
    public BloodSelectDialog(Context context, int themeResId, int type, List<MemberModel.MemberListBean> memberList, SugarBloodModel obj, int position) {
        super(context, themeResId);
        this.type = type;
        this.memberList = memberList;
        this.obj = obj;
        this.myPosition = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bloodselect_dialog);
        getWindow().setWindowAnimations(R.style.dialog_anim);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(type == 1 ? "记录到成员" : "时间段");
        tv_title.setCompoundDrawablesWithIntrinsicBounds(type == 1 ? R.drawable.bohs_29 : R.drawable.bohs_25, 0, 0, 0);
        initWheel();
    }


    private void initWheel() {
        select_wheel = findViewById(R.id.select_wheel);
        // Member mode shows the list passed in right away, then loadDatas replaces it with the
        // server's list when that arrives.
        if (type == 1) {
            adapter = new SugarSelectAdapter();
            select_wheel.setAdapter(adapter);
            select_wheel.setOnItemSelectedListener(adapter);
            adapter.setList(memberList);
            adapter.notifyDataSetChanged();
            loadDatas();
        } else {
            adapterX = new TimerSelectAdapter();
            select_wheel.setAdapter(adapterX);
            select_wheel.setOnItemSelectedListener(adapterX);
            // Builds one row per entry of SUGAR_RANGE_TEXT, pairing each text with the code at the
            // same index, so the code array needs at least as many entries.
            ArrayList<TheTimeModel> list = new ArrayList<TheTimeModel>();
            for (int i = 0; i < SugarMrg.SUGAR_RANGE_TEXT.length; i++) {
                TheTimeModel mode = new TheTimeModel();
                mode.timeCode = SugarMrg.SUGAR_RANGE_CODE[i];
                mode.timeStr = SugarMrg.SUGAR_RANGE_TEXT[i];
                list.add(mode);
            }
            adapterX.setList(list);
            select_wheel.setSelection(timePosition);
            adapterX.notifyDataSetChanged();
        }
    }

    /**
     * 获取成员列表
     */
    private void loadDatas() {
        ObjectLoader objectLoader = new ObjectLoader();
        objectLoader.loadBodyObject(MemberModel.class, ConfigUrlMrg.GET_MEMBER_LIST, objectLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, Object obj) {
                super.onBodyObjectSuccess(isCache, obj);
                // Only the adapter's list is replaced; the memberList field keeps the
                // constructor's value.
                adapter.setList(((MemberModel) obj).getMemberList());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // Cancel returns to a BloodSugarDialog built from the model alone, so its member
                // and dialog type fall back to that dialog's defaults.
                dismiss();
                new BloodSugarDialog(MainActivity.getInstence(), R.style.internetDialog, obj).show();
                break;
            case R.id.btn_right:
                if (type == 1) {
                    dismiss();
                    Log.i("aaa", "on2131312Click: " + myPosition);
                    // The confirmed member is read from the adapter list at the wheel's selected
                    // index and passed back with dialog type 11.
                    new BloodSugarDialog(MainActivity.getInstence(), R.style.internetDialog, 11, adapter.getList().get(adapter.getSeletedIndex()), obj, myPosition).show();
                } else {
                    dismiss();
                    // Writing the chosen code into the shared model is what carries the selection,
                    // since the reopened dialog derives its time position from paramCode.
                    obj.paramCode = SugarMrg.SUGAR_RANGE_CODE[adapterX.getSeletedIndex()];
                    new BloodSugarDialog(MainActivity.getInstence(), R.style.internetDialog, 11, adapterX.getSeletedIndex(), obj, bean).show();
                }
                break;
        }
    }
}
