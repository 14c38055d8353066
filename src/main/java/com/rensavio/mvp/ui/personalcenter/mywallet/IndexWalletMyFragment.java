/*
 * Shows a wallet screen with a balance, a card count and a paged list of rows from the wallet
 * endpoint. onLaunch binds the title bar and views, then after a short delay requests the first
 * page. The response fills the header texts and, through initBalance, builds a fresh adapter.
 * Scrolling to the end calls onLoadMore, which requests the next page while the last response's
 * pager says more remain, and appends those rows. Returning from a child screen resets paging and
 * reloads.
 */
package com.rensavio.mvp.ui.personalcenter.mywallet;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.ui.personalcenter.mywallet.adapter.IndexMyWalletAdapter;
import com.rensavio.mvp.ui.personalcenter.mywallet.model.MyWalletModel;
import com.rensavio.widget.TitleBarView;
import com.tool.ResUtil;
import com.tool.xlistview.XListView;

import java.util.List;

public class IndexWalletMyFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {
    private TitleBarView mTitlebar;
    private LinearLayout mAccountBalance;
    private TextView mMoneyText;
    private TextView mTitleText;
    private TextView mMoney;
    private LinearLayout mVoucher;
    private ImageView mImgPic;
    private String mTurnUrl;
    private String mTurnType;
    //内部转化
    public static final int TYPE_INTER = 0;
    //下拉刷新
    public static final int TYPE_REFRESH = 1;
    //上拉加载
    public static final int TYPE_LOAD_MORE = 2;
    private XListView mListView;
    private IndexMyWalletAdapter adapter;
    private TextView mCardCount;

    /**
     * Opens this screen through FragmentMrg with a bundle carrying the isSliding flag and
     * from_where set to 3.
     */
    public static void toFragment(final FragmentActivity fragment, boolean isSliding) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSliding", isSliding);
        bundle.putInt("from_where", 3);
        FragmentMrg.toFragment(fragment, IndexWalletMyFragment.class, bundle, false);
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        initTitleBarView();
        init();
        // The first load runs 500 ms after launch on the UI thread as an internal load, so the
        // list is built rather than appended.
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                initLoader(1, TYPE_INTER);
            }
        }, 500);
    }

    @Override
    public void onFragmentResult(Bundle bundle) {
        // Resetting mPage matters because TYPE_INTER rebuilds the adapter from the start; without
        // it the next onLoadMore would continue from the old page count.
        super.onFragmentResult(bundle);
        //重新加载账户余额
        mPage = 1;
        initLoader(1, TYPE_INTER);
    }

    /**
     * Each call makes a new uncached ObjectLoader and shows a progress dialog that both the
     * success and failure callbacks cancel; type decides whether rows replace the list or are
     * appended.
     */
    private void initLoader(final int page, final int type) {
        showProgressDialog(getString(R.string.msg_loading));
        ObjectLoader<MyWalletModel> mLoader = new ObjectLoader<>();
        mLoader.setNeedCache(false);
        // Only the append request sends a page value; a TYPE_INTER request carries no page
        // parameter, so the server's default page comes back.
        if (type == TYPE_REFRESH) {
            mLoader.putPostValue("page", page + "");
        }
        mLoader.loadBodyObject(MyWalletModel.class, ConfigUrlMrg.MONEY_MY_WALLET, mLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isFromNet, MyWalletModel body) {
                super.onBodyObjectSuccess(isFromNet, body);
                cancelProgressDialog();
                if (body != null) {
                    //设置金额与卡片数量
                    if (!TextUtils.isEmpty(body.money)) {
                        mMoney.setText(body.money);
                    }
                    if (!TextUtils.isEmpty(body.card_count)) {
                        mCardCount.setText(body.card_count);
                    }
                    //初始化列表界面
                    if (type == TYPE_INTER) {
                        initBalance(body.rows);
                    } else if (type == TYPE_REFRESH && adapter != null && adapter.getCount() > 0 && null != body.rows) {
                        adapter.addData(body.rows);
                        adapter.notifyDataSetChanged();
                    } else if (body.rows == null || body.rows.size() <= 0) {
                        mListView.stopLoadMore();
                    }
                    //设置总页面
                    if (body.pager != null) {
                        tatalPage = body.pager.totalPages;
                        currentPage = body.pager.currentPage;
                    }
                }

            }

            @Override
            public boolean onFail(int postion) {
                cancelProgressDialog();
                return super.onFail(postion);

            }

        });
    }

    /**
     * mPage starts at 1, onLoadMore increases it before each request, and onFragmentResult resets it to 1.
     */
    private int mPage = 1;
    /**
     * Both start at 0, so until a response with a pager arrives, onLoadMore finds 0 < 0 false and
     * only stops the footer.
     */
    private int currentPage;
    private int tatalPage;

    private void init() {
        mAccountBalance = (LinearLayout) this.findViewById(R.id.wallet_account_balance);
        mAccountBalance.setOnClickListener(this);
        mMoneyText = (TextView) this.findViewById(R.id.wallet_money);
        mMoney = (TextView) findViewById(R.id.wallet_money);
        mCardCount = (TextView) this.findViewById(R.id.card_count);
        mVoucher = (LinearLayout) this.findViewById(R.id.my_voucher);
        mVoucher.setOnClickListener(this);
        mListView = (XListView) this.findViewById(R.id.xlistview);
        // Pull-to-refresh stays off here and again in initBalance.
        mListView.setPullRefreshEnable(false);
    }

    private void initTitleBarView() {
        mTitlebar = (TitleBarView) this.findViewById(R.id.main_titlebar_view);
        mTitlebar.setTitle(ResUtil.getString(R.string.my_wallet));
        mTitlebar.setLeftDefault(this, R.drawable.top_menu_back_white);
        mTitlebar.setTitleBarBackgroundColor(getResources().getColor(
                android.R.color.transparent));
        mTitlebar.setTextColor(getResources().getColor(R.color.white),
                getResources().getColor(R.color.white), getResources()
                        .getColor(R.color.white));
        mTitlebar.setLineHide();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallet_account_balance:
                IndexWalletBalanceFrag.toFragment(getActivity(), true);
                break;
            case R.id.my_voucher:
                IndexWalletMyVoucherFrag.toFragment(getActivity(), true);
                break;

        }
    }

    /**
     * A new adapter is created on every call; with rows it is attached, load-more is enabled and
     * this fragment becomes the list listener.
     */
    private void initBalance(List<MyWalletModel.RowsBean> rows) {
        adapter = new IndexMyWalletAdapter();
        if (rows != null && rows.size() > 0) {
            adapter.setDatas(rows);
            mListView.setAdapter(adapter);
            mListView.setPullRefreshEnable(false);
            mListView.setPullLoadEnable(true);
            mListView.setXListViewListener(this);
            adapter.notifyDataSetChanged();
        } else {
            // With no rows the list is hidden, nodata is set as its empty view, and no listener is
            // registered, so onLoadMore is not wired up.
            mListView.setVisibility(View.GONE);
            mListView.setEmptyView(findViewById(R.id.nodata));
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.index_wallet_my_fragment;
    }

    @Override
    public void onRefresh() {
        mListView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // After 800 ms pages are fetched one at a time: with currentPage 1 and tatalPage 3, mPage
        // becomes 2 and page 2 is requested; once a response sets currentPage to 3, 3 < 3 fails
        // and the footer just stops.
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentPage < tatalPage) {
                    initLoader(++mPage, TYPE_REFRESH);
                    // The footer stops 500 ms later whether or not the response has arrived.
                    ThreadHandler.postUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mListView.stopLoadMore();
                        }
                    }, 500);
                } else {
                    mListView.stopLoadMore();
                }
            }
        }, 800);
    }
}
