/*
 * Builds the personal-centre tab: a title bar with settings and message shortcuts, a header with
 * avatar, member name and balance, a swipeable pager of sugar-count cards, and one or two grids of
 * service entries. onLaunch first fills the pager from the cached "sugarCountList", or from three
 * empty placeholder cards, and then asks the presenter for fresh data 500 ms later.
 * showPersonalIndexData writes the new list back to that cache and fills the header and grids.
 * Each onResume separately fetches the "paper_url" entry into code1 and strUrl1, which
 * memberServerTo reads when the test-paper item (code "10") is tapped.
 */
package com.rensavio.mvp.ui.personalcenter;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.frame.BaseFragmentActivity;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.ui.RoundedImageView;
import com.privano.util.CacheUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.rensavio.TNBApplication;
import com.rensavio.assess.web.WebNewFrag;
import com.rensavio.category.knowledge.MyViewPager;
import com.rensavio.index.IndexBottomView;
import com.rensavio.index.member.IndexMemberListFrag;
import com.rensavio.mvp.base.MVPBaseFragment;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.model.personalcenter.PersonalIndexModel;
import com.rensavio.mvp.presenter.personalcenter.PersonalIndexContract;
import com.rensavio.mvp.presenter.personalcenter.PersonalIndexPresenter;
import com.rensavio.mvp.ui.doctor.ui.NewDoctorListFrag;
import com.rensavio.mvp.ui.login.LoginIndexFragment;
import com.rensavio.mvp.ui.personalcenter.adapter.BigSugarAdapter;
import com.rensavio.mvp.ui.personalcenter.adapter.PersonalViewPagerAdapter;
import com.rensavio.mvp.ui.personalcenter.mydevice.MyDeviceIndexFragment;
import com.rensavio.mvp.ui.personalcenter.mydownload.IndexDownLoadLocalFrag;
import com.rensavio.mvp.ui.personalcenter.myfavorite.IndexFavoriteRadioFrag;
import com.rensavio.mvp.ui.personalcenter.mymessage.IndexMessageCentreFrag;
import com.rensavio.mvp.ui.personalcenter.myreport.ui.ReportIndexFragment;
import com.rensavio.mvp.ui.personalcenter.myservice.MyServiceIndexFrag;
import com.rensavio.mvp.ui.personalcenter.mytask.IndexTaskMyCenterFrag;
import com.rensavio.mvp.ui.personalcenter.mywallet.IndexWalletMyFragment;
import com.rensavio.mvp.ui.personalcenter.sharesugar.ShareSugarIndexFragment;
import com.rensavio.mvp.ui.settings.SetFragment;
import com.rensavio.mvp.widget.MyGridView;
import com.rensavio.widget.TitleBarView;
import com.tool.ImageLoaderUtil;
import com.tool.UserMrg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 个人中心
 */

public class PersonalIndexFragment extends MVPBaseFragment<PersonalIndexPresenter> implements PersonalIndexContract.View, View.OnClickListener {

    private TitleBarView mTitleBarView;
    private MyViewPager mViewPage;
    private PersonalViewPagerAdapter mPagerAdapter;
    /**
     * Starts empty; onLaunch replaces it with the cached list or with three placeholder beans.
     */
    private List<PersonalIndexModel.SugarCountListBean> mSugarCountList = new ArrayList<>();
    private RoundedImageView mRoundPhone;
    private TextView mTvName, mTvMember, mTvMoney;
    private MyGridView serverGridView;
    private LinearLayout mLayoutBidSuagr;
    private IndexBottomView mBottomView;
    @Override
    public int getViewLayoutId() {
        return R.layout.personal_center_index_frag;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void onLaunch(Bundle arguments) {
        // The cache key "sugarCountList" is the one showPersonalIndexData writes, so a later
        // launch shows the last received cards before the network answers.
        mSugarCountList = (List<PersonalIndexModel.SugarCountListBean>) CacheUtil.getInstance().getObjectById("sugarCountList");
        // With nothing cached, three empty beans make the pager show three placeholder cards
        // instead of staying blank.
        if (mSugarCountList==null) {
            mSugarCountList = new PersonalIndexFragment().mSugarCountList;
            mSugarCountList.add(new PersonalIndexModel.SugarCountListBean());
            mSugarCountList.add(new PersonalIndexModel.SugarCountListBean());
            mSugarCountList.add(new PersonalIndexModel.SugarCountListBean());
        }

        // The pager is built before super.onLaunch and before any data arrives;
        // showPersonalIndexData rebuilds it later with the fetched list.
        setViewPager(mSugarCountList);
        super.onLaunch(arguments);
        // The presenter request runs on the UI thread after a 500 ms delay, and its answer comes
        // back through showPersonalIndexData or showError.
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                mPresenter.getPersonalIndexData();
            }
        },500);
        serverGridView = (MyGridView) findViewById(R.id.my_server_gridview);
        mBottomView = (IndexBottomView) findViewById(R.id.layout_frame_bottom);
        // Binds the shared bottom navigation bar to this fragment and highlights its "my" entry.
        mBottomView.bindFragment(this);
        mBottomView.selectMy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume keeps code1 and strUrl1 current for the test-paper item,
        // independent of the presenter data.
        loadData();
    }

    /**
     * Filled by loadData from the first element of the response array; memberServerTo opens
     * strUrl1 only while code1 equals "paper_url".
     */
    String code1;
    String strUrl1;
    /**
     * Request body naming the single config entry wanted, "paper_url", sent as the "paramKey" post
     * value.
     */
    String str1 = "[{\"time\":\"\",\"code\":\"paper_url\"}]";
    private void loadData() {

        ObjectLoader<String> objectLoader = new ObjectLoader<>();
        objectLoader.putPostValue("paramKey", str1);
        objectLoader.setThreadId(ObjectLoader.POOL_THREAD_2);

        // The body is parsed as a JSON array and only element 0 is read, and its "code" and "info"
        // strings go to code1 and strUrl1. A malformed body, an empty array or a missing key
        // raises JSONException, which is printed and leaves the previous values in place.
        objectLoader.loadBodyObject(String.class, ConfigUrlMrg.MORE_TEXT_INFO, objectLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isNetRequest, String dataStr) {
                super.onBodyObjectSuccess(isNetRequest, dataStr);
                try {
                    JSONArray jsonArray = new JSONArray(dataStr);
                    JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                    code1 = jsonObject.getString("code");
                    strUrl1  = jsonObject.getString("info");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onBackPress() {
        ((BaseFragmentActivity) getActivity()).tryExit();
        return true;
    }

    @Override
    protected void initView() {
        initTitle();
        mLayoutBidSuagr = (LinearLayout)findViewById(R.id.layout_index_dkt);
        mRoundPhone = (RoundedImageView)findViewById(R.id.iv_round_head);
        // The stored default member's photo is shown right away when present;
        // showPersonalIndexData later replaces it with the fetched picture.
        if (!TextUtils.isEmpty(UserMrg.DEFAULT_MEMBER.photo)) {
            ImageLoaderUtil.getInstance(getContext()).displayImage(UserMrg.DEFAULT_MEMBER.photo,mRoundPhone, ImageLoaderUtil.user_options);
        }
        // Avatar, member row and balance row all route through onClick, which chooses the target
        // by view id.
        mRoundPhone.setOnClickListener(this);
        mTvName =(TextView) findViewById(R.id.tv_name);
        mTvMember =(TextView)findViewById(R.id.tv_member);
        mTvMoney =(TextView)findViewById(R.id.tv_money);
        findViewById(R.id.layout_member).setOnClickListener(this);
        findViewById(R.id.layout_money).setOnClickListener(this);
    }

    private void initTitle() {
        mTitleBarView = (TitleBarView)findViewById(R.id.main_titlebar_view);
        mTitleBarView.setTitle("我的");
        // The left button is disabled just below and stays so until showPersonalIndexData or
        // showError enables it, so it is unusable only while the first request is pending.
        mTitleBarView.setLineHide();
        //设置左按钮不可用
        mTitleBarView.setLeftButtonEnabled(false);
        mTitleBarView.setTitleBarBackgroundColor(getResources().getColor(R.color.theme_color_green));//标题栏色
        mTitleBarView.setTextColor(getResources().getColor(R.color.white)
                ,getResources().getColor(R.color.white)
                ,getResources().getColor(R.color.white));
        mTitleBarView.setLineHide();
        // The right-hand title layout is inflated without a parent and attached with explicit
        // params that centre it vertically against the right edge.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_titlebar_right, null);
        // This fragment sets the unread dot only here, from the count at the moment the title is
        // built.
        initRedView(view.findViewById(R.id.index_red_dot));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mTitleBarView.addView(view, params);

        // throttleFirst passes the first tap and drops any further taps within the next 2 seconds,
        // so a quick double tap opens only one settings page.
        RxView.clicks(view.findViewById(R.id.iv_stting)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                SetFragment fragment = SetFragment.newInstance(true);
                toFragment(fragment, true);
            }
        });
        RxView.clicks(view.findViewById(R.id.iv_email)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // ConfigParams.IS_TEST_DATA decides the target: when it is false the message
                // centre opens, otherwise the login page opens instead.
                if (!ConfigParams.IS_TEST_DATA) {//用户已登录
                    IndexMessageCentreFrag dkt_indexMessageCentreFrag = IndexMessageCentreFrag.newInstance(1);
                    toFragment(dkt_indexMessageCentreFrag, true, true);
                } else {//用户未登录
                    FragmentMrg.toFragment(getActivity(), LoginIndexFragment.class,null,true);
                }
            }
        });
    }

    /**
     * 私信未读标识
     */
    private void initRedView(View view) {
        if(view!=null) {
            // Any count above zero shows the dot, while zero or less hides it; a null view is left
            // alone.
            if (ConfigParams.getMsgSysCount(TNBApplication.getInstance()) > 0) {
                view.setVisibility(View.VISIBLE);
            }else {
                view.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void showError(String errorMessage) {
        //失败设置可以点击
        mTitleBarView.setLeftButtonEnabled(true);
    }

    @Override
    public void onClick(View v) {

        // Each id maps to one target page; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.btn_top_left:
                cancelProgressDialog();
                break;
            case R.id.iv_round_head:
                FragmentMrg.toFragment(getActivity(), BaseFileFragment.class,null,false);
                break;
            case R.id.layout_member:
                IndexMemberListFrag.toFragment(getActivity(),false);
                break;
            case R.id.layout_money:
                IndexWalletMyFragment.toFragment(getActivity(),true);
                break;
        }

    }

    @Override
    public void showPersonalIndexData(PersonalIndexModel model) {
        // The first load is posted 400 ms after launch, so its reply can come after the user has
        // already left this tab and the page is detached.
        if (getActivity() == null) {
            return;
        }
        // Whatever list arrives is cached and read back by onLaunch on the next launch; a null
        // entry falls back to placeholders there, while a cached empty list makes setViewPager
        // skip building the pager.
        CacheUtil.getInstance().putObjectById("sugarCountList",(Serializable)model.getSugarCountList());
        //成功设置可以点击
        mTitleBarView.setLeftButtonEnabled(true);
        // The pager is rebuilt only for a non-empty list, so the cached or placeholder cards stay
        // when the server sends none.
        if (model.getSugarCountList()!=null&&model.getSugarCountList().size() > 0) {
            setViewPager(model.getSugarCountList());
        }
        mTvMoney.setText(model.getMoney());
        ImageLoaderUtil.getInstance(getContext()).displayImage(model.getMemberModel().getPicUrl(), mRoundPhone, ImageLoaderUtil.user_options);
        mTvName.setText(model.getMemberModel().getMemberName());
        mTvMember.setText("当前成员 : "+model.getMemberModel().getRelation());
        // The member service grid is filled from getMemberCenterMap, whose items may be native
        // shortcuts or web pages.
        setMemberServerGrid(model.getMemberCenterMap());

        //判断大客户版
        if (model.getIs_big_over_sugar()==1){
            mLayoutBidSuagr.setVisibility(View.VISIBLE);
            setBigSugarGrid(model.getBigOverSugarUrl());
        }else{
            mLayoutBidSuagr.setVisibility(View.GONE);
        }

    }

    @Override
    public void onFragmentResult(Bundle b) {
        super.onFragmentResult(b);
        // A result coming back from a child page triggers a full reload of the personal data.
        mPresenter.getPersonalIndexData();
    }

    /**
     *动态添加viewpager
     */
    private void setViewPager(final List<PersonalIndexModel.SugarCountListBean> sugarCountList) {
        // Each call creates a new adapter over the given list and the indicator container; an
        // empty or null list leaves the pager untouched.
        mViewPage = (MyViewPager) findViewById(R.id.viewpager);
        if (sugarCountList!=null && sugarCountList.size() > 0) {
            mPagerAdapter = new PersonalViewPagerAdapter(getContext(), (ViewGroup) findViewById(R.id.indicator_layout), sugarCountList,getActivity());
            mViewPage.setAdapter(mPagerAdapter);
            mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int arg0) {
                    // Every dot is reset to the unselected drawable, then the one at position
                    // modulo list size gets the selected drawable; with 3 cards and page 4
                    // selected, dot 1 is highlighted. Missing children are passed over by the null
                    // check.
                    LinearLayout layout = (LinearLayout) findViewById(R.id.indicator_layout);
                    if (layout != null) {
                        for (int i = 0; i < sugarCountList.size(); i++) {
                            try {
                                ImageView iv = (ImageView) layout.getChildAt(i);
                                if (iv != null) {
                                    iv.setImageResource(R.drawable.shape_solid_greens_circle);
                                    if (i == arg0 % sugarCountList.size()) {
                                        iv.setImageResource(R.drawable.shape_solid_green_circle);
                                        continue;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    public void setMemberServerGrid(final List<PersonalIndexModel.BigOverSugarUrlBean> bigSugarGrid){
        //显示控件
        findViewById(R.id.personal_center_index_item_layout).setVisibility(View.VISIBLE);
        if (bigSugarGrid!=null&&bigSugarGrid.size()>0) {
            MyGridView gridView = (MyGridView) findViewById(R.id.my_server_gridview);
            BigSugarAdapter adapter = new BigSugarAdapter(getContext(),bigSugarGrid);
            gridView.setAdapter(adapter);
            //item点击监听
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the same list handed to BigSugarAdapter, so each click
                    // maps to the bean shown in that cell.
                    PersonalIndexModel.BigOverSugarUrlBean bean = bigSugarGrid.get(position);
                    if (bean==null){
                        return;
                    }
                    // For native items big_over_url carries a numeric code handled by
                    // memberServerTo rather than a web address.
                    if (bean.getIs_native()==1){
                        memberServerTo(bean);
                    }else {
                        String url = bean.getBig_over_url();
                        // Session ids are appended with '&' when the URL already has a query and
                        // with '?' otherwise: "page?id=1" becomes
                        // "page?id=1&sessionID=..&sessionMemberID=..", while "page" becomes
                        // "page?sessionID=..&sessionMemberID=..".
                        if (url.contains("?")) {
                            url += String.format("&sessionID=%s&sessionMemberID=%s"
                                    , UserMrg.getSessionId(TNBApplication.getInstance()), UserMrg.getMemberSessionId(TNBApplication.getInstance()));
                        } else {
                            url += String.format("?sessionID=%s&sessionMemberID=%s"
                                    , UserMrg.getSessionId(TNBApplication.getInstance()), UserMrg.getMemberSessionId(TNBApplication.getInstance()));
                        }
                        WebNewFrag.toFragment(getActivity(),bean.getBig_over_title(),url,null,null);
                    }
                }
            });
        }
    }

    /*
    * 大客户版更多服务
    * */
    public void setBigSugarGrid(final List<PersonalIndexModel.BigOverSugarUrlBean> bigSugarGrid){

        // Fills the extra-service grid shown when getIs_big_over_sugar is 1; unlike the member
        // grid, every item here opens as a web page, without the is_native branch. A null or empty
        // list leaves the grid's previous adapter in place.
        if (bigSugarGrid!=null&&bigSugarGrid.size()>0) {
            MyGridView gridView = (MyGridView) findViewById(R.id.my_Gridview);
            BigSugarAdapter adapter = new BigSugarAdapter(getContext(),bigSugarGrid);
            gridView.setAdapter(adapter);
            //item点击监听
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PersonalIndexModel.BigOverSugarUrlBean bean = bigSugarGrid.get(position);
                    // The session ids are appended in the same '?' or '&' way as in
                    // setMemberServerGrid before the page opens under the item's title.
                    String url = bean.getBig_over_url();
                    if (url.contains("?")) {
                        url += String.format("&sessionID=%s&sessionMemberID=%s"
                                , UserMrg.getSessionId(TNBApplication.getInstance()), UserMrg.getMemberSessionId(TNBApplication.getInstance()));
                    } else {
                        url += String.format("?sessionID=%s&sessionMemberID=%s"
                                , UserMrg.getSessionId(TNBApplication.getInstance()), UserMrg.getMemberSessionId(TNBApplication.getInstance()));
                    }
                    WebNewFrag.toFragment(getActivity(),bean.getBig_over_title(),url,null,null);
                }
            });
        }
    }

    /**
     * 个人中心各项跳转
     * @param bigBean
     */
    public void memberServerTo(PersonalIndexModel.BigOverSugarUrlBean bigBean){
        // Dispatches on the code string from a native grid item: "1" to "11" each open one page,
        // and any other string does nothing.
        switch (bigBean.getBig_over_url()){
            case "1":
                //签约医生列表
                NewDoctorListFrag.toFragment(this.getActivity(), true,1);
                break;
            case "2":
                //亲友任务
                Bundle bundle = new Bundle();
                // The task page is opened with isSliding set to true in its arguments.
                bundle.putBoolean("isSliding",true);
                toFragment(IndexTaskMyCenterFrag.class, bundle, false);
                break;
            case "3":
                //我的报告
                FragmentMrg.toFragment(getActivity(), ReportIndexFragment.class,null, false);
                break;
            case "4":
                //我的设备
                FragmentMrg.toFragment(getActivity(), MyDeviceIndexFragment.class,null,true);
                break;

            case "5":
                //我的钱包
                IndexWalletMyFragment.toFragment(getActivity(),true);
                break;
            case "6":
                //我的订单
                String orderUrl = ConfigParams.getConfig(getApplicationContext(), "myorder_url");
                if (orderUrl.contains("?")){
                    orderUrl += String.format("&sessionID=%s&sessionMemberID=%s",UserMrg.getSessionId(getContext()), UserMrg.getMemberSessionId(getContext()));
                    WebNewFrag.toFragment(getActivity(), "订单管理", orderUrl);
                }else {
                    orderUrl += String.format("?sessionID=%s&sessionMemberID=%s",UserMrg.getSessionId(getContext()), UserMrg.getMemberSessionId(getContext()));
                    WebNewFrag.toFragment(getActivity(), "订单管理", orderUrl);
                }
                break;
            case "7":
                //我的收藏
                IndexFavoriteRadioFrag.toFragment(getActivity(),0,false);
                break;
            case "8":
                //离线下载
                toFragment(IndexDownLoadLocalFrag.class,null,false);
                break;
            case "9":
                //晒糖记录
                FragmentMrg.toFragment(getActivity(), ShareSugarIndexFragment.class,null, true);
                break;

            case "10":
                //试纸领取
                if (("paper_url".equals(code1))&&!TextUtils.isEmpty(strUrl1)){
                    String url = strUrl1;
                    if (!TextUtils.isEmpty(url)) {
                        if (url.contains("?")) {
                            url += String.format("&sessionID=%s&sessionMemberID=%s",UserMrg.getSessionId(getContext()), UserMrg.getMemberSessionId(getContext()));
                            WebNewFrag.toFragment(getActivity(), "试纸领取", url);
                        } else {
                            url += String.format("?sessionID=%s&sessionMemberID=%s",UserMrg.getSessionId(getContext()), UserMrg.getMemberSessionId(getContext()));
                            WebNewFrag.toFragment(getActivity(), "试纸领取", url);
                        }
                    }
                }
                break;
            case "11":
                FragmentMrg.toFragment(getActivity(), MyServiceIndexFrag.class,null, false);
                break;
        }

    }
}
