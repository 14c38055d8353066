/*
 * Shows a list of sugar-sharing records fetched through the injected presenter, with a counter, a
 * blank page, an error page and an entry to a QR-code page. initView wires the views and, after a
 * short delay, shows a progress dialog and asks the presenter to load. The presenter answers
 * through the view callbacks: shareListData or shareListDataNull rebuilds the adapter,
 * setShareSugarModel stores the model the QR entry needs, and showError handles failure. Tapping a
 * row opens ShareSugarRelieveFragment with the row's details, arranged by who shared with whom.
 */
package com.rensavio.mvp.ui.personalcenter.sharesugar;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.jakewharton.rxbinding.view.RxView;
import com.rensavio.mvp.base.MVPBaseFragment;
import com.rensavio.mvp.ui.personalcenter.PersonalIndexFragment;
import com.rensavio.mvp.ui.personalcenter.sharesugar.dapter.ShareSugarIndexAdapter;
import com.rensavio.mvp.ui.personalcenter.sharesugar.model.ShareSugarModel;
import com.rensavio.mvp.ui.personalcenter.sharesugar.presenter.ShareSugarContract;
import com.rensavio.mvp.ui.personalcenter.sharesugar.presenter.ShareSugarPresenter;
import com.rensavio.widget.TitleBarView;
import com.tool.UserMrg;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 血糖分享
 */

public class ShareSugarIndexFragment extends MVPBaseFragment<ShareSugarPresenter> implements ShareSugarContract.View, OnItemClickListener {

    /**
     * Stays null until the first list callback; showError uses that null to tell "nothing loaded
     * yet" from "a list is already on screen".
     */
    private ShareSugarIndexAdapter mAdapter;
    private RelativeLayout mLayoutErrors;
    /**
     * Milliseconds to wait after starting a reload before ending the pull-to-refresh animation.
     */
    private static final int REFRESH_TIME = 800;
    /**
     * Milliseconds to wait before the first load, so it starts after initView has finished wiring
     * the views.
     */
    private static final int THREAD_TIME = 200;
    /**
     * onItemClick cuts insertDt only when it is longer than this; a 19-character value keeps its
     * first 10 characters, while a 12-character value is passed whole.
     */
    private static final int STRING_LENGTH = 12;
    private static final int INSERTDT_LENGTH = 10;
    private LinearLayout mBlankPage;
    private LinearLayout mMyzxing;
    private LRecyclerView mRefresh;
    /**
     * Taken from the last loaded model and handed to the detail page under the key "list".
     */
    private ArrayList<String> mShareContext;

    @Override
    protected final void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public final int getViewLayoutId() {
        return R.layout.share_sugar_index_frag;
    }

    /**
     * 初始化跳转传值
     */
    @Override
    public final void onLaunch(Bundle b) {
        super.onLaunch(b);
    }

    /**
     * 重新请求
     */
    @Override
    public final void onFragmentResult(Bundle b) {
        super.onFragmentResult(b);
        // Every result delivered back to this fragment triggers a fresh load from the presenter.
        mPresenter.shareSugarLoader();
    }

    @Override
    protected final void initView() {
        // 顶部导航
        TitleBarView v = (TitleBarView) findViewById(R.id.main_titlebar_view);
        v.setLeftDefault(this);
        v.setTitle("血糖分享");
        mBlankPage = (LinearLayout) findViewById(R.id.blank_page);
        mLayoutErrors = (RelativeLayout) findViewById(R.id.layout_network_errors);
        mMyzxing = (LinearLayout) findViewById(R.id.layout_myzxing);
        mRefresh = (LRecyclerView) findViewById(R.id.xrefreshview);
        mMyzxing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the QR page only after setShareSugarModel has run and all three share
                // strings are non-null; otherwise the tap does nothing.
                if(shareSugarModel != null && shareSugarModel.getShareQRCode() != null
                        && shareSugarModel.getWxShareUrl() != null && shareSugarModel.getWxShareContent() != null){
                    Bundle b = new Bundle();
                    b.putString("shareQRCode", shareSugarModel.getShareQRCode());
                    b.putString("wxShareUrl", shareSugarModel.getWxShareUrl());
                    b.putString("wxShareContent", shareSugarModel.getWxShareContent());
                    // These bundle keys are the ones ShareSugarQrCodeFragment.onLaunch reads.
                    FragmentMrg.toFragment(ShareSugarIndexFragment.this.getActivity(), ShareSugarQrCodeFragment.class, b, true);
                }
            }
        });
        mRefresh.setLayoutManager(new LinearLayoutManager(getContext()));
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Does not wait for the load: after a fixed REFRESH_TIME it stops the animation
                // and notifies whichever adapter mAdapter holds at that moment.
                mPresenter.shareSugarLoader();
                ThreadHandler.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRefresh.refreshComplete();
                        mAdapter.notifyDataSetChanged();
                    }
                }, REFRESH_TIME);
            }
        });
        // First load, run after THREAD_TIME; the dialog it opens is closed by whichever callback
        // the presenter makes.
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(getString(R.string.msg_loading));
                mPresenter.shareSugarLoader();
            }
        }, THREAD_TIME);
    }

    @Override
    public final boolean onBackPress() {
        return FragmentMrg.popBackToFragment(getActivity(), PersonalIndexFragment.class, null, true);
    }


    /**
     * Builds a new adapter and wrapper on each call rather than updating the old ones; the counter
     * reads listSize/totleSize, so 2 and 5 show "2/5".
     */
    @Override
    public final void shareListData(ShareSugarModel shareSugarModel) {
        List<ShareSugarModel.ListBean> list = shareSugarModel.getList();
        mShareContext = shareSugarModel.getShareContext();
        cancelProgressDialog();
        mAdapter = new ShareSugarIndexAdapter();
        mAdapter.setDataList(list);
        TextView number = (TextView) findViewById(R.id.tv_share_number);
        number.setText(shareSugarModel.getListSize() + "/" + shareSugarModel.getTotleSize());
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRefresh.setAdapter(lRecyclerViewAdapter);
        lRecyclerViewAdapter.setOnItemClickListener(this);
        mLayoutErrors.setVisibility(View.GONE);
        mRefresh.setVisibility(View.VISIBLE);
        mBlankPage.setVisibility(View.GONE);
    }

    @Override
    public final void shareListDataNull(ShareSugarModel shareSugarModel) {
        cancelProgressDialog();
        mAdapter = new ShareSugarIndexAdapter();
        mAdapter.setDataList(null);
        TextView number = (TextView) findViewById(R.id.tv_share_number);
        number.setText(shareSugarModel.getListSize() + "/" + shareSugarModel.getTotleSize());
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRefresh.setAdapter(lRecyclerViewAdapter);
        lRecyclerViewAdapter.setOnItemClickListener(this);
        mRefresh.setVisibility(View.VISIBLE);
        mBlankPage.setVisibility(View.VISIBLE);
        mLayoutErrors.setVisibility(View.GONE);
    }

    /**
     * Filled only through setShareSugarModel and read only by the QR entry's click handler.
     */
    ShareSugarModel shareSugarModel = null;

    @Override
    public void setShareSugarModel(ShareSugarModel shareSugarModel) {
        this.shareSugarModel = shareSugarModel;
    }

    @Override
    public final void showError(String errorMsg) {
        cancelProgressDialog();
        // The error page with tap-to-retry appears only while nothing has loaded; once an adapter
        // exists, an error just closes the dialog and the old list stays on screen.
        if (mAdapter == null) {
            mLayoutErrors.setVisibility(View.VISIBLE);
            mBlankPage.setVisibility(View.GONE);
            // Throttled so that several taps within two seconds start only one reload.
            RxView.clicks(mLayoutErrors).throttleFirst(2, TimeUnit.SECONDS)//两秒钟之内只取一个点击事件，防抖操作
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            mLayoutErrors.setVisibility(View.GONE);
                            mRefresh.setVisibility(View.VISIBLE);
                            showProgressDialog(getString(R.string.msg_loading));
                            mPresenter.shareSugarLoader();
                        }
                    });
        }
    }

    @Override
    public final void onItemClick(View view, int position) {
        // The position is used directly as an index into the adapter's data list.
        ShareSugarModel.ListBean listBean = mAdapter.getDataList().get(position);
        Bundle b = new Bundle();
        if (listBean.getType()!=null&&listBean.getType().equals("1")){//我是分享者

            // For type "1" the current user fills the left side; otherwise the sides swap and the
            // other member's id is added.
            b.putString("LiftHead", UserMrg.DEFAULT_MEMBER.photo);
            b.putString("RightHead",listBean.getMemberPhoto());
            b.putString("LiftName", "我");
            b.putString("RightName",listBean.getMemberName());
        }else{
            b.putString("LiftHead",listBean.getMemberPhoto());
            b.putString("RightHead", UserMrg.DEFAULT_MEMBER.photo);
            b.putString("LiftName", listBean.getMemberName());
            b.putString("memberId",listBean.getMemberId()+"");
            b.putString("RightName", "我");
        }
        // The type is stored as an int only when present; a non-numeric value makes parseInt throw
        // NumberFormatException.
        if (listBean.getType() != null) {
            b.putInt("type", Integer.parseInt(listBean.getType()));
        }
        // Trimmed with STRING_LENGTH and INSERTDT_LENGTH as described on those fields.
        String time = listBean.getInsertDt().length()>STRING_LENGTH ? listBean.getInsertDt().substring(0, INSERTDT_LENGTH) : listBean.getInsertDt();
        b.putString("time",time);
        b.putString("phoneNumber",listBean.getUserNo());
        b.putStringArrayList("list", mShareContext);
        b.putString("sid", listBean.getSid());
        FragmentMrg.toFragment(getActivity(), ShareSugarRelieveFragment.class, b, true);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

}
