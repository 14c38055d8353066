/*
 * Shows a paged list of doctor studios under a header holding a search field, fetching pages
 * through the injected presenter and rendering them in an LRecyclerView. onLaunch builds the views
 * and, 300 ms later, shows a progress dialog and asks the presenter for page mPage; the presenter
 * answers through showDoctorRoomListData or showError. mPage holds the next page to request, and
 * isRefresh gates both load-more and item clicks, so a new page is requested only after the
 * previous reply or error has arrived. Touching the header's search field opens the search
 * fragment, and tapping a row opens the studio detail screen.
 */
package com.rensavio.mvp.ui.doctor.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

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
import com.rensavio.mvp.model.doctor.model.NewDoctorRoomModel;
import com.rensavio.mvp.presenter.doctor.presenter.DoctorRoomIndexContact;
import com.rensavio.mvp.presenter.doctor.presenter.DoctorRoomIndexPresenter;
import com.rensavio.mvp.ui.doctor.adapter.DoctorRoomAdapter;
import com.rensavio.widget.TitleBarView;

import java.util.List;

public class DoctorRoomIndexFragment extends MVPBaseFragment<DoctorRoomIndexPresenter> implements DoctorRoomIndexContact.View, OnItemClickListener {

    private TitleBarView mTitleBar;
    /**
     * Next page to request; starts at 1 and is advanced by showDoctorRoomListData to one past the
     * page just received.
     */
    private int mPage = 1;
    private LRecyclerView mRecyclerView;
    private DoctorRoomAdapter mAdapter;
    /**
     * False while a request is in flight and set true by each reply or error; load-more and item
     * clicks do nothing while it is false.
     */
    private boolean isRefresh = false;
    private List<NewDoctorRoomModel.DoctorList> mList;
    private EditText mEtSearch;
    /**
     * Header row holding the search field, attached to the list wrapper when page 1 arrives.
     */
    private View mHeader;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void onLaunch(Bundle data) {
        super.onLaunch(data);
        initView();
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog("努力加载中...");
                mPresenter.getDoctorRoomListData(mPage);
            }
        }, 300);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.new_doctor_room_fragment;
    }

    @Override
    protected void initView() {

        mTitleBar = (TitleBarView) findViewById(R.id.mTitleBar);
        mRecyclerView = (LRecyclerView) findViewById(R.id.mRecyclerView);
        mEtSearch = (EditText) findViewById(R.id.et_search);

        mHeader = View.inflate(getActivity(), R.layout.new_doctor_room_header_view,null);
        // Replaces the reference found in the fragment layout with the field inside the inflated
        // header, so the touch listener below is attached to the header's field.
        mEtSearch = (EditText) mHeader.findViewById(R.id.et_search);

        mTitleBar.setTitle("糖尿病管理团队");
        mTitleBar.setLeftDefault(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mEtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger down the search fragment is opened; returning false leaves the event
                // unconsumed, so the field still gets its normal touch handling.
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    FragmentMrg.toFragment(getActivity(), DoctorRoomSearchFrag.class, null, false);

                }
                return false;
            }
        });

        // Pull-to-refresh reloads nothing: it only ends the refresh indicator after 800 ms,
        // leaving the loaded pages and mPage as they are.
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                ThreadHandler.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.refreshComplete();
                    }
                }, 800);
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Clearing isRefresh before the request blocks further load-more calls until
                // showDoctorRoomListData or showError sets it back.
                if (isRefresh) {
                    isRefresh = false;
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 10, LoadingFooter.State.Loading, null);
                    mPresenter.getDoctorRoomListData(mPage);
                }
            }
        });
    }

    @Override
    public void onItemClick(View v, int position) {
        if (isRefresh) {
            // The click position is used directly as an index into the adapter's data list.
            NewDoctorRoomModel.DoctorList model = mAdapter.getDataList().get(position);
            Bundle bundle = new Bundle();
            bundle.putString("HOSPITAL_ID",model.studioId);
            FragmentMrg.toFragment(getActivity(), NewDoctorRoomNDetailFrg.class, bundle, true);
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets paging so a later launch of this instance starts again from page 1.
        if (mPage > 1) {
            mPage = 1;
        }
    }

    @Override
    public void showError(String errorMsg) {

        cancelProgressDialog();
        // Re-arms load-more; the footer's retry click clears the flag again and requests the same
        // mPage, which the failed call did not advance.
        isRefresh = true;
        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 10, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRefresh = false;
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 10, LoadingFooter.State.Loading, null);
                mPresenter.getDoctorRoomListData(mPage);
            }
        });
    }

    @Override
    public void showDoctorRoomListData(final NewDoctorRoomModel model, int page) {
        cancelProgressDialog();
        // Only a reply for the page currently expected is applied; e.g. after page 1 arrives mPage
        // becomes 2, a load-more requests 2, and its reply sets mPage to 3 and appends the rows
        // 300 ms later.
        if (mPage == page) {
            if (mPage == 1) {
                mPage = page + 1;
                // Page 1 builds a fresh adapter and wrapper each time, and the header and click
                // listener are attached to that new wrapper.
                mList = model.list;
                mAdapter = new DoctorRoomAdapter(mList);
                mAdapter.setDataList(mList);
                LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
                mLRecyclerViewAdapter.addHeaderView(mHeader);
                mRecyclerView.setAdapter(mLRecyclerViewAdapter);
                mLRecyclerViewAdapter.setOnItemClickListener(this);
            } else {

                if (page > 1) {
                    mPage = page + 1;
                    ThreadHandler.postUiThread(new Runnable() {
                        @Override
                        public void run() {

                            mAdapter.addAll(model.list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }, 300);
                }
            }
            isRefresh = true;
        } else if (mPage > page) {
            ThreadHandler.postUiThread(new Runnable() {
                @Override
                public void run() {
                    isRefresh = true;
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 10, LoadingFooter.State.TheEnd, null);
                }
            }, 800);
        }
    }
}
