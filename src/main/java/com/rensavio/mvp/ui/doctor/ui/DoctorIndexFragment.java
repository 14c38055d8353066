/*
 * Runs the doctor home screen. On launch it reads the "doctor" config value and shows either a
 * maintenance panel, an upgrade panel, or the main content. For the main content it binds the
 * click targets, then after a short delay shows a progress dialog and loads the home-page model.
 * The success callback fills the banner, the WeChat entry, the bottom grid and the unread badge,
 * and stores the Q&A URL and member message that later clicks read. The banner, grid, WeChat and
 * classics entries open web pages through setWebView, which appends the session IDs; the other
 * entries push native fragments.
 */
package com.rensavio.mvp.ui.doctor.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privano.ThreadHandler;
import com.privano.frame.BaseFragmentActivity;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.assess.web.WebNewFrag;
import com.rensavio.doctor.AskQuestionFragment;
import com.rensavio.doctor.model.AskServerInfo;
import com.rensavio.index.IndexBottomView;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.model.doctor.model.NewDoctorHomeModel;
import com.rensavio.mvp.ui.doctor.adapter.DoctorBottomAdapter;
import com.rensavio.mvp.ulit.RxBus;
import com.rensavio.mvp.widget.MyGridView;
import com.rensavio.widget.TitleBarView;
import com.tool.UserMrg;
import com.tool.new_tools.Banner;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class DoctorIndexFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Delay in milliseconds before the loading dialog and first request; 100 is the badge value at
     * which "99+" is shown; 5000 is the banner auto-play interval in milliseconds.
     */
    private static final int THREAD_500 = 500;
    private static final int NUMBER_100 = 100;
    private static final int TIME_5000 = 5000;
    private List<NewDoctorHomeModel.BannerBean> mBannerList;
    private TextView tvmsgcount;
    private Banner banner;
    private ImageView mIvInsulin;
    private View mRlWeiXin;
    /**
     * Stays null until the home model loads, so the free-ask entry does nothing before that.
     */
    private NewDoctorHomeModel.MemMsgBean memMsg;
    /**
     * Q&A page address taken from the response field qusrepository and opened by the classics
     * entry.
     */
    private String mWebUrl;
    private MyGridView mRecyclerView;
    private DoctorBottomAdapter mBottomAdapter;
    /**
     * Target of the WeChat entry; both this and the title stay null when the response has no
     * configRow, and setWebView then ignores the click.
     */
    private String wConfigLink;
    private String wConfigTitle;
    /**
     * Filled only when the WeChat link is non-empty. Each AskServerInfo posted on the
     * "setWeiXinKan" key then opens the ask-question screen.
     */
    private Observable<AskServerInfo> setWeiXinKan;
    private IndexBottomView mBottomView;

    /**
     * Opens this screen with no arguments through FragmentMrg.popSingleFragment, passing the anim
     * flag through.
     */
    public static void toFragment(FragmentActivity act, boolean anim) {
        FragmentMrg.popSingleFragment(act, DoctorIndexFragment.class, null, anim);
    }

    @Override
    public void onLaunch(Bundle savedInstanceState) {
        super.onLaunch(savedInstanceState);
        TitleBarView mTitleBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        mTitleBarView.setTitle("医生");
        mTitleBarView.setLeftDefault(this);

        LinearLayout llSystemMaintenance = (LinearLayout) findViewById(R.id.system_maintenance);
        LinearLayout llSystemUpdate = (LinearLayout) findViewById(R.id.system_update);
        RelativeLayout rlDoctorAskIndex = (RelativeLayout) findViewById(R.id.doctor_ask_index);

        // The value decides the panel: "1" shows maintenance, "2" shows upgrade, and anything else
        // shows the normal content.
        String doctor = ConfigParams.getConfig(getContext(), "doctor");
        //如果是维护状态或升级状态
        if (doctor.equals("1")) { //维护中
            llSystemMaintenance.setVisibility(View.VISIBLE);
        } else if (doctor.equals("2")) {//升级中
            llSystemUpdate.setVisibility(View.VISIBLE);
        } else {
            rlDoctorAskIndex.setVisibility(View.VISIBLE);
            initViews();
            // The dialog and the request run 500 ms later on the UI thread, after the layout is in
            // place.
            ThreadHandler.postUiThread(new Runnable() {

                @Override
                public void run() {
                    showProgressDialog(getString(R.string.msg_loading));
                    initLoad();
                }
            }, THREAD_500);
        }
        // The bottom navigation is bound in every state, and the doctor tab is marked as selected.
        mBottomView = (IndexBottomView) findViewById(R.id.layout_frame_bottom);
        mBottomView.bindFragment(this);
        mBottomView.selectDoc();
    }

    /**
     * 刷新底部导航
     */
    public void updateBottomView() {
        if (mBottomView != null) {
            mBottomView.update();
        }
    }

    /**
     * Shows or hides the unread badge. For example, 0 or a negative value hides it, 7 shows "7",
     * and 100 or 150 shows "99+". The load callback calls it with body.appDot, and the my-doctor
     * click calls it with 0 to clear the badge.
     */
    private void update(int appDot) {
        if (appDot > 0) {
            tvmsgcount.setVisibility(View.VISIBLE);
            if (appDot >= NUMBER_100) {
                tvmsgcount.setText("99+");
            } else {
                tvmsgcount.setText(String.valueOf(appDot));
            }
        } else {
            tvmsgcount.setVisibility(View.GONE);
        }
    }

    /**
     * Builds three parallel arrays (images, titles, links), each indexed the same as the banner
     * list. An empty list gives zero-length arrays.
     */
    private void initBanner(NewDoctorHomeModel body) {
        mBannerList = body.banner;
        String[] images = new String[mBannerList.size()];
        final String[] finalTitles = new String[mBannerList.size()];
        final String[] finalBannerUrl = new String[body.banner.size()];
        for (int i = 0; i < mBannerList.size(); i++) {
            images[i] = mBannerList.get(i).bannerPic;
            finalTitles[i] = mBannerList.get(i).bannerName;
            finalBannerUrl[i] = mBannerList.get(i).bannerUrl;
        }
        banner.setBannerStyle(1);
        banner.isAutoPlay(true);
        banner.setDelayTime(TIME_5000);
        banner.setImages(images);
        banner.setOnBannerClickListener(new Banner.OnBannerClickListener() {
            @Override
            public void OnBannerClick(View view, int position) {
                // The click position is treated as 1-based: position 1 reads index 0 of the title
                // and link arrays.
                setWebView(finalTitles[position - 1], finalBannerUrl[position - 1]);
            }
        });
    }

    /**
     * Looks up the views that initBottom and update write to later. Each main entry routes to
     * onClick.
     */
    private void initViews() {
        banner = (Banner) findViewById(R.id.banner);
        tvmsgcount = (TextView) findViewById(R.id.tv_msg_count);
        mIvInsulin = (ImageView) findViewById(R.id.iv_imageUrl);

        mRlWeiXin = findViewById(R.id.rl_wei_xin);
        mRlWeiXin.setOnClickListener(this);

        findViewById(R.id.free_ask).setOnClickListener(this);
        findViewById(R.id.my_doctor).setOnClickListener(this);
        findViewById(R.id.classics_ask).setOnClickListener(this);
        findViewById(R.id.doctor_room).setOnClickListener(this);
        findViewById(R.id.manage_center).setOnClickListener(this);
    }

    /**
     * Must run after initViews, because it writes to mRlWeiXin and mIvInsulin.
     */
    private void initBottom(NewDoctorHomeModel body) {
        mRecyclerView = (MyGridView) findViewById(R.id.mRecyclerView);
        /**
         * 微信
         */
        NewDoctorHomeModel.ConfigBean config = body.config;
        // The WeChat entry becomes visible only when the response carries a configRow.
        if (config.configRow != null) {
            mRlWeiXin.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(config.configRow.configPic).crossFade().into(mIvInsulin);
            wConfigLink = config.configRow.configLink;
            wConfigTitle = config.configRow.configTitle;
            if (!TextUtils.isEmpty(config.configRow.configLink)) {
                setWeiXinKan = RxBus.get().register("setWeiXinKan", AskServerInfo.class);
                setWeiXinKan.subscribe(new Action1<AskServerInfo>() {
                    @Override
                    public void call(AskServerInfo data) {
                        AskQuestionFragment.toFragment(getActivity(), data);
                    }
                });
            }
        }

        /**
         * 底部gridview
         */
        if (body.config.configColumn == null) return;
        // Copies the config columns into a fresh list for the grid adapter.
        List<NewDoctorHomeModel.ConfigBean.ConfigColumnBean> configColumn = new ArrayList<>();
        for (NewDoctorHomeModel.ConfigBean.ConfigColumnBean data : body.config.configColumn) {
            configColumn.add(data);
        }
        // The adapter is created and the item listener set only on the first call; later calls
        // only issue notifyDataSetChanged on the existing adapter.
        if (mBottomAdapter == null) {
            mBottomAdapter = new DoctorBottomAdapter(getContext(), configColumn);
            mRecyclerView.setAdapter(mBottomAdapter);
            mRecyclerView.setOnItemClickListener(this);
        } else {
            mBottomAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the home model on loader thread POOL_THREAD_2. The success callback stores mWebUrl
     * and memMsg, builds the banner and bottom area, then sets the badge from appDot.
     */
    private void initLoad() {
        ObjectLoader<NewDoctorHomeModel> gsonBaseObjectLoader = new ObjectLoader<>();
        gsonBaseObjectLoader.setThreadId(ObjectLoader.POOL_THREAD_2);
        gsonBaseObjectLoader.loadBodyObject(NewDoctorHomeModel.class, ConfigUrlMrg.DOCTOR_HOME_PAGE, gsonBaseObjectLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean catche, NewDoctorHomeModel body) {
                super.onBodyObjectSuccess(catche, body);
                cancelProgressDialog();
                mWebUrl = body.qusrepository;
                initBanner(body);
                memMsg = body.memMsg;
                initBottom(body);
                update(body.appDot);
            }

            @Override
            public boolean onFail(int retCode) {
                cancelProgressDialog();
                return super.onFail(retCode);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_doctor://我的医生
                // Clears the badge before opening the my-doctor screen.
                update(0);
                FragmentMrg.toFragment(getActivity(), MyDoctorFragment.class, null, false);
                break;
            case R.id.free_ask://我要问医生
                // The pre-filled doctor id and name come from the loaded member message.
                if (memMsg != null) {
                    AskServerInfo ask = new AskServerInfo();
                    ask.setDoctorId(memMsg.doctorId);
                    ask.setDoctorName(memMsg.doctorName);
                    AskQuestionFragment.toFragment(getActivity(), ask);
                }
                break;
            case R.id.classics_ask://经典百问
                setWebView("经典百问", mWebUrl);
                break;
            case R.id.doctor_room://糖尿病管理医生团队
                FragmentMrg.toFragment(getActivity(), DoctorRoomIndexFragment.class, null, false);
                break;
            case R.id.manage_center://管理中心→医院列表
                FragmentMrg.toFragment(getActivity(), HospitalListFragment.class, null, false);
                break;
            case R.id.rl_wei_xin:
                setWebView(wConfigTitle, wConfigLink);
                break;
        }
    }


    /**
     * @param title 标题
     * @param url   链接
     */
    private void setWebView(String title, String url) {
        if (!TextUtils.isEmpty(url)) {
            String data;
            if (url.contains("?")) {
                data = url + String.format("&sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(getContext()), UserMrg.getMemberSessionId(getContext()));
            } else {
                data = url + String.format("?sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(getContext()), UserMrg.getMemberSessionId(getContext()));
            }
            WebNewFrag.toFragment(getActivity(), title, data);
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.doctor_index_fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the dialog in case the home request is still pending when the view goes away.
        cancelProgressDialog();
    }

    /**
     * Asks the host activity to try exiting and returns true instead of popping this screen.
     */
    @Override
    public boolean onBackPress() {
        ((BaseFragmentActivity) getActivity()).tryExit();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid listener is set together with mBottomAdapter, so the adapter exists whenever
        // this runs.
        NewDoctorHomeModel.ConfigBean.ConfigColumnBean data = (NewDoctorHomeModel.ConfigBean.ConfigColumnBean) mBottomAdapter.getItem(position);
        setWebView(data.configTitle, data.configLink);
    }
}
