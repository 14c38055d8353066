/*
 * Takes a code typed by hand and acts on it according to fromWhere. For 2 it opens the doctor
 * detail screen with the code. For any other value it posts the code's MD5 to MACHINE_ADD and,
 * depending on the reply, shows the sugar-sharing screen or records the meter binding and returns
 * to MyDeviceIndexFragment. The progress dialog opened before the request is closed in both
 * onSussece and onFialed.
 */
package com.rensavio.mvp.ui.personalcenter.mydevice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.MD5Util;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.ui.doctor.ui.NewDoctorRoomNDetailFrg;
import com.rensavio.mvp.ui.personalcenter.sharesugar.ShareSugarIndexFragment;
import com.rensavio.widget.TitleBarView;
import com.tool.UserMrg;
import com.tool.http.ComveeHttp;
import com.tool.http.ComveeHttpErrorControl;
import com.tool.http.ComveePacket;
import com.tool.http.OnHttpListener;

/**
 * 手动输入设备编码 (fromWhere 1/4) 或医生编码 (fromWhere 2), for codes the camera cannot read.
 */
public class InputSNFragment extends BaseFragment implements View.OnClickListener, OnHttpListener {

    /**
     * Defaults to 1 when no arguments are given; every value other than 2 takes the device path.
     */
    private int mFromWhere = 1;
    private EditText mEdtCode;

    /**
     * Stores fromWhere in the arguments, which onLaunch reads back.
     */
    public static BaseFragment newInstance(int fromWhere) {
        InputSNFragment fragment = new InputSNFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fromWhere", fromWhere);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.input_sn_frag;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        if (bundle != null) {
            mFromWhere = bundle.getInt("fromWhere", 1);
        }
        TitleBarView barView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        barView.setLeftDefault(this);
        barView.setTitle(mFromWhere == 2 ? "输入医生编码" : "输入设备编码");
        mEdtCode = (EditText) findViewById(R.id.edt_sn);
        mEdtCode.setHint(mFromWhere == 2 ? "请输入医生编码" : "请输入设备背面的SN码");
        findViewById(R.id.btn_sn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Leading and trailing spaces are dropped, and an empty result only shows a prompt.
        String code = mEdtCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast(mFromWhere == 2 ? "请输入医生编码" : "请输入设备编码");
            return;
        }
        if (mFromWhere == 2) {
            Bundle bundle = new Bundle();
            // The doctor code is passed on as HOSPITAL_ID with no request made here.
            bundle.putString("HOSPITAL_ID", code);
            FragmentMrg.toFragment(getActivity(), NewDoctorRoomNDetailFrg.class, bundle, false);
            return;
        }
        showProgressDialog("正在获取信息\n请稍后...");
        ComveeHttp http = new ComveeHttp(getApplicationContext(), ConfigUrlMrg.MACHINE_ADD);
        // This request sends only the MD5 digest of the code, not the code itself; machineType is
        // fixed at "02".
        http.setPostValueForKey("machineId", MD5Util.getMD5String(code));
        http.setPostValueForKey("machineType", "02");
        http.setOnHttpListener(1, this);
        http.startAsynchronous();
    }

    @Override
    public void onSussece(int requestID, byte[] packet, boolean isCache) {
        cancelProgressDialog();
        try {
            ComveePacket packet1 = ComveePacket.fromJsonString(packet);
            // A non-zero result code shows the server message and then hands the packet to the
            // shared error handling.
            if (packet1.getResultCode() != 0) {
                showToast(packet1.getResultMsg());
                ComveeHttpErrorControl.parseError(getActivity(), packet1);
            } else if ("0001".equals(packet1.getJSONObject("body").optString("code"))) {
                showToast("分享成功");
                FragmentMrg.toFragment(getActivity(), ShareSugarIndexFragment.class, null, true);
            } else {
                showToast("绑定成功");
                // Marks the default member as having a meter, then pops back to
                // MyDeviceIndexFragment with code=true.
                UserMrg.DEFAULT_MEMBER.hasMachine = 1;
                Bundle bundle = new Bundle();
                bundle.putBoolean("code", true);
                FragmentMrg.popBackToFragment(getActivity(), MyDeviceIndexFragment.class, bundle, false);
            }
        } catch (Exception e) {
            // A parse failure is only logged; the dialog is already closed, so the screen stays
            // usable.
            e.printStackTrace();
        }
    }

    @Override
    public void onFialed(int requestID, int resultCode) {
        cancelProgressDialog();
        ComveeHttpErrorControl.parseError(getActivity(), resultCode);
    }
}
