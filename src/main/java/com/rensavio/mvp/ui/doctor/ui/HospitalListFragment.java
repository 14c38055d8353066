/*
 * Shows a paged list of hospitals. onLaunch asks the presenter for page 1 after 300 ms, behind a
 * progress dialog. showHospitalListData builds the adapter for page 1, appends later pages, and
 * treats a reply for a page below mPage as the end. isRefresh gates load-more, error retry and
 * item taps, so only one page request is outstanding. Tapping a hospital opens its detail page
 * with its hospitalId.
 */
package com.rensavio.mvp.ui.doctor.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.rensavio.mvp.base.MVPBaseFragment;
import com.rensavio.mvp.model.doctor.model.NewHMCModel;
import com.rensavio.mvp.presenter.doctor.presenter.HospitalListContract;
import com.rensavio.mvp.presenter.doctor.presenter.HospitalListPresneter;
import com.rensavio.mvp.ui.doctor.adapter.HospitalListAdapter;
import com.rensavio.widget.TitleBarView;

import java.util.List;

public class HospitalListFragment extends MVPBaseFragment<HospitalListPresneter> implements HospitalListContract.View, OnItemClickListener {
    /**
     * Next page to request. It advances to page + 1 on every reply for the awaited page, even an
     * empty one.
     */
    private int mPage = 1;
    private LRecyclerView mRecyclerView;
    private HospitalListAdapter mAdapter;
    /**
     * True when no page request is pending; false until the first reply arrives.
     */
    private  boolean isRefresh = false;
    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog("努力加载中...");
                mPresenter.getHospitalListData(mPage);
            }
        },300);
    }
    @Override
    protected void initView() {
        TitleBarView mBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        mBarView.setTitle("互联网糖尿病医院");
        mBarView.setLeftDefault(this);
        mRecyclerView = (LRecyclerView) findViewById(R.id.recycler_view_test_rv);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Pull-to-refresh does not reload; it only closes the header after 800 ms.
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                ThreadHandler.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.refreshComplete();
                    }
                },800);
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Scroll-to-bottom is ignored while a request is pending, and clearing the flag
                // before requesting drops repeated triggers.
                if(isRefresh){
                    isRefresh = false;
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 10, LoadingFooter.State.Loading, null);
                    mPresenter.getHospitalListData(mPage);
                }

            }
        });
    }
    @Override
    public void showHospitalListData(final List<NewHMCModel.RowsBean> modle, int page) {
        cancelProgressDialog();
        // Only the page currently awaited is shown; an older page means there is no more data
        if(mPage ==page){
            // Example: a page 1 reply sets mPage to 2 and installs a new adapter. A page 2 reply
            // sets mPage to 3 and appends the rows in a posted UI task.
            if (mPage == 1) {
                mPage = page + 1;
                mAdapter = new HospitalListAdapter(modle);
                mAdapter.setDataList(modle);
                LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
                mRecyclerView.setAdapter(lRecyclerViewAdapter);
                lRecyclerViewAdapter.setOnItemClickListener(HospitalListFragment.this);
            } else if(page>1) {
                mPage = page + 1;
                ThreadHandler.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.addAll(modle);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
            isRefresh =true;
        }else if(mPage > page){
            ThreadHandler.postUiThread(new Runnable() {
                @Override
                public void run() {
                    isRefresh =true;
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 10, LoadingFooter.State.TheEnd, null);
                }
            },800);
        }
    }

    @Override
    public void showError(String info){
        cancelProgressDialog();
        // The retry footer requests mPage again, since a failure leaves it unchanged.
        isRefresh = true;
        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 10, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRefresh = false;
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 10, LoadingFooter.State.Loading, null);
                mPresenter.getHospitalListData(mPage);
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps are ignored while a page is loading. Otherwise the row's hospitalId is passed to
        // HospitalDetailFragment, which reads it in its onLaunch.
        if(isRefresh){
            NewHMCModel.RowsBean rowsBean = mAdapter.getDataList().get(position);
            Bundle bundle = new Bundle();
            bundle.putString("hospitalId", rowsBean.hospitalId);
            FragmentMrg.toFragment(getActivity(), HospitalDetailFragment.class, bundle, false);
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.news_doctor_hmc_fragment;
    }
    @Override
    public void onItemLongClick(View view, int position) {

    }

}
