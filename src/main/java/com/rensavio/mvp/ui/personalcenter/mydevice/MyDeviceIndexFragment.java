/*
 * Shows the user's bound devices in a pull-to-refresh list. It asks the presenter for data and
 * then shows the list, an empty layout or a network error layout, depending on which view callback
 * comes back. Loading starts 300 ms after launch, and runs again on pull-to-refresh, on a fragment
 * result, on a tap of the error layout and after a successful deletion. Tapping a row opens
 * RelieveDeviceFragment with that row's fields in a Bundle, and a long press asks for confirmation
 * before asking the presenter to delete the device. The title bar's right button and bnt_binding
 * both open ZxCodeFragment.
 */
package com.rensavio.mvp.ui.personalcenter.mydevice;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.jakewharton.rxbinding.view.RxView;
import com.rensavio.mvp.base.MVPBaseFragment;
import com.rensavio.mvp.model.personalcenter.MyDeviceIndexListModel;
import com.rensavio.mvp.ui.personalcenter.mydevice.adapter.MyDeviceIndexAdapter;
import com.rensavio.mvp.ui.personalcenter.mydevice.presenter.MyDeviceIndexContract;
import com.rensavio.mvp.ui.personalcenter.mydevice.presenter.MyDeviceIndexPresenter;
import com.rensavio.mvp.widget.dialog.LoginFragmentDialog;
import com.rensavio.widget.TitleBarView;
import com.tool.new_tools.RecycleViewDivider;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MyDeviceIndexFragment extends MVPBaseFragment<MyDeviceIndexPresenter> implements MyDeviceIndexContract.View, View.OnClickListener, OnItemClickListener {

    private LRecyclerView mRecyclerView;
    /**
     * Stays null until the first setRecyclerData call. showError checks it, so only a failure
     * before any list has loaded replaces the screen with the error layout.
     */
    private MyDeviceIndexAdapter mAdapter;
    private RelativeLayout mLayoutErrors;
    private RelativeLayout mListNull;
    private Button bntCheck;

    @Override
    public int getViewLayoutId() {
        return R.layout.my_device_index_frag;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        // The progress dialog opened here stays up until setRecyclerData, setDataNull or showError
        // cancels it.
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(getString(R.string.msg_loading));
                mPresenter.getRecyclerData();
            }
        },300);
    }

    @Override
    protected void initView() {
        TitleBarView title = (TitleBarView) findViewById(R.id.title_bar);
        title.setTitle("我的设备");
        title.setLeftDefault(this);
        title.setRightButton("绑定设备", this);
        mRecyclerView = (LRecyclerView) findViewById(R.id.lrecyclerView);
        mLayoutErrors = (RelativeLayout) findViewById(R.id.layout_network_errors);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL));
        mListNull = (RelativeLayout) findViewById(R.id.my_device_list_null);

        // throttleFirst lets the first tap through and drops further taps for 2 seconds, so a
        // quick double tap opens only one MyDeviceBindFragment.
        RxView.clicks(findViewById(R.id.bnt_check)).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        FragmentMrg.toFragment(getActivity(), MyDeviceBindFragment.class, null, true);
                    }
                });

        RxView.clicks(findViewById(R.id.bnt_binding)).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        ZxCodeFragment.toFragment(getActivity(), true, 1);
                    }
                });

        // The refresh animation ends after a fixed 800 ms, whether or not the presenter has
        // answered by then. A later setRecyclerData call still swaps in a fresh adapter.
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getRecyclerData();
                ThreadHandler.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.refreshComplete();
                        mAdapter.notifyDataSetChanged();
                    }
                }, 800);
            }
        });
    }

    /**
     * Reloads the list when a fragment opened from here hands back a result.
     */
    @Override
    public void onFragmentResult(Bundle data) {
        super.onFragmentResult(data);
        mPresenter.getRecyclerData();
    }

    @Override
    public void onClick(View v) {
        ZxCodeFragment.toFragment(getActivity(), true, 1);
    }

    @Override
    public void setRecyclerData(List<MyDeviceIndexListModel.ListBean> list) {
        cancelProgressDialog();
        mRecyclerView.setVisibility(View.VISIBLE);
        mListNull.setVisibility(View.GONE);
        mLayoutErrors.setVisibility(View.GONE);
        mAdapter = new MyDeviceIndexAdapter();
        mAdapter.setDataList(list);
        LRecyclerViewAdapter recyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.setOnItemClickListener(this);
    }

    @Override
    public void setDataNull() {
        cancelProgressDialog();
        mRecyclerView.setVisibility(View.GONE);
        mListNull.setVisibility(View.VISIBLE);
        mLayoutErrors.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {
        cancelProgressDialog();
        // When a list is already showing, the error only closes the progress dialog and the old
        // rows stay on screen.
        if (mAdapter == null) {
            mLayoutErrors.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mListNull.setVisibility(View.GONE);
            RxView.clicks(mLayoutErrors)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // Tapping the error layout switches back to the list view and starts a
                            // fresh load with the progress dialog.
                            mLayoutErrors.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            showProgressDialog(getString(R.string.msg_loading));
                            mPresenter.getRecyclerData();
                        }
                    });

        }
    }

    /**
     * The 300 ms delay schedules the reload on the UI thread, and setRecyclerData or setDataNull
     * then redraws the screen.
     */
    @Override
    public void relieveDeviceSuccess() {
        //解除机器成功后，刷新列表
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                mPresenter.getRecyclerData();
            }
        }, 300);

    }

    @Override
    public void onItemClick(View view, int position) {
        // The click position is used directly as an index into the current adapter's data list.
        MyDeviceIndexListModel.ListBean bean = mAdapter.getDataList().get(position);
        Bundle bundle = new Bundle();
        // RelieveDeviceFragment.onLaunch reads these keys back. There, machineId becomes the
        // member relation id, and the big picture URL arrives under "machinePic".
        bundle.putString("machineName", bean.getMachineName());
        bundle.putString("machineCode", bean.getMachineCode());
        bundle.putString("memberName", bean.getMemberName());
        bundle.putString("machineId", bean.getMachineId());
        bundle.putString("machinePic", bean.getMachineBigPic());
        bundle.putString("machineType", bean.getMachineType());
        FragmentMrg.toFragment(getActivity(), RelieveDeviceFragment.class, bundle, true);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        MyDeviceIndexListModel.ListBean bean = mAdapter.getDataList().get(position);
        loginDialogErro(bean);
    }

    /**
     * The "否" button only closes the dialog. The "是" button shows a progress dialog and passes the
     * row's machine id and type to the presenter for deletion, and relieveDeviceSuccess then
     * reloads the list.
     */
    private void loginDialogErro(final MyDeviceIndexListModel.ListBean bean) {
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
                mPresenter.deleteDevice(bean.getMachineId(), bean.getMachineType());
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "DialogFragment");
    }
}
