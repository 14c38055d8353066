package com.rensavio.mvp.ui.doctor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.model.doctor.model.NewDoctorAskTellModel;
import com.rensavio.widget.TitleBarView;

/**
 * Confirms the booking of one phone consult time slot.
 */
public class NewDoctorTellVerifyFrag extends BaseFragment {
    private NewDoctorAskTellModel.TellList tell;

    public static NewDoctorTellVerifyFrag newInstance(NewDoctorAskTellModel.TellList tell) {
        NewDoctorTellVerifyFrag fragment = new NewDoctorTellVerifyFrag();
        fragment.tell = tell;
        return fragment;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.new_doctor_tell_verify;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.main_titlebar_view);
        titleBar.setTitle("预约确认");
        titleBar.setLeftDefault(this);
        ((TextView) findViewById(R.id.tv_info)).setText(tell.docName + "\n" + tell.planDate + " " + tell.startTime + "-" + tell.endTime);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectLoader<String> loader = new ObjectLoader<>();
                loader.putPostValue("doctorId", tell.doctorId);
                loader.putPostValue("sid", tell.sid);
                loader.putPostValue("planDate", tell.planDate);
                loader.putPostValue("startTime", tell.startTime);
                loader.putPostValue("endTime", tell.endTime);
                loader.loadBodyObject(String.class, ConfigUrlMrg.ASK_TELL_VERIFY, loader.new CallBack() {
                    @Override
                    public void onBodyObjectSuccess(boolean isCache, String body) {
                        showToast("预约成功");
                        FragmentMrg.toBack(getActivity());
                    }
                });
            }
        });
    }
}
