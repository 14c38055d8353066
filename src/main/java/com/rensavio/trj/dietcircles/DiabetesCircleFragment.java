/*
 * Shows the diet circle feed: a paged list of posts under a header with search, a personal-center
 * entry and a single banner, plus pull-to-refresh, load-more, likes, sharing and a back-to-top
 * button. onLaunch sets up the views and the header, then runs the initial load. initListLoder
 * sends the request with time parameters from putValue, and its callback passes the result to
 * getListItems. getListItems either builds the adapter through listViewDate (initial and retry
 * loads) or adds rows to the existing adapter (refresh and load more). Paging state lives in
 * nowTime and endTime, while mNewItems holds only the last response's rows. Row widgets send
 * clicks to one shared listener that reads the row position from a view tag keyed by the widget
 * id, and results from other screens come back through onFragmentResult, which patches the adapter
 * in place.
 */
package com.rensavio.trj.dietcircles;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.CacheUtil;
import com.rensavio.ShareUtil;
import com.rensavio.TNBApplication;
import com.rensavio.assess.web.WebNewFrag;
import com.rensavio.dialog.CelebrateRedPacketDialog;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.trj.dietcircles.adapter.DiabetesCircleAdapter;
import com.rensavio.trj.dietcircles.model.CircleListModels;
import com.rensavio.trj.dietcircles.model.CircleListModels.BannerBean;
import com.rensavio.trj.dietcircles.model.CircleListModels.RowsBean;
import com.rensavio.trj.dietcircles.model.IsLike;
import com.rensavio.trj.dietcircles.model.ShareRedPackage;
import com.rensavio.widget.TitleBarView;
import com.tool.UserMrg;
import com.tool.xlistview.XListView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;
import java.util.regex.Pattern;

/**
 * @Description :主页面
 */
public class DiabetesCircleFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private XListView mListView;
    private LinearLayout mLoding, mNodata;
    private DiabetesCircleAdapter mAdapter;
    /**
     * PLAY_DOWN means the back-to-top button should slide out with the down animation the next
     * time the list settles at its first item, instead of simply being hidden.
     */
    private boolean isRefresh = true, isNodata = false, PLAY_DOWN;
    /**
     * True only while a finger drags the list; onScroll ignores events from flings and
     * programmatic jumps while it is false.
     */
    private boolean scrollFlag = false;
    private ImageView mLodingimag, ivBackTop, mBannerIamge;
    private TextView mLodingText, text;
    private View mTrun, mBannerView;
    private List<BannerBean> mBanners;
    /**
     * mNewItems holds just the rows of the latest response, not the accumulated list, which the
     * adapter keeps; while it is still null, cancelLoading shows the no-data view.
     */
    private List<RowsBean> mNewItems, mOldDate;
    private RelativeLayout mGroupViewpage;
    /**
     * nowTime is the server time of the last response and serves as the refresh boundary; endTime
     * is the insert time of the last shown row and serves as the load-more boundary.
     */
    private String startTime, endTime, nowTime, leaveDay, leaveTitle;
    /**
     * lastVisibleItemPosition is the first visible index at the previous handled scroll step, used
     * to tell scrolling down from scrolling up; titleHeight is measured once, after the title bar
     * is laid out.
     */
    private int lastVisibleItemPosition = 0, titleHeight;
    /**
     * Any message, whatever its what value, starts the list's pull-to-refresh 100 ms later on the
     * UI thread; onFragmentResult sends one after a new post is released.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            ThreadHandler.postUiThread(new Runnable() {
                @Override
                public void run() {
                    mListView.autoRefresh();
                }
            }, 100);
        }

        ;
    };

    /**
     * Opens this fragment through FragmentMrg with no arguments.
     */
    public static void toFragment(FragmentActivity from) {
        FragmentMrg.toFragment(from, DiabetesCircleFragment.class, null, false);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dietcircle_home_fragment;
    }

    @Override
    public void onLaunch(Bundle savedInstanceState) {
        super.onLaunch(savedInstanceState);
        // Order matters: initView and initTrun must create the list and the header before
        // initListLoder, because the load result fills the header and attaches the adapter.
        initTitleBar();
        initView();
        initTrun();
        // Type 2 with isShow true shows the loading animation and makes getListItems build the
        // adapter through listViewDate.
        initListLoder(2, true);
    }

    /**
     * 加载列表数据（2：初始加载，1：下拉刷新，3：加载更多）
     */
    private void initListLoder(final int loadType, final boolean isShow) {
        // Only initial and retry loads show the full-screen loader; refresh and load more rely on
        // the list's own header and footer.
        if (isShow) {
            loadingAiam();
        }
        ObjectLoader<CircleListModels> loader = new ObjectLoader<CircleListModels>();
        // Adds the time boundary before sending; on the first load both times are still empty, so
        // no boundary is sent.
        putValue(loadType, loader);
        loader.setNeedCache(false);
        loader.setThreadId(ObjectLoader.POOL_THREAD_2);
        loader.loadBodyObject(CircleListModels.class, ConfigUrlMrg.CIRCLE_HEAD_LIST, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCash, CircleListModels result) {
                super.onBodyObjectSuccess(isCash, result);
                // cancelLoading runs delayed, so it sees mNewItems already set by getListItems
                // below when it decides whether to show the no-data view.
                cancelLoading();
                nowTime = result.nowTime;
                getListItems(result, isShow, loadType);
                // Caches the new server time under the key startTime; putValue writes the same key
                // again when a refresh is sent.
                CacheUtil.getInstance().putObjectById("startTime", nowTime);
            }

            public boolean onFail(int errorCode) {
                cancelLoading();
                // With no earlier successful load, the list is hidden on failure.
                if (mNewItems == null) {
                    mListView.setVisibility(View.GONE);
                }
                return super.onFail(errorCode);
            }
        });
    }

    /**
     * 处理列表接口返回的数据
     */
    public void getListItems(CircleListModels result, final boolean isShow, int loadType) {
        // A null result leaves every field and view as it was.
        if (result != null) {
            mBanners = result.banner;
            mNewItems = result.rows;
            leaveDay = result.leaveDay;
            leaveTitle = result.leaveTitle;
            switch (loadType) {
                // The initial load adds nothing to an adapter here; listViewDate further down
                // builds one from mNewItems, because isShow is true for this type.
                case 2:
                    break;
                case 1:
                    // Refresh passes a batch only when it is non-empty, with true as the second
                    // argument to addData, while load more passes false.
                    if (mNewItems != null && mNewItems.size() > 0) {
                        mAdapter.addData(mNewItems, true);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    // Load more hands the batch to the adapter even when it is empty or null.
                    mAdapter.addData(mNewItems, false);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
            // Only the first banner is shown, as one image, even when several arrive; every
            // response replaces the banner state, including refresh and load-more responses.
            if (mBanners != null && mBanners.size() > 0) {
                mGroupViewpage.setVisibility(View.VISIBLE);
                mBannerView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(mBanners.get(0).bannerPic).crossFade().into(mBannerIamge);
                initViewPager(mBanners);
            } else if (mBanners == null || mBanners.size() == 0) {
                // Without banners the countdown text, the banner group and the banner view are
                // hidden together.
                text.setVisibility(View.GONE);
                mGroupViewpage.setVisibility(View.GONE);
                mBannerView.setVisibility(View.GONE);
            }
            // isShow is only true for initial and retry loads, so only those recreate the adapter.
            if (isShow) {
                if (isNodata) {
                    isNodata = false;
                }
                listViewDate(mBanners, mNewItems);
            }
        }
    }

    /**
     * 下拉刷新和加载更多 put上传参数
     *
     * @param loadType
     * @param loader
     */
    private void putValue(int loadType, ObjectLoader<CircleListModels> loader) {
        // When neither boundary is known yet, as on the very first load, the request carries no
        // time parameter.
        if (TextUtils.isEmpty(nowTime) && TextUtils.isEmpty(endTime)) {
        } else {
            switch (loadType) {
                case 1:
                    // Refresh sends the last server time under the key startTime, so the server
                    // gets the time of the previous response as the boundary.
                    loader.putPostValue("startTime", nowTime);
                    CacheUtil.getInstance().putObjectById("startTime", nowTime);
                    break;
                case 3:
                    // Load more sends the insert time of the last row, which upDataTime sets just
                    // before the request.
                    loader.putPostValue("endTime", endTime);
                    break;
            }
        }
    }

    /**
     * Hides both the list and the no-data view behind the loader; the drawable set here must be a
     * frame animation for the cast to succeed.
     */
    private void loadingAiam() {
        mNodata.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        mLoding.setVisibility(View.VISIBLE);
        mLodingimag.setImageResource(R.drawable.loading_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) mLodingimag.getDrawable();
        mLodingText.setText("努力加载中...");
        mLodingText.setTextColor(getResources().getColor(R.color.text_color_3));
        animationDrawable.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog that a like or red packet request may still have open.
        cancelProgressDialog();
    }

    private void cancelLoading() {
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                mLoding.setVisibility(View.GONE);
                // The no-data view is shown only while no response has set mNewItems; the list
                // becomes visible either way, 500 ms after the call.
                if (mNewItems == null) {
                    mNodata.setVisibility(View.VISIBLE);
                }
                mListView.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Row widgets carry their adapter position as a tag keyed by their own id, so each
            // case reads the tag with the same id it switches on.
            switch (v.getId()) {
                case R.id.feedlike_image:
                    int position = (int) v.getTag(R.id.feedlike_image);
                    requeatPraise(v, position);
                    break;
                case R.id.img_photo:
                    int photoPos = (int) v.getTag(R.id.img_photo);
                    RowsBean itemAt = (RowsBean) mAdapter.getItem(photoPos);
                    Bundle bundle = new Bundle();
                    bundle.putString("memberId", itemAt.memberId);
                    FragmentMrg.toFragment(getActivity(), MyCateFragment.class, bundle, true);
                    break;
                case R.id.iv_vertical_long:
                    int verticalPos = (int) v.getTag(R.id.iv_vertical_long);
                    RowsBean rows1 = (RowsBean) mAdapter.getItem(verticalPos);
                    jumpZoom(rows1);
                    break;
                case R.id.iv_horizontal_long:
                    int horPos = (int) v.getTag(R.id.iv_horizontal_long);
                    RowsBean rows2 = (RowsBean) mAdapter.getItem(horPos);
                    jumpZoom(rows2);
                    break;
                case R.id.iv_square:
                    int squPos = (int) v.getTag(R.id.iv_square);
                    RowsBean rows3 = (RowsBean) mAdapter.getItem(squPos);
                    jumpZoom(rows3);
                    break;
                case R.id.nodata:
                    // Retry from the empty state: marks isNodata and repeats the initial load with
                    // the full loader.
                    isNodata = true;
                    mNodata.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    initListLoder(2, true);
                    break;
                case R.id.viewpager:
                    // The banner image always opens the first banner's link, inside the web page
                    // with the circle title and no content or member id.
                    String bannerUrl = mBanners.get(0).bannerUrl;
                    setWebView(bannerUrl, "糖友圈", null, null);
                    break;
                case R.id.rel_search:
                    FragmentMrg.toFragment(getActivity(), DiabetsSearchFragment.class, null, true);
                    break;
                case R.id.rel_portrait:
                    Bundle bundle1 = new Bundle();
                    String memberId = UserMrg.getMemberId(getActivity());
                    bundle1.putString("memberId", memberId);// 个人中心
                    FragmentMrg.toFragment(getActivity(), MyCateFragment.class, bundle1, true);
                    break;
                case R.id.bottombar_retweet:
                    int pos1 = (int) v.getTag(R.id.bottombar_retweet);
                    RowsBean rows4 = (RowsBean) mAdapter.getItem(pos1);
                    showShare(rows4);
                    break;
                case R.id.bottombar_comment:
                    int pos = (int) v.getTag(R.id.bottombar_comment);
                    RowsBean rows = (RowsBean) mAdapter.getItem(pos);
                    // The comment button opens the post's detail page with its content and author
                    // ids, the same page as tapping the row.
                    setWebView(rows.detailPath, "糖友圈", rows.contentId, rows.memberId);
                    break;
                case R.id.btn_top_right:
                    ReleaseNewsFragment.toFragment(getActivity());
                    break;

                case R.id.iv_back_top:

                    // PLAY_DOWN is set before jumping to the top, and setListViewPos also plays
                    // the slide-out animation at once.
                    PLAY_DOWN = true;
                    setListViewPos(0);
                    break;
            }
        }
    };

    /**
     * 创建适配器并初始化列表
     *
     * @param list
     */
    private void listViewDate(final List<BannerBean> banners, List<RowsBean> list) {
        // Every initial or retry load creates a fresh adapter, dropping earlier rows; an empty or
        // null batch skips setData.
        mAdapter = new DiabetesCircleAdapter(this, onClickListener, mRoot);
        if (list != null && list.size() > 0) {
            mAdapter.setData(list);
        }
        // Removing the header first stops a reload from adding the same header a second time.
        mListView.removeHeaderView(mTrun);
        mListView.addHeaderView(mTrun);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
    }

    /**
     * @Description : 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Computes the refresh boundary, then requests newer rows without the full-screen loader;
        // the refresh header closes after a fixed 1000 ms, whenever the response arrives.
        upDataTime(true);
        initListLoder(1, false);
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                mListView.stopRefresh();
            }
        }, 1000);
    }

    /**
     * @Description : 加载更多
     */
    @Override
    public void onLoadMore() {
        // Records the last row's insert time as endTime, requests the next page and closes the
        // footer after a fixed 800 ms.
        upDataTime(false);
        initListLoder(3, false);
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                mListView.stopLoadMore();
            }
        }, 800);
    }

    /**
     * 下拉刷新和加载更多 更新时间参数
     *
     * @param orderType
     */
    private void upDataTime(boolean orderType) {
        // Refresh: takes the insert time of the first row in the last batch whose orderType is 5
        // and stops there; if no row has that type, startTime keeps its old value.
        if (orderType) {
            if (mNewItems != null && mNewItems.size() > 0) {
                for (int i = 0; i < mNewItems.size(); i++) {
                    if (mNewItems.get(i).orderType == 5) {
                        startTime = mNewItems.get(i).insertDt;
                        return;
                    }
                }
            }
        } else {
            // Load more: prefers the adapter's last row, so the boundary follows everything
            // already shown, and falls back to the latest batch; for rows inserted at t1 to t20
            // endTime becomes t20. If both lists are empty, endTime keeps its old value.
            List<RowsBean> data = mAdapter.getData();
            if (data != null && data.size() > 0) {
                endTime = data.get(data.size() - 1).insertDt;
            } else if (mNewItems != null && mNewItems.size() > 0) {
                endTime = mNewItems.get(mNewItems.size() - 1).insertDt;
            }
        }
    }

    /**
     * 初始化列表头部（搜索、个人中心、轮播图）
     */
    private void initTrun() {
        // The header is built once here and reused by listViewDate; clicks on the header itself,
        // on search, on the portrait and on the banner image all go to the shared listener.
        mTrun = View.inflate(getContext(), R.layout.circle_list_trun, null);
        mTrun.setOnClickListener(onClickListener);
        mTrun.findViewById(R.id.rel_search).setOnClickListener(onClickListener);
        mTrun.findViewById(R.id.rel_portrait).setOnClickListener(onClickListener);
        mGroupViewpage = (RelativeLayout) mTrun.findViewById(R.id.group_of_viewpage);
        text = (TextView) mTrun.findViewById(R.id.banner_text);
        mBannerView = mTrun.findViewById(R.id.banner_view);
        mBannerIamge = (ImageView) mTrun.findViewById(R.id.viewpager);
        mBannerIamge.setOnClickListener(onClickListener);
    }

    private void initTitleBar() {
        final TitleBarView titleBar = (TitleBarView) findViewById(R.id.main_titlebar_view);
        titleBar.setTitle("糖友圈");
        titleBar.setLeftDefault(this);
        titleBar.setRightButton("发布", onClickListener);
        // The height is only known after layout, so a one-shot global layout listener reads it and
        // removes itself; the removal method changed name at API 16, hence the version check.
        titleBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    titleBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    titleBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // onScroll adds this height when checking how far down the screen the list
                // reaches.
                titleHeight = titleBar.getHeight();
            }
        });

    }

    private void initView() {
        mListView = (XListView) findViewById(R.id.list_view);
        mLoding = (LinearLayout) findViewById(R.id.lin_group_of_search);
        mLodingimag = (ImageView) findViewById(R.id.loadingImageView_of_search);
        mLodingText = (TextView) findViewById(R.id.tv_of_search);
        mNodata = (LinearLayout) findViewById(R.id.nodata);
        mNodata.setOnClickListener(onClickListener);

        ivBackTop = (ImageView) findViewById(R.id.iv_back_top);
        ivBackTop.setOnClickListener(onClickListener);

        // Back-to-top button logic: the button appears while the user scrolls away from the top or
        // reaches the last item, and slides away when the list settles at its first item.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int state) {
                switch (state) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        //正在滚动
                        scrollFlag = false;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //停止滚动
                        scrollFlag = false;
                        // Settling on the last item always shows the button.
                        if (mListView.getLastVisiblePosition() == mListView.getCount() - 1) {
                            ivBackTop.setVisibility(View.VISIBLE);
                        }

                        // At the top the scroll tracking resets; the slide-out animation plays
                        // only if an upward scroll or the button set PLAY_DOWN, otherwise the
                        // button just hides.
                        if (mListView.getFirstVisiblePosition() == 0) {
                            lastVisibleItemPosition = 0;
                            if (PLAY_DOWN) {
                                playDownAnimation();
                                PLAY_DOWN = false;
                            } else {
                                ivBackTop.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        //手指拖动
                        scrollFlag = true;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Acts only while the finger drags, and only when the ScreenUtil value for the
                // list's bottom plus titleHeight plus the status bar height reaches the value from
                // ScreenUtil.getScreenHeight.
                if (scrollFlag && ScreenUtil.getScreenViewBottomHeight(mListView) + titleHeight + ScreenUtil.getStatusHeight(getActivity()) >= ScreenUtil.getScreenHeight(getActivity())) {
                    // Example: first visible item moving from 0 to 1 plays the slide-in, from 1 to
                    // 3 just shows the button, from 3 to 2 shows it and sets PLAY_DOWN; an
                    // unchanged item returns early and leaves lastVisibleItemPosition alone.
                    if (firstVisibleItem > lastVisibleItemPosition) {
                        if (firstVisibleItem == 1) {
                            playUpAnimation();
                        } else {
                            ivBackTop.setVisibility(View.VISIBLE);
                        }
                    } else if (firstVisibleItem < lastVisibleItemPosition) {
                        ivBackTop.setVisibility(View.VISIBLE);
                        PLAY_DOWN = true;
                    } else {
                        return;
                    }
                    lastVisibleItemPosition = firstVisibleItem;
                }
            }
        });
    }


    private void jumpZoom(RowsBean rowsBean) {
        Bundle bundle1 = new Bundle();
        // Opens only the first picture of the post in ImageShowerActivity, with flag 1 in the
        // extras.
        bundle1.putString("picUrl", rowsBean.friendCirclePicModels.get(0).picUrl);
        bundle1.putInt("flag", 1);
        Intent intent = new Intent(getActivity(), ImageShowerActivity.class);
        intent.putExtras(bundle1);
        startActivity(intent);
    }

    /**
     * 点赞事件
     */
    private void requeatPraise(final View view, int position) {
        // The row is looked up by the tag position; without a row the request is sent with no
        // contentId.
        final RowsBean item = (RowsBean) mAdapter.getItem(position);

        // A progress dialog covers the request and is closed in both the success and the failure
        // callback.
        showProgressDialog(getString(R.string.msg_loading));
        ObjectLoader<IsLike> loader = new ObjectLoader<IsLike>();
        loader.setNeedCache(false);
        if (item != null) {
            loader.putPostValue("contentId", item.contentId);
        }
        loader.loadBodyObject(
                IsLike.class, ConfigUrlMrg.ADD_LIKES, loader.new CallBack() {
                    @Override
                    public void onBodyObjectSuccess(boolean isCash,
                                                    IsLike result) {
                        super.onBodyObjectSuccess(isCash, result);
                        cancelProgressDialog();
                        if (result != null) {
                            // The server answers with the new like state and the local count moves
                            // by one to match instead of being reloaded: likesNum 4 with isMyLike
                            // 1 gives 5, with isMyLike 0 gives 3; any other value leaves the row
                            // unchanged.
                            if (result.obj.isMyLike == 1) {
                                item.isMyLike = 1;
                                item.likesNum += 1;
                            } else if (result.obj.isMyLike == 0) {
                                item.isMyLike = 0;
                                item.likesNum -= 1;
                            }
                        }
                        // Rows are redrawn even when the result is null.
                        mAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public boolean onFail(int errorCode) {
                        cancelProgressDialog();
                        return super.onFail(errorCode);
                    }

                });

    }

    /**
     * 分享事件
     */
    private void showShare(final RowsBean bean) {
        final ShareUtil shareUtil = ShareUtil.getInstance(getActivity());
        String mess = "";
        // The share title keeps at most the first 12 characters of the post text: a 30-character
        // post is cut to indices 0 to 11, a 10-character post is used whole, then a fixed
        // attribution line follows.
        if (bean.content.length() > 12) {
            mess = bean.content.substring(0, 12);
        } else {
            mess = bean.content;
        }
        final String shareTitle = mess + "\n—— 来自掌控糖尿病的糖友分享";
        shareUtil.setTitle(shareTitle);
        // Only picture posts (contentType 1) whose first picture is non-null add an image to the
        // share.
        if (bean.contentType == 1 && bean != null && bean.friendCirclePicModels != null && bean.friendCirclePicModels.size() > 0 && bean.friendCirclePicModels.get(0) != null) {
            shareUtil.setShareImgUrl(bean.friendCirclePicModels.get(0).picUrl);
        }
        // Both the title link and the target link point to the post's detail page.
        shareUtil.setTitleUrl(bean.detailPath);
        shareUtil.setUrl(bean.detailPath);
        shareUtil.addOnShareItemClickListence(new ShareUtil.OnShareItemClickListence() {
            @Override
            public void onItemClick(String name) {
                // The share text is set only when a platform is picked, right before sharing to
                // it.
                shareUtil.setShareText(shareTitle);
                shareUtil.ShareArticle(name);
            }
        });
        shareUtil.addShareSucessListner(new ShareUtil.ShareSucessListener() {
            @Override
            public void shareSucess() {
                // After a reported successful share, the server is asked for a red packet, with
                // the origin reported by ShareUtil.
                shareSucessRedPacket(shareUtil.getOrigin());
            }
        });
        shareUtil.show(mRoot, Gravity.BOTTOM);
    }

    /**
     * The last red packet dialog shown, kept so that a second one is not opened while it is still
     * visible.
     */
    private DialogFragment mDietPacketDialog;

    private void initViewPager(List<BannerBean> banners) {
        // The countdown text is shown only when leaveDay has a value, though its content comes
        // from leaveTitle.
        if (TextUtils.isEmpty(leaveDay)) {
            text.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(leaveDay)) {
            // Splitting leaveTitle on runs of non-digits leaves the digit runs: for 剩余5天 the parts
            // are an empty string and 5; the empty one is skipped, and 5 spans index 2 to 3, which
            // becomes bold and coloured. Each pass starts again from the plain title and replaces
            // the view's text, so the shown text keeps the styling of the last run only.
            String[] split1 = Pattern.compile("\\D+").split(leaveTitle);
            for (String day : split1) {
                if (day == null || "".equals(day)) {
                    continue;
                }
                int matched = leaveTitle.indexOf(day); // 获取剩余天数的起始下标
                int end = day.length() + matched; // 获取剩余天数的结束下标
                SpannableStringBuilder style = new SpannableStringBuilder(leaveTitle);
                style.setSpan(new StyleSpan(Typeface.BOLD), matched, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 控制字体风格
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.banner_text)), matched, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setText(style);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every playing feed video when the fragment leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * 处理其他fragment的返回数据 显示点赞，评论总数等
     */
    @Override
    public void onFragmentResult(Bundle args) {
        super.onFragmentResult(args);
        if (args != null) {
            // Count update: all four values must be non-empty and are parsed with Integer.valueOf,
            // which throws on non-numeric text; only the first row with a matching contentId is
            // changed.
            if (!TextUtils.isEmpty(args.getString("contentId")) && !TextUtils.isEmpty(args.getString("commentNum")) && !TextUtils.isEmpty(args.getString("likesNum")) && !TextUtils.isEmpty(args.getString("isMyLike"))) {
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    RowsBean itemAt = (RowsBean) mAdapter.getItem(i);
                    if (itemAt.contentId.equals(args.getString("contentId"))) {
                        itemAt.commentNum = Integer.valueOf(args.getString("commentNum"));
                        itemAt.likesNum = Integer.valueOf(args.getString("likesNum"));
                        itemAt.isMyLike = Integer.valueOf(args.getString("isMyLike"));
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            } else if (!TextUtils.isEmpty(args.getString("delete"))) {
                // Delete: removes rows whose contentId matches from the adapter's backing list and
                // redraws.
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    RowsBean itemAt = (RowsBean) mAdapter.getItem(i);
                    if (itemAt.contentId.equals(args.getString("contentId"))) {
                        mAdapter.getData().remove(itemAt);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else if (!TextUtils.isEmpty(args.getString("release"))) {
                // Release: after 150 ms the list jumps to the top, then 300 ms later the handler
                // starts an automatic refresh so the new post is fetched.
                ThreadHandler.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListView.setSelection(0);
                        handler.sendEmptyMessageDelayed(1, 300);
                    }
                }, 150);

            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 减去下拉刷新头和轮播图头两个header
        RowsBean itemAt = (RowsBean) mAdapter.getItem(position - 2);
        // Tapping a row opens its detail page with the content and author ids.
        setWebView(itemAt.detailPath, "糖友圈", itemAt.contentId, itemAt.memberId);

    }

    private void setWebView(String urls, String titles, String contentId, String memberId) {
        // Appends the session id and member session id as query parameters, with & if the link
        // already has a query and ? otherwise; a path such as /detail?id=7 becomes
        // /detail?id=7&sessionID=…&sessionMemberID=….
        if (urls.contains("?")) {
            urls += String.format("&sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(TNBApplication.getInstance()), UserMrg.getMemberSessionId(TNBApplication.getInstance()));
        } else {
            urls += String.format("?sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(TNBApplication.getInstance()), UserMrg.getMemberSessionId(TNBApplication.getInstance()));
        }
        WebNewFrag.toFragment(getActivity(), titles, urls, contentId, memberId);
    }

    /**
     * 分享成功后的红包机制，糖友圈分享
     */
    private void shareSucessRedPacket(String origin) {
        showProgressDialog(getString(R.string.msg_loading));
        ObjectLoader<ShareRedPackage> loader = new ObjectLoader<ShareRedPackage>();
        // Tells the server which platform the share went to and that it was a circle share.
        loader.putPostValue("origin", origin);
        loader.putPostValue("type", "friendshare");
        loader.setNeedCache(false);
        loader.loadBodyObject(ShareRedPackage.class, ConfigUrlMrg.SHARE_RED_PACKAGE, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCash, ShareRedPackage result) {
                super.onBodyObjectSuccess(isCash, result);
                cancelProgressDialog();
                if (result != null) {
                    popupDietRedPacket(result.money, result.share_pic, result.share_title, result.share_info, result.share_url, result.getRedMsg, result.notisMsg);
                }
            }

            @Override
            public boolean onFail(int errorCode) {
                cancelProgressDialog();
                return super.onFail(errorCode);
            }

        });

    }

    /**
     * 分享成功后的红包礼包弹层
     */
    private void popupDietRedPacket(String money, String sharePic, String shareTitle, String shareInfo, String shareUrl, String title, String botMsg) {
        // Opens a new dialog only when none has been shown or the last one is no longer visible,
        // so repeated success callbacks do not stack dialogs.
        if (mDietPacketDialog == null || !mDietPacketDialog.isVisible()) {
            CelebrateRedPacketDialog redPacketDialog = new CelebrateRedPacketDialog(3);
            redPacketDialog.setMoney(money);
            redPacketDialog.setSharePic(sharePic);
            redPacketDialog.setShareTitle(shareTitle);
            redPacketDialog.setShareInfo(shareInfo);
            redPacketDialog.setShareWebUrl(shareUrl);
            redPacketDialog.setmTitle(title);
            redPacketDialog.setmBottomMsg(botMsg);
            mDietPacketDialog = redPacketDialog;
            // The dialog is shown through the activity's support fragment manager with an empty
            // tag.
            mDietPacketDialog.show(getActivity().getSupportFragmentManager(), "");
        }

    }

    /**
     * Slides the back-to-top button in and keeps it visible once the animation ends.
     */
    private void playUpAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.ani_diabetes_up);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivBackTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ivBackTop.startAnimation(animation);
    }

    /**
     * Slides the button out and sets it GONE when the animation ends, since a view animation alone
     * does not change visibility.
     */
    private void playDownAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.ani_diabetes_down);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivBackTop.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ivBackTop.startAnimation(animation);
    }

    /**
     * Jumps to the given position, resets scroll tracking to the top and plays the slide-out at
     * once, without waiting for the list to become idle.
     */
    private void setListViewPos(int pos) {
        mListView.setSelection(pos);
        lastVisibleItemPosition = 0;
        playDownAnimation();
    }

}
