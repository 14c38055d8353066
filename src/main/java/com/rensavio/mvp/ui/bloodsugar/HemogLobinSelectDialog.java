/*
 * A wheel picker that sits between two HemogLobinDialog instances. Type 1 lists members, and any
 * other type lists the time slots from SugarMrg. Nothing is handed back by callback: the right
 * button dismisses the picker and opens a new HemogLobinDialog from the chosen member or slot plus
 * the carried SugarBloodModel. The left button reopens one with the model alone. In member mode
 * the wheel first shows the list it was given, then is refilled from the server.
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

public class HemogLobinSelectDialog extends Dialog implements View.OnClickListener {

    private WheelView select_wheel;
    //type : 1选择成员,2选择时间
    private int type;
    private List<MemberModel.MemberListBean> memberList;
    private SugarSelectAdapter adapter;
    private TimerSelectAdapter adapterX;
    private SugarBloodModel obj;
    private MemberModel.MemberListBean bean;
    /**
     * Initial wheel selection in time mode. It stays 0 unless the constructor that takes a
     * timePosition is used.
     */
    private int timePosition = 0;
    /**
     * Only carried through: member mode passes it unchanged to the reopened HemogLobinDialog.
     */
    private int myPosition;

    public HemogLobinSelectDialog(Context context) {
        super(context);
    }

    public HemogLobinSelectDialog(Context context, int theme) {
        super(context, theme);
    }


    public HemogLobinSelectDialog(Context context, int theme, int type, int timePosition, SugarBloodModel obj, MemberModel.MemberListBean bean) {
        super(context, theme);
        this.type = type;
        this.obj = obj;
        this.bean = bean;
        this.timePosition = timePosition;
    }

    public HemogLobinSelectDialog(Context context, int theme, int type, SugarBloodModel obj, MemberModel.MemberListBean bean) {
        super(context, theme);
        this.type = type;
        this.obj = obj;
        this.bean = bean;
    }


    public HemogLobinSelectDialog(Context context, int theme, int type, List<MemberModel.MemberListBean> memberList) {
        super(context, theme);
        this.type = type;
        this.memberList = memberList;
    }

    public HemogLobinSelectDialog(Context context, int theme, int type, List<MemberModel.MemberListBean> memberList, SugarBloodModel obj, int myPosition) {
        super(context, theme);
        this.type = type;
        this.memberList = memberList;
        this.obj = obj;
        this.myPosition = myPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bloodselect_dialog);
        getWindow().setWindowAnimations(R.style.dialog_anim);

        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(type == 1 ? "记录到成员" : "时间段");
        tv_title.setCompoundDrawablesWithIntrinsicBounds(type == 1 ? R.drawable.bohs_29 : R.drawable.bohs_25, 0, 0, 0);
        initWheel();
    }


    private void initWheel() {
        select_wheel = (WheelView) findViewById(R.id.select_wheel);
        if (type == 1) {
            adapter = new SugarSelectAdapter();
            select_wheel.setAdapter(adapter);
            select_wheel.setOnItemSelectedListener(adapter);
            // The caller's list is shown at once, and loadDatas then replaces it with a fresh copy
            // from the server.
            adapter.setList(memberList);
            adapter.notifyDataSetChanged();
            loadDatas();
        } else {
            adapterX = new TimerSelectAdapter();
            select_wheel.setAdapter(adapterX);
            select_wheel.setOnItemSelectedListener(adapterX);
            List<TheTimeModel> theTimeModels = new ArrayList<>();
            // Each slot pairs SUGAR_RANGE_CODE[i] with SUGAR_RANGE_TEXT[i], so the code array must
            // be at least as long as the text array.
            for (int i = 0; i < SugarMrg.SUGAR_RANGE_TEXT.length; i++) {
                TheTimeModel theTimeModel = new TheTimeModel();
                theTimeModel.timeCode = SugarMrg.SUGAR_RANGE_CODE[i];
                theTimeModel.timeStr = SugarMrg.SUGAR_RANGE_TEXT[i];
                theTimeModels.add(theTimeModel);
            }
            adapterX.setList(theTimeModels);
            // Preselects the slot the caller passed, which is 0 by default.
            select_wheel.setSelection(timePosition);
            adapterX.notifyDataSetChanged();
        }
    }

    /**
     * 获取成员列表
     */
    private void loadDatas() {
        // Called only in member mode, where adapter exists. The result replaces whatever list the
        // wheel shows.
        ObjectLoader<MemberModel> mLoader = new ObjectLoader<>();
        mLoader.loadBodyObject(MemberModel.class, ConfigUrlMrg.GET_MEMBER_LIST, mLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isOnce, MemberModel body) {
                super.onBodyObjectSuccess(isOnce, body);
                HemogLobinSelectDialog.this.adapter.setList(body.getMemberList());
                HemogLobinSelectDialog.this.adapter.notifyDataSetChanged();
            }
        }) ;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel rebuilds a dialog from the model alone. That dialog starts with no member and
            // time position 0, and its member load falls back to the first member.
            case R.id.btn_left:
                this.dismiss();
                new HemogLobinDialog (MainActivity.getInstence(), R.style.internetDialog, obj).show();
                break;
            case R.id.btn_right:
                if (type == 1) {
                    this.dismiss();
                    Log.i("aaa", "on2131312Click: " + myPosition);
                    // The reading goes back with the member at the wheel's selected index and the
                    // original myPosition, using dialog type 11.
                    new HemogLobinDialog(MainActivity.getInstence(), R.style.internetDialog, 11, adapter.getList().get(adapter.getSeletedIndex()), obj, myPosition).show();
                } else {
                    this.dismiss();
                    // The chosen slot's code is written into the shared model before the new
                    // dialog is built, and its index becomes that dialog's timePosition. bean is
                    // whatever this picker was constructed with and may be null; in that case the
                    // new dialog takes the first loaded member.
                    obj.paramCode = SugarMrg.SUGAR_RANGE_CODE[adapterX.getSeletedIndex()];
                    new HemogLobinDialog (MainActivity.getInstence(), R.style.internetDialog, 11, adapterX.getSeletedIndex(), obj, bean).show();
                }
                break;
        }
    }
}
