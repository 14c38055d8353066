/*
 * Lists the user's doctors in a pull-to-refresh, load-more recycler, fetching pages through the
 * injected presenter and rendering its replies in showMyDoctorData. mPage and mRows are the paging
 * state shared by every request path: launch, pull-to-refresh, onRefresh from resume or a
 * new-message broadcast, load-more, error retry and return from a child fragment. isRefresh gates
 * load-more and item taps; it turns true when a reply or error is handled and false when a
 * load-more or retry is sent. The broadcast receiver is registered 300 ms after launch and
 * unregistered in recycle, and isRecycled and isReceiverRegistered keep the two in step.
 */
package com.rensavio.mvp.ui.doctor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.privano.ThreadHandler;
import com.privano.tnb.R;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.rensavio.doctor.AskQuestionFragment;
import com.rensavio.doctor.model.AskServerInfo;
import com.rensavio.mvp.base.MVPBaseFragment;
import com.rensavio.mvp.model.doctor.model.NewMyDoctorModel;
import com.rensavio.mvp.presenter.doctor.presenter.MyDoctorContract;
import com.rensavio.mvp.presenter.doctor.presenter.MyDoctorPresneter;
import com.rensavio.mvp.ui.doctor.adapter.MyDoctorAdapter;
import com.rensavio.mvp.ui.login.register.ComvTimManage;
import com.rensavio.widget.TitleBarView;

import java.util.List;

public class MyDoctorFragment extends MVPBaseFragment<MyDoctorPresneter> implements MyDoctorContract.View, OnItemClickListener {
    private LRecyclerView mRecyclerView;
    private MyDoctorAdapter mAdapter;
    /**
     * Rows of the latest applied reply; for pages after the first, these are appended from a
     * posted runnable.
     */
    private List<NewMyDoctorModel.ObjBean.MemMsgBean> memMsg = null;
    private int mPage = 1;
    /**
     * Page size; refreshes grow it to the loaded row count so that page 1 reloads everything
     * shown, and it never shrinks.
     */
    private int mRows = 10;
    /**
     * True once a reply or error has been handled, and false while a load-more or retry is in
     * flight.
     */
    private boolean isRefresh = false;
    private boolean isReceiverRegistered = false;
    /**
     * Set by recycle so that the delayed launch work below does nothing.
     */
    private boolean isRecycled = false;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        isRecycled = false;
        // The first load and the receiver registration wait 300 ms and are dropped if the fragment
        // was recycled or detached in the meantime, so no receiver is registered after recycle has
        // run.
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                if (isRecycled || getActivity() == null) {
                    return;
                }
                mPresenter.getMyDoctorData(mPage, mRows);
                IntentFilter filter = new IntentFilter(ComvTimManage.ACTION_TIM_NEWMESSAGE);
                getActivity().registerReceiver(timNewMessageReceiver, filter);
                isReceiverRegistered = true;
            }
        }, 300);
    }

    @Override
    protected void initView() {
        TitleBarView main_titlebar_view = (TitleBarView) findViewById(R.id.main_titlebar_view);
        main_titlebar_view.setTitle("我的医生");
        main_titlebar_view.setLeftDefault(this);
        mRecyclerView = (LRecyclerView) findViewById(R.id.recycler_view_test_rv);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                ThreadHandler.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Pull-to-refresh restarts at page 1 after one second; for example, with
                        // 30 rows loaded and mRows at 10, mRows becomes 30, so the single page-1
                        // reply replaces all 30 rows.
                        mPage = 1;
                        if (mAdapter.getDataList() != null && mAdapter.getDataList().size() > mRows) {
                            mRows = mAdapter.getDataList().size();
                        }
                        mPresenter.getMyDoctorData(mPage, mRows);
                    }

                }, 1000);
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Ignored until the previous reply or error is handled; clearing the flag stops
                // repeated scroll callbacks from requesting the next page twice.
                if (isRefresh) {
                    mPage++;
                    isRefresh = false;
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 10, LoadingFooter.State.Loading, null);
                    mPresenter.getMyDoctorData(mPage, mRows);
                }
            }
        });
    }

    /**
     * Same reload as pull-to-refresh, but it also checks mAdapter because onResume can call it
     * before the first reply has created the adapter.
     */
    public void onRefresh() {

        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                mPage = 1;
                if (mAdapter != null && mAdapter.getDataList() != null && mAdapter.getDataList().size() > mRows) {
                    mRows = mAdapter.getDataList().size();
                }
                mPresenter.getMyDoctorData(mPage, mRows);
            }
        }, 1000);
    }

    @Override
    public void showError(String message) {
        cancelProgressDialog();
        isRefresh = true;
        // Tapping the error footer resends the same page and size, showing the loading footer in
        // the meantime.
        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 10, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRefresh = false;
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 10, LoadingFooter.State.Loading, null);
                mPresenter.getMyDoctorData(mPage, mRows);
            }
        });
    }

    @Override
    public void showMyDoctorData(NewMyDoctorModel myDoctorModel, int pageIndex) {
        cancelProgressDialog();
        // Replies for a page other than the current one are not applied: an earlier page index
        // shows the end footer after 800 ms, and a later one is ignored.
        if (mPage == pageIndex) {
            memMsg = myDoctorModel.obj.memMsg;
            if (mPage == 1) {
                mRecyclerView.refreshComplete();
                // The wrapping LRecyclerViewAdapter and its click listener are created only on the
                // first page-1 reply; later page-1 replies just swap the data.
                if (mAdapter == null) {
                    mAdapter = new MyDoctorAdapter();
                    mAdapter.setDataList(memMsg);
                    LRecyclerViewAdapter adapter = new LRecyclerViewAdapter(mAdapter);
                    mRecyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(this);
                } else {
                    mAdapter.setDataList(memMsg);
                    mAdapter.notifyDataSetChanged();
                }
            } else if (pageIndex > 1) {
                // Appending is posted to the UI thread and reads memMsg at the moment it runs.
                ThreadHandler.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.addAll(memMsg);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
            isRefresh = true;
        } else if (mPage > pageIndex) {
            ThreadHandler.postUiThread(new Runnable() {
                @Override
                public void run() {
                    isRefresh = true;
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 10, LoadingFooter.State.TheEnd, null);
                }
            }, 800);
        }
    }

    private BroadcastReceiver timNewMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Before the first reply there is no list to update, so the broadcast is ignored.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
                onRefresh();
            }
        }
    };

    @Override
    public void onItemClick(View view, int position) {
        // Taps are ignored while a load-more or retry is pending.
        if (isRefresh) {
            NewMyDoctorModel.ObjBean.MemMsgBean itemData = mAdapter.getDataList().get(position);
            AskServerInfo info = new AskServerInfo();
            info.setDoctorId(itemData.studioId);
            info.setDoctorName(itemData.studioName);
            info.setInsertDt(itemData.insertDt);
            info.setDataStr(itemData.patientMsg);
            // appDot is zeroed on the row model before the conversation opens, and the list is
            // redrawn to reflect it.
            itemData.appDot = 0;
            AskQuestionFragment.toFragment(getActivity(), info);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemLongClick(View view, int i) {
    }

    @Override
    public void onFragmentResult(Bundle bundle) {
        super.onFragmentResult(bundle);
        // Coming back from a child screen reloads page 1 with the grown size, but only once the
        // list exists.
        mPage = 1;
        if (mAdapter != null) {
            if (mAdapter.getDataList() != null && mAdapter.getDataList().size() > mRows) {
                mRows = mAdapter.getDataList().size();
            }
            mPresenter.getMyDoctorData(mPage, mRows);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Every resume schedules a delayed reload, the first resume included, in addition to the
        // launch load.
        onRefresh();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.new_my_doctor_frag;
    }

    @Override
    public void recycle() {
        super.recycle();
        isRecycled = true;
        // The flag makes unregistering happen at most once and never for a receiver that was not
        // registered, which unregisterReceiver would reject with an exception.
        if (isReceiverRegistered) {
            isReceiverRegistered = false;
            getActivity().unregisterReceiver(timNewMessageReceiver);
        }
    }
}
