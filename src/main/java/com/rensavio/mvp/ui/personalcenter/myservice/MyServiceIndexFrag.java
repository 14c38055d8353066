/*
 * Lists the user's services in a pull-to-refresh list. The presenter loads the data, first shortly
 * after launch and then again on each pull and on each return from a child fragment. Each loaded
 * list goes to setRecyclerData, which builds a new adapter. Tapping a row copies that row's fields
 * into a Bundle and opens MyServiceDetail.
 */
package com.rensavio.mvp.ui.personalcenter.myservice;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.rensavio.mvp.base.MVPBaseFragment;
import com.rensavio.widget.TitleBarView;
import com.tool.new_tools.RecycleViewDivider;

import java.util.List;

public class MyServiceIndexFrag extends MVPBaseFragment<MyservicePresneter> implements MyServiceIndexContract.View, OnItemClickListener {


    private LRecyclerView mRecyclerView;
    private MyServiceAdapter mAdapter;
    private int status;

    @Override
    protected void initView() {
        TitleBarView mBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        mBarView.setTitle("我的服务");

        mBarView.setLeftDefault(this);

        mRecyclerView = (LRecyclerView) findViewById(R.id.lrecyclerView);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL));

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload is posted with a 50 ms delay. setRecyclerData ends the pull state by
                // calling refreshComplete.
                ThreadHandler.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.getRecyclerData();
                    }
                }, 50);
            }
        });
    }

    @Override
    public void onLaunch(Bundle extra) {
        super.onLaunch(extra);
        // The first load waits 300 ms and then shows a loading dialog. setRecyclerData dismisses
        // that dialog when the data arrives.
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(getString(R.string.msg_loading));
                mPresenter.getRecyclerData();
            }
        }, 300);

    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.myservice_frag;
    }


    @Override
    public void setRecyclerData(List<MyServiceModel> serviceList) {
        cancelProgressDialog();
        mRecyclerView.setVisibility(View.VISIBLE);
        // Each load replaces the adapter. onItemClick reads mAdapter, so a position always indexes
        // the most recently loaded list.
        mAdapter = new MyServiceAdapter();
        mAdapter.setDataList(serviceList);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);
        lRecyclerViewAdapter.setOnItemClickListener(this);
        mRecyclerView.refreshComplete();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onFragmentResult(Bundle data) {
        super.onFragmentResult(data);
        // Reloads the list whenever a child fragment returns a result, so a changed booking shows
        // up.
        mPresenter.getRecyclerData();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the data list directly. With three rows, for example, a tap on the
        // second row reads element 1.
        MyServiceModel item = mAdapter.getDataList().get(position);
        Bundle bundle = new Bundle();
        bundle.putString("doctorName", item.doctorName);
        bundle.putString("planDate", item.planDate);
        bundle.putString("status", item.status);
        bundle.putString("statusContent", item.statusContent);
        bundle.putString("orderTime", item.orderTime);
        bundle.putString("mobile", item.mobile);
        bundle.putString("perRealPhoto", item.perRealPhoto);
        bundle.putString("advisoryContent", item.advisoryContent);

        // These Bundle keys must stay in step with the keys MyServiceDetail.onLaunch reads. A key
        // that is renamed on only one side arrives as null.
        FragmentMrg.toFragment(getActivity(), MyServiceDetail.class, bundle, true);

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
