/*
 * Shows one device's name, member name, picture and masked code, all taken from the Bundle that
 * MyDeviceIndexFragment passes in, and lets the user unbind the device after confirming. The
 * presenter reads the ids it needs back through getMemberRelationId and getMachineType. After a
 * successful unbind, the screen returns to MyDeviceIndexFragment after 300 ms.
 */
package com.rensavio.mvp.ui.personalcenter.mydevice;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.jakewharton.rxbinding.view.RxView;
import com.rensavio.mvp.base.MVPBaseFragment;
import com.rensavio.mvp.ui.personalcenter.mydevice.presenter.RelieveDeviceContract;
import com.rensavio.mvp.ui.personalcenter.mydevice.presenter.RelieveDevicePresenter;
import com.rensavio.mvp.widget.dialog.LoginFragmentDialog;
import com.rensavio.widget.TitleBarView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class RelieveDeviceFragment extends MVPBaseFragment<RelieveDevicePresenter> implements RelieveDeviceContract.View {

    /**
     * All six fields are set only from the launch Bundle and are never changed afterwards.
     */
    private String mMachineName, mMachineCode, mMemberRelationId, mMemberName, mMachinePic, mMachineType;

    @Override
    public int getViewLayoutId() {
        return R.layout.relieve_device_fragment;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void onLaunch(Bundle data) {
        // The sender's "machineId" value is stored as mMemberRelationId, which the presenter later
        // reads through getMemberRelationId.
        if (data != null) {
            mMachineName = data.getString("machineName");
            mMachineCode = data.getString("machineCode");
            mMemberName = data.getString("memberName");
            mMemberRelationId = data.getString("machineId");
            mMachinePic = data.getString("machinePic");
            mMachineType = data.getString("machineType");
        }

        super.onLaunch(data);
    }

    @Override
    protected void initView() {
        TitleBarView title = (TitleBarView) findViewById(R.id.titlebarView);
        title.setTitle(mMachineName);
        title.setLeftDefault(this);

        TextView tv_machine_name = (TextView) findViewById(R.id.tv_machine_name);
        tv_machine_name.setText(mMachineName);
        TextView tv_machine_svn = (TextView) findViewById(R.id.tv_machine_svn);
        TextView tv_member_name = (TextView) findViewById(R.id.tv_member_name);
        tv_member_name.setText(mMemberName);
        ImageView iv_device = (ImageView) findViewById(R.id.iv_device);
        Glide.with(getActivity())
                .load(mMachinePic)
                .into(iv_device);
        // throttleFirst drops taps for 2 seconds after the first one, so only one confirmation
        // dialog opens per burst of taps.
        RxView.clicks(findViewById(R.id.btn_relieve)).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        loginDialogErro();
                    }
                });

        // Mask all but the last four characters of the device code
        StringBuilder text = new StringBuilder();
        // Every index up to length minus 5 becomes '*', so only the last four characters stay
        // visible. For example, "ABCDEF12" has length 8, so indices 0 to 3 are masked and the
        // result is "****EF12". A code of four or fewer characters is shown unmasked.
        for (int i = 0; i < mMachineCode.length(); i++) {
            char key = mMachineCode.charAt(i);
            if (i >= 0 && i <= mMachineCode.length() - 5) {
                key = '*';
            }
            text.append(key);
        }
        tv_machine_svn.setText("设备编码: " + text.toString());
    }

    /**
     * The "是" button calls deleteDevice with no arguments, because the presenter fetches the ids
     * through this view's getters.
     */
    private void loginDialogErro() {
        LoginFragmentDialog dialog = new LoginFragmentDialog();
        dialog.setTitle("是否确定删除?");
        dialog.setCancelable(false);
        dialog.setPositiveButton("否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.setNegativeButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("正在加载...");
                mPresenter.deleteDevice();
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "DialogFragment");
    }

    /**
     * An error only closes the progress dialog, and the message is not shown.
     */
    @Override
    public void showError(String msg) {
        cancelProgressDialog();
    }


    @Override
    public String getMemberRelationId() {
        return mMemberRelationId;
    }

    /**
     * After the progress dialog closes, the 300 ms delay posts the pop back to
     * MyDeviceIndexFragment on the UI thread.
     */
    @Override
    public void relieveDeviceSuccess() {
        cancelProgressDialog();
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                FragmentMrg.popBackToFragment(getActivity(), MyDeviceIndexFragment.class, null, false);
            }
        }, 300);
    }

    @Override
    public String getMachineType() {
        return mMachineType;
    }
}
