/*
 * Shows a paged list of diabetes management teams with a search box as its header. After a short
 * delay, onLaunch requests page 1 from the presenter. showDoctorRoomListData applies only the page
 * it expects: page 1 builds the header-wrapped adapter, later pages are appended, and mPage then
 * moves to the next page. The isRefresh flag is cleared before each load-more or retry request and
 * set again when a result or error arrives; item clicks are ignored while it is false.
 * Pull-to-refresh only ends its animation and reloads nothing.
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

/**
 * 糖尿病管理医生团队
 */
public class DoctorRoomIndexFrag extends MVPBaseFragment<DoctorRoomIndexPresenter> implements DoctorRoomIndexContact.View, OnItemClickListener {
    private TitleBarView mTitleBar;
    private LRecyclerView mRecyclerView;
    private List<NewDoctorRoomModel.DoctorList> mList;
    /**
     * Page to request next. It starts at 1 and becomes page + 1 each time a response is accepted.
     */
    private int mPage = 1;//当前页码
    private DoctorRoomAdapter mAdapter;
    /**
     * True when no request is outstanding. It gates load-more and item clicks.
     */
    private boolean isRefresh = false;
    private EditText mEtSearch;
    private View mHeader;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void onLaunch(Bundle savedInstanceState) {
        super.onLaunch(savedInstanceState);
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
    protected void initView() {
        mTitleBar = (TitleBarView) findViewById(R.id.mTitleBar);
        mRecyclerView = (LRecyclerView) findViewById(R.id.mRecyclerView);
        mEtSearch = (EditText) findViewById(R.id.et_search);

        // The search box that gets the touch listener is the one inside this inflated header,
        // replacing the earlier lookup. The header is added to the list when page 1 arrives.
        mHeader = View.inflate(getActivity(), R.layout.new_doctor_room_header_view, null);
        mEtSearch = (EditText) mHeader.findViewById(R.id.et_search);
        mTitleBar.setTitle("糖尿病管理团队");
        mTitleBar.setLeftDefault(this);

        // A one-column grid, so rows stack as a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        mRecyclerView.setLayoutManager(layoutManager);

        mEtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens the search screen on touch-down. It returns false, so the event is not
                // consumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    FragmentMrg.toFragment(getActivity(), DoctorRoomSearchFrag.class, null, false);
                    return false;
                }
                return false;
            }
        });

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新数据
                ThreadHandler.postUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Stops the refresh indicator after 800 ms; the list data is not reloaded.
                        mRecyclerView.refreshComplete();
                    }
                }, 800);
            }
        });

        //加载更多
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Lets only one load-more request run at a time. The flag is set again by
                // showDoctorRoomListData or showError.
                if (isRefresh) {
                    isRefresh = false;
                    //设置底部文字（转圈）
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 10, LoadingFooter.State.Loading, null);
                    mPresenter.getDoctorRoomListData(mPage);
                }

            }
        });
    }

    @Override
    public void showError(String msg) {
        // Sets isRefresh so a later load-more can retry. The footer click retries the same mPage
        // directly.
        cancelProgressDialog();
        isRefresh = true;
        //底部文字（下拉加载异常,点击重新加载）
        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 10, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRefresh = false;
                //设置底部文字（转圈）
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 10, LoadingFooter.State.Loading, null);
                mPresenter.getDoctorRoomListData(mPage);
            }
        });
    }

    @Override
    public void showDoctorRoomListData(final NewDoctorRoomModel model, final int page) {
        cancelProgressDialog();
        // Applies only the response for the expected page. For example, with mPage 1, page 1
        // builds the adapter and sets mPage to 2; page 2 then sets mPage to 3 and appends.
        if (mPage == page) {
            //加载第一页
            if (mPage == 1) {
                mPage = page + 1;
                mList = model.list;
                //将数据设置到适配器
                mAdapter = new DoctorRoomAdapter(mList);
                mAdapter.setDataList(mList);
                //包装起来Header
                LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
                lRecyclerViewAdapter.addHeaderView(mHeader);
                mRecyclerView.setAdapter(lRecyclerViewAdapter);
                //点击监听
                lRecyclerViewAdapter.setOnItemClickListener(this);
                //加载下一页
            } else if (page > 1) {
                mPage = page + 1;
                // The append runs 300 ms later, but isRefresh is set to true right away below.
                ThreadHandler.postUiThread(new Runnable() {

                    @Override
                    public void run() {
                        //添加到mAdapter集合
                        mAdapter.addAll(model.list);
                        //刷新RecyclerView
                        mAdapter.notifyDataSetChanged();
                    }
                }, 300);
            }
            isRefresh = true;
        } else if (mPage > page) {
            ThreadHandler.postUiThread(new Runnable() {

                @Override
                public void run() {
                    isRefresh = true;
                    //没有新的数据
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 10, LoadingFooter.State.TheEnd, null);
                }
            }, 800);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (isRefresh) {
            //获取RecyclerView适配器所有数据
            NewDoctorRoomModel.DoctorList data = mAdapter.getDataList().get(position);
            Bundle bundle = new Bundle();
            // The next screen reads the team's studioId under the key "HOSPITAL_ID".
            bundle.putString("HOSPITAL_ID", data.studioId);
            FragmentMrg.toFragment(getActivity(), NewDoctorRoomNDetailFrg.class, bundle, false);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Puts the page counter back to its first page when the fragment is destroyed.
        if (mPage > 1) {
            mPage = 1;
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.new_doctor_room_frag;
    }
}
