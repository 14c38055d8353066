/*
 * Shows a searchable, paged list of doctor studios. Tapping the top-right button reads the trimmed
 * query, resets paging to page 1 and asks the presenter for results, and the presenter reads that
 * query back through getDoctorName(). Answers arrive in showSearchData or showError: page 1 builds
 * a fresh adapter, later pages are appended, and a reply for a page below mPage marks the list as
 * finished. The isRefresh flag is shared by load-more, error retry and item clicks. It is false
 * while a request is outstanding and true once an answer or error arrives, so only one page
 * request runs at a time.
 */
package com.rensavio.mvp.ui.doctor.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.rensavio.mvp.presenter.doctor.presenter.DoctorRoomSearchContact;
import com.rensavio.mvp.presenter.doctor.presenter.DoctorRoomSearchPresneter;
import com.rensavio.mvp.ui.doctor.adapter.DoctorRoomAdapter;
import com.tool.UITool;
import com.tool.new_tools.RecycleViewDivider;

public class DoctorRoomSearchFragment extends MVPBaseFragment<DoctorRoomSearchPresneter> implements DoctorRoomSearchContact.View, View.OnClickListener, OnItemClickListener {
    private TextView mTvSearch;
    private EditText mEtSearch;
    private LRecyclerView mRecyclerView;
    private DoctorRoomAdapter mAdapter;
    private ImageView mIvBack;
    /**
     * Next page to request. It starts at 1, each new search resets it to 1, and it advances to
     * page + 1 only when a non-empty page arrives.
     */
    private int mPage = 1;
    /**
     * Trimmed query captured on the search click; the presenter reads it back through
     * getDoctorName().
     */
    private String doctorName = "";
    /**
     * Request types passed to the presenter: TYPE_SEARCH for a fresh search from page 1,
     * TYPE_LOAD_MORE for the next page.
     */
    public final static int TYPE_SEARCH = 0;
    public final static int TYPE_LOAD_MORE = 1;
    /**
     * Container for the no-result image and message, shown in place of the list by notFindResult.
     */
    private LinearLayout lodinggroup;
    private ImageView imageView;
    private TextView textView;
    /**
     * True when no page request is pending. It starts false, so load-more does nothing until the
     * first search result or error arrives.
     */
    private boolean isRefresh = false;

    @Override
    protected void initInject() {

        getFragmentComponent().inject(this);
    }

    @Override
    public void onLaunch(Bundle arguments) {
        super.onLaunch(arguments);
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {

            }
        },300);
    }

    @Override
    protected void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvSearch = (TextView) findViewById(R.id.btn_top_right);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mRecyclerView = (LRecyclerView)findViewById(R.id.mRecyclerView);
        lodinggroup = (LinearLayout) findViewById(R.id.lin_group_of_search);
        textView = (TextView) findViewById(R.id.tv_of_search);
        imageView = (ImageView) findViewById(R.id.loadingImageView_of_search);
        UITool.setEditWithClearButton(mEtSearch,R.drawable.seach_clear);
        UITool.autoOpenInputMethod(mContext,mEtSearch);
        mIvBack.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, 1));
        // Pull-to-refresh does not reload data. It only closes the refresh header after 800 ms,
        // and any exception from that is printed and swallowed.
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                ThreadHandler.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            mRecyclerView.refreshComplete();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                },800);
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The flag is cleared before the request and set again in showSearchData or
                // showError, so repeated scroll-to-bottom events while a page is pending are
                // dropped.
                if(isRefresh){
                    isRefresh = false;
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 10, LoadingFooter.State.Loading, null);
                    mPresenter.getSearchData(TYPE_LOAD_MORE,mPage);
                }

            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // mAdapter stays null until a non-empty first page arrives. After that, resuming while
        // isBack() is false empties the held result list.
        if (mAdapter != null) {
            if (!isBack()) {
                mAdapter.getDataList().clear();
            }
        }
    }

    @Override
    public void showError(String info){
        cancelProgressDialog();
        // Reopens the gate so scrolling can retry as well. The error footer's click handler
        // reissues the same page, because a failure leaves mPage unchanged.
        isRefresh =true;
        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 10, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRefresh = false;
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 10, LoadingFooter.State.Loading, null);
                mPresenter.getSearchData(TYPE_LOAD_MORE,mPage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                FragmentMrg.toBack(getActivity());
                break;
            case R.id.btn_top_right:
                // Example: "  Li " becomes "Li"; a blank field shows a toast and sends no request.
                doctorName = mEtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(doctorName)) {
                    showToast("请输入医生工作室");
                    return;
                }
                // The keyboard is closed 300 ms later on the UI thread, not immediately.
                ThreadHandler.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UITool.closeInputMethodManager(getActivity());
                    }
                },300);
                try{
                    // Old results are dropped and paging restarts at 1, so the reply takes the
                    // first-page branch of showSearchData and gets a new adapter. Exceptions here
                    // are printed and swallowed.
                    if (mAdapter != null && mAdapter.getDataList().size() > 0) {

                        mAdapter.getDataList().clear();

                    }
                    mPage = 1;
                    mPresenter.getSearchData(TYPE_SEARCH,mPage);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void showSearchData(final NewDoctorRoomModel model, int page) {
        cancelProgressDialog();
        // Only the page currently awaited is shown; an older page means there is no more data
        if(mPage == page){
            // An empty first page shows the no-result view. An empty later page leaves mPage
            // unchanged and only reopens the gate.
            if (model.list == null || model.list.size() == 0) {
                if (mPage == 1) {
                    notFindResult();
                }
            } else {
                // Example: a search sends page 1 and gets 10 rows back. mPage becomes 2, the
                // no-result group is hidden and a new adapter is installed with this click
                // listener.
                if (mPage == 1) {
                    mPage = page + 1;
                    mRecyclerView.setVisibility(View.VISIBLE);
                    lodinggroup.setVisibility(View.GONE);
                    mAdapter = new DoctorRoomAdapter(model.list);
                    mAdapter.setDataList(model.list);
                    LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
                    mRecyclerView.setAdapter(lRecyclerViewAdapter);
                    lRecyclerViewAdapter.setOnItemClickListener(this);
                }else if(page>1){
                    mPage = page + 1;
                    ThreadHandler.postUiThread(new Runnable() {
                        @Override
                        public void run() {

                            mAdapter.addAll(model.list);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }

            }
            isRefresh = true;
        }else if(mPage > page){
            ThreadHandler.postUiThread(new Runnable() {
                @Override
                public void run() {
                    isRefresh = true;
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 10, LoadingFooter.State.TheEnd, null);
                }
            },800);
        }
    }

    /**
     * Holds the value captured on the last search click, or an empty string before any search.
     */
    @Override
    public String getDoctorName() {
        return doctorName;
    }

    /**
     * Hides the list and reuses the loading group to show the no-data image and message.
     */
    private void notFindResult() {
        mRecyclerView.setVisibility(View.GONE);
        lodinggroup.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.task_no_data);
        textView.setTextColor(getResources().getColor(R.color.text_color_1));
        textView.setText("未能找到您所描述的医生工作室");
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps are ignored while a page request is pending. Otherwise the search box is cleared
        // and the row's studioId is passed as HOSPITAL_ID to the studio detail page. A null row
        // does nothing.
        if (isRefresh) {
            Bundle bundle = new Bundle();
            NewDoctorRoomModel.DoctorList list = mAdapter.getDataList().get(position);
            if (list == null) return;
            bundle.putString("HOSPITAL_ID", list.studioId);
            mEtSearch.setText("");
            FragmentMrg.toFragment(getActivity(), NewDoctorRoomNDetailFrg.class, bundle, false);
        }
    }
    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public int getViewLayoutId() {
        return R.layout.new_doctor_room_title_bar;
    }
}
