/*
 * Drives the home screen: it sizes its views from the display, fills them from several network
 * requests, and routes taps on banners, grid cells, offer images, hot-list rows and glucose cards
 * to other screens. onLaunch builds the views through init. The delayed block in onResume then
 * creates the BannerHandler and fires the loaders, whose callbacks feed the adapters and count
 * toward stopping the pull-to-refresh spinner. Two background threads post paging messages to
 * BannerHandler, which also applies scroll-driven title-bar fading and card-click navigation on
 * the main thread. The bannerRun counter ties those threads to the fragment's life: onDestroy
 * bumps it and every loop started earlier stops.
 */
package com.rensavio.mvp.ui.index.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.privano.BaseApplication;
import com.privano.ThreadHandler;
import com.privano.frame.BaseFragmentActivity;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.CacheUtil;
import com.privano.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rensavio.SugarMrg;
import com.rensavio.assess.AssessFragment;
import com.rensavio.assess.web.WebNewFrag;
import com.rensavio.category.diet.ui.NewRecordDietIndexFragment;
import com.rensavio.category.drug.ui.DrugHomeFragment;
import com.rensavio.category.knowledge.NewsKnowledgeFragment;
import com.rensavio.category.knowledge.webBook.BookWebActivity;
import com.rensavio.category.sport.ui.SportRecordFragment;
import com.rensavio.dialog.MoneyGetTaskDialog;
import com.rensavio.dialog.PrivacyUpdateDialog;
import com.rensavio.dialog.ShadeActivityDialog;
import com.rensavio.doctor.AskQuestionFragment;
import com.rensavio.doctor.model.AskServerInfo;
import com.rensavio.index.IndexBottomView;
import com.rensavio.index.IndexClockMrg;
import com.rensavio.index.IndexClockWindow;
import com.rensavio.index.member.MemUnReadMsgLoader;
import com.rensavio.index.model.RedModel;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.NetworkCallBack;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.ui.doctor.ui.HospitalDetailFragment;
import com.rensavio.mvp.ui.doctor.ui.NewDoctorIndexFragment;
import com.rensavio.mvp.ui.index.adapter.IndexBannerAdapter;
import com.rensavio.mvp.ui.index.adapter.IndexCardAdapter;
import com.rensavio.mvp.ui.index.adapter.IndexGridAdapter;
import com.rensavio.mvp.ui.index.adapter.IndexMidBannerAdapter;
import com.rensavio.mvp.ui.index.models.IndexMainBannerModel;
import com.rensavio.mvp.ui.index.models.IndexMainGuideModel;
import com.rensavio.mvp.ui.index.models.IndexMainHosListModel;
import com.rensavio.mvp.ui.index.models.IndexMainModel;
import com.rensavio.mvp.ui.login.LoginIndexFragment;
import com.rensavio.mvp.ui.login.register.ComvTimManage;
import com.rensavio.mvp.ui.personalcenter.mymessage.IndexMessageCentreFrag;
import com.rensavio.mvp.ui.settings.VersionInfo;
import com.rensavio.mvp.ulit.ChannelUtil;
import com.rensavio.mvp.ulit.SharedPreferencesUtils;
import com.rensavio.mvp.widget.NaviAutoView;
import com.rensavio.record.RecordSugarInputNewFrag;
import com.rensavio.record.RecordSugarModifyFrag;
import com.rensavio.trj.dietcircles.DiabetesCircleFragment;
import com.rensavio.widget.IndexScrollListen;
import com.rensavio.widget.StackView.StackViewVerticalHorizontal;
import com.rensavio.widget.TurnToFragment;
import com.tool.AppUtil;
import com.tool.ConnectionChangeReceiver;
import com.tool.StatusBarText;
import com.tool.UITool;
import com.tool.UmenPushUtil;
import com.tool.UserMrg;
import com.tool.statusbar.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexMainFrag extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, IndexBannerAdapter.TopBannerOnitemClick, IndexMidBannerAdapter.OnMidBannerOnitemClick, AdapterView.OnItemClickListener, ConnectionChangeReceiver.TitleShow, IndexScrollListen.ScrollListen, ShadeActivityDialog.ShadeClickListener, StackViewVerticalHorizontal.CardOnClick, IndexClockMrg.CallBack, IndexClockWindow.DissmissListen, IndexCardAdapter.OnCardClick {

    /**
     * Last hot-list page requested. loadHotList pre-increments it, so 0 means nothing has been
     * requested and the first request asks for page 1. It goes back to 0 whenever add_item is
     * cleared.
     */
    private int pageNum = 0;
    /**
     * Total hot-list pages reported by the last response. onPullUpToRefresh stops paging once
     * pageNum equals it.
     */
    private int allNum = 0;
    private IndexScrollListen sv_scroll;//home界面的滑动的View
    private RelativeLayout lin_preferential;//优惠的类型bannner
    private IndexBottomView bottomView;//主界面底部导航View
    private TextView title_center;//title上的标题
    /**
     * Set once the top banner's paging thread has been started. Later data loads therefore neither
     * start a second thread nor jump back to the starting page, and onCreate reads it to decide
     * whether to restart paging.
     */
    private boolean isTopOn = false;
    /**
     * Same role as isTopOn, for the middle banner's thread.
     */
    private boolean isMidOn = false;
    //bannerview的自动滚动标志位
    private boolean flag1,//顶部banner是否自动滚动
            flag2;//中间的banner是否自动滚动
    //banner滚动线程的代数，onDestroy时加一，旧线程随之退出
    private volatile int bannerRun;
    private ViewPager topBanner;//topbanner
    private ViewPager vp_middle_pager;//middlebanner
    //两个banner的适配器
    private IndexBannerAdapter topAdapter;
    private IndexMidBannerAdapter midAdapter;
    private LinearLayout add_item;
    private RelativeLayout all_patient;//全网多少个患者
    //网络状态监听的广播
    private ConnectionChangeReceiver myReceiver;
    private GridView gv_zone;
    private IndexGridAdapter zoneAdapter;
    private NaviAutoView nav;//顶部banner的小圆点指示器
    private BannerHandler handler;//消息发送器，用以控制顶部和中间banner的滚动
    private LinearLayout lin_middle;//中间饮食、运动、用药、书籍入口容器
    private ImageView img_one, img_two, img_three, img_four;//优惠区的四张图片
    private LinearLayout lin_add;//最下面hotlist的容器
    private LinearLayout lin_no_network;//无网络
    /**
     * Static so that isClickOn works without an instance. It holds the stack view of whichever
     * instance last ran init, and it is null before any init.
     */
    static StackViewVerticalHorizontal stack_view;
    IndexCardAdapter indexCardAdapter;
    RelativeLayout rel_index_card;
    private ImageView no_top, no_mid;//遮罩层
    /**
     * True until the first delayed onResume block runs. That block is the only resume that reloads
     * banners, hot list and guide banner; later resumes reload only the main data and the badges.
     */
    private boolean isReturn = true;
    List<IndexMainBannerModel.MallListBean> mallListBeen;
    IndexMainModel.LogBean logBean;
    /**
     * Number of counted requests finished since the spinner last stopped; see frelashOk.
     */
    private int isRreflashOk;
    /**
     * Display size in pixels, filled by getHW. init divides these by the 640x1136 design size, so
     * getHW must run before init.
     */
    double heightPixels;
    double widthPixels;
    private RelativeLayout rel_titlebar;
    private View titlebar_line;
    private ImageView titleclick, titleclick2;
    private RelativeLayout statusBarBgRL;
    /**
     * True while the title bar is fully opaque, that is, scrolled at or past the top banner.
     * onResume and onPause use it to pick the status-bar style.
     */
    private boolean isBlack = false;
    /**
     * Status-bar mode returned by StatusBarText.StatusBarLightMode at launch. In
     * setStatusBarInMiddle and setStatusBarInTop, 0 selects a black background tint and any other
     * value a white one.
     */
    private int type;
    /**
     * Becomes 1 when the first-launch mask window was shown, which defers loadRedBag until
     * onShadeClick.
     */
    private int flag = 0;
    String url = "";

    /**
     * Opens the home screen unless it is already the current fragment.
     */
    public static void toFragment(FragmentActivity act) {
        if (!preventOverlap()) {
            FragmentMrg.toFragment(act, IndexMainFrag.class, null, false);
        }
    }

    /**
     * Same guard as above, but pops back to a single existing instance. isPop chooses the overload
     * that passes the push-left animation pair.
     */
    public static void toFragment(FragmentActivity act, boolean isPop) {
        if (!preventOverlap()) {
            if (isPop) {
                FragmentMrg.popSingleFragment(act, IndexMainFrag.class, null, R.anim.push_left_in, R.anim.push_left_out);
            } else {
                FragmentMrg.popSingleFragment(act, IndexMainFrag.class, null, false);
            }
        }
    }

    /**
     * 当前界面已是首页时返回true，防止重复打开
     */
    private static boolean preventOverlap() {
        if (FragmentMrg.getCurrentFragment() instanceof IndexMainFrag) {
            return true;
        }
        return false;
    }

    /**
     * Reports the card stack's click state. It is usable only after init has assigned stack_view,
     * and it reads whichever instance set it last.
     */
    public static boolean isClickOn() {
        return stack_view.isClick();
    }

    @Override
    public void onLaunch() {
        // Runs 400 ms later on the UI thread. Any exception from the status-bar call is swallowed
        // so the screen still opens.
        ThreadHandler.postUiThread(() ->  {
            try {
                StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, rel_titlebar);
            } catch (Exception e) {
                //异常捕捉
            }
        }, 400);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //回到首页时，onDestroy停掉的banner滚动线程过一个周期再启动，banner先停在离开时的那一页
        final int runId = bannerRun;
        final boolean top = isTopOn, mid = isMidOn;
        ThreadHandler.postUiThread(() -> {
            if (runId == bannerRun && top)
                startTopBanner();
            if (runId == bannerRun && mid)
                startMidBanner();
        }, 3000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registers this fragment for clock callbacks and resumes the shared clock every time a
        // view is built. onTick and onCancel do nothing here; only onDiss reacts.
        IndexClockMrg.getInstance().addCallBack(this);
        IndexClockMrg.getInstance().resume();
        return view;
    }

    @Override
    public void onLaunch(Bundle savedInstanceState) {
        super.onLaunch(savedInstanceState);
        // Must come before any setStatusBarInMiddle or setStatusBarInTop call, because both read
        // type.
        type = StatusBarText.StatusBarLightMode(getActivity());
        // Fills widthPixels and heightPixels, which init uses as scale factors.
        getHW();
        UmenPushUtil.onCreateActivity(getActivity(), getActivity().getIntent());//友盟推送处理activity
        UmenPushUtil.initPushInActivity();
        AppUtil.initCheckGrade_new(getActivity());
        //启动是否显示蒙层
        if (Util.checkFirst(getApplicationContext(), "index_new_" + Util.getAppVersionCode(getContext(), getActivity().getPackageName())))
        {
            flag = 1;
            int h = UITool.getDisplayHeight(getActivity());
            int w = UITool.getDisplayWidth(getActivity());
            if (h / w == 1.6666666f) {
                AppUtil.initLuanchWindow(getActivity(), AppUtil.getMaskData(), this);
            } else {
                AppUtil.initLuanchWindow(getActivity(), AppUtil.getMaskData(), this);
            }
        }
        // Without the mask, the red-bag request runs immediately.
        if (flag == 0) {
            Log.e("showActivityDialog", "flag == 0");
            loadRedBag();
        }
        // init depends on getHW having already run.
        init();
        //登陆一下 使用imsdk
        ComvTimManage.comvTlsLoginAndSynMsgCount(getActivity());
    }

    private void getHW() {
        // 屏幕宽度（像素）
        DisplayMetrics metric = new DisplayMetrics();
        // Reads the default display's metrics in pixels.
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(metric);
        widthPixels = metric.widthPixels;
        // 屏幕高度（像素）
        heightPixels = metric.heightPixels;
    }

    private void loadRedBag() {
        // The request is posted to the UI thread and always sends a fixed size of 1280 by 960.
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                ObjectLoader<RedModel> loader = new ObjectLoader();
                DisplayMetrics metric = getResources().getDisplayMetrics();
                loader.putPostValue("height", String.valueOf(1280));
                loader.putPostValue("width", String.valueOf(960));
                loader.loadBodyObject(RedModel.class, ConfigUrlMrg.LOAD_RED, loader.new CallBack() {
                    @Override
                    public void onBodyObjectSuccess(boolean isSuccess, RedModel model) {
                        // A success can have two independent outcomes, and both may happen: a
                        // popup when altModel.isAlter is 1, and a direct jump to a web page when
                        // medicalMap has a turn URL.
                        if (model.getAltModel() != null && model.getAltModel().getIsAlter() == 1) {
                            showActivityDialog(model);
                        }
                        if (model.getMedicalMap() != null && !TextUtils.isEmpty(model.getMedicalMap().getTurnUrl())) {
                            String url = model.getMedicalMap().getTurnUrl();
                            // Appends the session ids as query parameters, joined with "&" when
                            // the URL already has a query and with "?" otherwise. For example,
                            // "p?id=5" becomes "p?id=5&sessionID=...&sessionMemberID=...". Every
                            // web link on this screen uses the same pattern.
                            if (url.contains("?"))
                                url += "&";
                            else
                                url += "?";
                            url += String.format("sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(getActivity()), UserMrg.getMemberSessionId(getActivity()));
                            WebNewFrag.toFragment(getActivity(), model.getMedicalMap().getTurnTitle(), url);
                        }
                    }

                    @Override
                    public boolean onFail(int code) {
                        return super.onFail(code);
                    }
                });
            }
        });
    }

    private void init() {
        //按640x1136的设计尺寸缩放，控制顶部的两个banner
        Double controls = widthPixels / 640;
        Double controls2 = heightPixels / 1136;

        all_patient = (RelativeLayout) findViewById(R.id.all_patient);

        no_top = (ImageView) findViewById(R.id.no_top);
        no_mid = (ImageView) findViewById(R.id.no_mid);
        topBanner = (ViewPager) findViewById(R.id.vp_viewpage);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topBanner.getLayoutParams();
        layoutParams.height = (int) (320 * controls2);
        layoutParams.width = (int) (640 * controls);
        topBanner.setLayoutParams(layoutParams);

        // The top placeholder reuses the banner's layout params, so it covers exactly the same
        // box.
        no_top.setLayoutParams(layoutParams);

        topAdapter = new IndexBannerAdapter();
        topBanner.setAdapter(topAdapter);

        nav = (NaviAutoView) findViewById(R.id.nav);
        topBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Page indices start very high (see setTopBannerDatas), so the dot index is the
                // page modulo the list size.
                nav.setValue(arg0 % topAdapter.getList().size(), 0, topAdapter.getList().size(), (float) ((controls.doubleValue() - 0.4) * 1));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager dragging and 2 is settling, so paging pauses while the user
                // drags. The thread recomputes flag1 from the list size on every cycle, so this
                // pause lasts only until its next tick.
                if (state == 1) {
                    flag1 = false;
                } else if (state == 2) {
                    flag1 = true;
                }
            }
        });


        //主界面饮食、运动、用药、书籍入口
        lin_middle = (LinearLayout) findViewById(R.id.lin_middle);
        lin_middle.findViewById(R.id.tv_rice).setOnClickListener(this);
        lin_middle.findViewById(R.id.tv_sport).setOnClickListener(this);
        lin_middle.findViewById(R.id.tv_medicine).setOnClickListener(this);
        lin_middle.findViewById(R.id.tv_book).setOnClickListener(this);


        //midbanner大小调节
        vp_middle_pager = (ViewPager) findViewById(R.id.vp_middle_pager);
        RelativeLayout.LayoutParams layoutParamsMid = (RelativeLayout.LayoutParams) vp_middle_pager.getLayoutParams();
        // The middle banner spans the full design width and is 120 design pixels tall. At
        // 1080x1920 that is 1080 by 202.
        layoutParamsMid.height = (int) (120 * controls2);
        layoutParamsMid.width = (int) (640 * controls);
        vp_middle_pager.setLayoutParams(layoutParamsMid);

        no_mid.setLayoutParams(layoutParamsMid);

        midAdapter = new IndexMidBannerAdapter();
        vp_middle_pager.setAdapter(midAdapter);


        vp_middle_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Same drag and settle handling as the top banner, applied to flag2.
                if (arg0 == 1) {
                    flag2 = false;
                } else if (arg0 == 2) {
                    flag2 = true;
                }
            }
        });
        initBottom();

        // Grid of zone entries; taps go to onItemClick.
        gv_zone = (GridView) findViewById(R.id.gv_zone);
        zoneAdapter = new IndexGridAdapter(gv_zone);
        gv_zone.setAdapter(zoneAdapter);
        gv_zone.setOnItemClickListener(this);

        sv_scroll = (IndexScrollListen) findViewById(R.id.index_sv_scroll);
        sv_scroll.setFocusable(true);
        sv_scroll.setFocusableInTouchMode(true);
        sv_scroll.requestFocus();
        sv_scroll.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
        sv_scroll.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
        sv_scroll.getLoadingLayoutProxy().setReleaseLabel("释放刷新...");
        // BOTH enables pull-down, which reloads everything, and pull-up, which fetches the next
        // hot-list page.
        sv_scroll.setMode(PullToRefreshBase.Mode.BOTH);
        sv_scroll.setOnRefreshListener(this);
        sv_scroll.setListen(this);

        lin_preferential = (RelativeLayout) findViewById(R.id.lin_preferential);
        img_one = (ImageView) lin_preferential.findViewById(R.id.img_one);
        img_two = (ImageView) lin_preferential.findViewById(R.id.img_two);
        img_three = (ImageView) lin_preferential.findViewById(R.id.img_three);
        img_four = (ImageView) lin_preferential.findViewById(R.id.img_four);

        // The offer tiles use design sizes 280x380, 360x160 and two of 180x220. Each width and
        // height is scaled by its own factor.
        LinearLayout.LayoutParams layoutParamsI = (LinearLayout.LayoutParams) img_one.getLayoutParams();
        layoutParamsI.height = (int) (380 * controls2);
        layoutParamsI.width = (int) (280 * controls);
        img_one.setLayoutParams(layoutParamsI);

        layoutParamsI = (LinearLayout.LayoutParams) img_two.getLayoutParams();
        layoutParamsI.height = (int) (160 * controls2);
        layoutParamsI.width = (int) (360 * controls);
        img_two.setLayoutParams(layoutParamsI);

        layoutParamsI = (LinearLayout.LayoutParams) img_three.getLayoutParams();
        layoutParamsI.height = (int) (220 * controls2);
        layoutParamsI.width = (int) (180 * controls);
        img_three.setLayoutParams(layoutParamsI);

        layoutParamsI = (LinearLayout.LayoutParams) img_four.getLayoutParams();
        layoutParamsI.height = (int) (220 * controls2);
        layoutParamsI.width = (int) (180 * controls);
        img_four.setLayoutParams(layoutParamsI);


        img_one.setOnClickListener(this);
        img_two.setOnClickListener(this);
        img_four.setOnClickListener(this);
        img_three.setOnClickListener(this);
        lin_add = (LinearLayout) findViewById(R.id.lin_add);
        add_item = (LinearLayout) lin_add.findViewById(R.id.add_item);
        lin_no_network = (LinearLayout) findViewById(R.id.lin_no_network);

        // This fragment receives both the stack's cardOnClick and the adapter's onCardClick.
        // Together they drive navigation through messages 7 and 8.
        stack_view = (StackViewVerticalHorizontal) findViewById(R.id.stack_view);
        stack_view.setClick(this);
        indexCardAdapter = new IndexCardAdapter();
        indexCardAdapter.setOnCardClick(this);
        stack_view.setAdapter(indexCardAdapter);
        rel_index_card = (RelativeLayout) findViewById(R.id.rel_index_card);
        RelativeLayout.LayoutParams layoutParamsIC = (RelativeLayout.LayoutParams) rel_index_card.getLayoutParams();
        // The card block starts 20 px above the scaled 300-pixel design line. At height 1920 the
        // top margin is 507 - 20 = 487.
        layoutParamsIC.setMargins(0, (int) (300 * controls2) - 20, 0, 0);
        rel_index_card.setLayoutParams(layoutParamsIC);

        statusBarBgRL = (RelativeLayout) findViewById(R.id.statusBar_bg);
        rel_titlebar = (RelativeLayout) findViewById(R.id.rel_titlebar);
        titleclick = (ImageView) findViewById(R.id.titleclick);
        titleclick2 = (ImageView) findViewById(R.id.titleclick2);
        title_center = (TextView) findViewById(R.id.title_center);
        titlebar_line = findViewById(R.id.titlebar_line);


        titleclick.setOnClickListener(this);
        titleclick2.setOnClickListener(this);
    }

    /**
     * Preference key whose default is true, meaning the updated agreement has not yet been
     * acknowledged.
     */
    private static final String CHECK_AGREEMENT_NEW = "CHECK_AGREEMENT_NEW";

    public void checkNewAgreement() {
        // Runs on every resume until the user confirms reading. Each call asks the update
        // endpoint, without cache and with the install channel, and shows the dialog when
        // agreement is "1".
        boolean isNew = (boolean) SharedPreferencesUtils.getParam(getActivity(), CHECK_AGREEMENT_NEW, true);
        if (!isNew) {
            //已阅读过新协议，不再弹窗
            return;
        }
        ObjectLoader<VersionInfo> loader = new ObjectLoader<>();
        loader.setNeedCache(false);
        loader.putPostValue("loadFrom", ChannelUtil.getChannel(getContext()));
        loader.loadBodyObject(VersionInfo.class, ConfigUrlMrg.MORE_UPDATE_APP, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isSuccess, VersionInfo versionInfo) {
                super.onBodyObjectSuccess(isSuccess, versionInfo);
                if (!TextUtils.isEmpty(versionInfo.agreement) && "1".equals(versionInfo.agreement)) {
                    //更新了协议
                    showPrivacyUpdateDialog();
                }
            }
        });
    }

    private void showPrivacyUpdateDialog() {
        PrivacyUpdateDialog dialog = PrivacyUpdateDialog.newInstance();
        dialog.show(getActivity().getSupportFragmentManager(), "privacyUpdateDialog");
        dialog.setOnClickListener(new PrivacyUpdateDialog.OnClickListener() {
            @Override
            public void onIRead(Dialog dialog) {
                //下次不弹窗
                SharedPreferencesUtils.setParam(getActivity(), CHECK_AGREEMENT_NEW, false);
            }

            @Override
            public void onIExit(Dialog dialog) {
                // Choosing exit in the dialog closes the whole activity.
                getActivity().finish();
            }
        });
    }

    /**
     * 主界面数据获取
     */
    private void loadDatasMain() {
        ObjectLoader<IndexMainModel> loader = new ObjectLoader();
        loader.loadBodyObject(IndexMainModel.class, ConfigUrlMrg.LOAD_MAIN, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isSuccess, IndexMainModel model) {
                super.onBodyObjectSuccess(isSuccess, model);
                //取范围值
                SugarMrg.sugarMapBean = model.getSugarMap();
                // The cards come from the log list. The loop centres the stack on the entry
                // flagged isCenter == 1; if several are flagged, the last one wins.
                indexCardAdapter.setList(model.getLog());
                indexCardAdapter.notifyDataSetChanged();
                for (int i = 0; i < model.getLog().size(); i++) {
                    if (model.getLog().get(i).getIsCenter() == 1) {
                        stack_view.showOnly(i, false);
                        stack_view.setSelection(i);
                    }
                }
                // The high and low thresholds are persisted through ConfigParams for later use.
                ConfigParams.setSugarHightValue(getApplicationContext(), model.getHighValue());
                ConfigParams.setSugarLowValue(getApplicationContext(), model.getDownValue());
                // Counts toward stopping the spinner.
                frelashOk();
            }

            @Override
            public boolean onFail(int code) {
                // A failure still counts toward stopping the spinner, after makeFalseData runs.
                makeFalseData();
                frelashOk();
                return super.onFail(code);
            }
        });
    }

    /**
     * 测试数据
     */
    private void makeFalseData() {
        List<IndexMainModel.LogBean> logBeanList = new ArrayList<>();
        IndexMainModel.LogBean logBean = new IndexMainModel.LogBean();
        logBean.setLeftTitle("凌晨");
        logBean.setRightTitle("早餐前");
        IndexMainModel.LogBean logBean1 = new IndexMainModel.LogBean();
        logBean1.setLeftTitle("早餐后");
        logBean1.setRightTitle("午餐前");
        IndexMainModel.LogBean logBean2 = new IndexMainModel.LogBean();
        logBean2.setLeftTitle("午餐后");
        logBean2.setRightTitle("晚餐前");
        IndexMainModel.LogBean logBean3 = new IndexMainModel.LogBean();
        logBean3.setLeftTitle("晚餐后");
        logBean3.setRightTitle("睡前");

        Date curDate = Calendar.getInstance().getTime();
        Date curDate2 = new Date(curDate.toString());
        SimpleDateFormat formatter = new SimpleDateFormat("HH");
        int timeNow = Integer.parseInt(formatter.format(curDate2));
        logBeanList.add(logBean);
        logBeanList.add(logBean1);
        logBeanList.add(logBean2);
        logBeanList.add(logBean3);
        // Flags the entry for the current hour: before 8 the first, from 8 to 11 the second, from
        // 12 to 17 the third, and 18 or later the fourth. At 14:00 the third one is flagged.
        if (timeNow < 8) {
            logBean.setIsCenter(1);
        } else if (timeNow >= 8 && timeNow < 12) {
            logBean1.setIsCenter(1);
        } else if (timeNow >= 12 && timeNow < 18) {
            logBean2.setIsCenter(1);
        } else if (timeNow >= 18) {
            logBean3.setIsCenter(1);
        }
    }

    /**
     * 加载顶部banner、专区和优惠图片的数据
     */
    private void loadBanner() {
        ObjectLoader<IndexMainBannerModel> loader = new ObjectLoader();
        loader.loadBodyObject(IndexMainBannerModel.class, ConfigUrlMrg.LOAD_MAIN_BANNER, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isSuccess, IndexMainBannerModel model) {
                super.onBodyObjectSuccess(isSuccess, model);
                // A mallCfg of "1" shows the offer area; any other value hides it.
                if (model.getMallCfg().equals("1")) {
                    lin_preferential.setVisibility(View.VISIBLE);
                } else {
                    lin_preferential.setVisibility(View.GONE);
                }
                setTopBannerDatas(model);
                frelashOk();
            }

            @Override
            public boolean onFail(int code) {
                frelashOk();
                return super.onFail(code);
            }
        });
    }

    private void loadMidBanner() {
        ObjectLoader<IndexMainGuideModel> loader = new ObjectLoader();
        // The guide list arrives as an array, so onBodyArraySuccess is the callback used here.
        loader.loadBodyArray(IndexMainGuideModel.class, ConfigUrlMrg.LOAD_GUIDE, loader.new CallBack() {
            @Override
            public void onBodyArraySuccess(boolean isSuccess, ArrayList<IndexMainGuideModel> array) {
                super.onBodyArraySuccess(isSuccess, array);
                setMidBannerDatas(array);
                frelashOk();
            }

            @Override
            public boolean onFail(int code) {
                frelashOk();
                return super.onFail(code);
            }
        });
    }

    /**
     * 加载最下面的hotlist图书相关的
     */
    private void loadHotList() {
        ObjectLoader<IndexMainHosListModel> loader = new ObjectLoader();
        // For example, after two pages pageNum is 2, so the next call requests page 3 with 5 rows.
        loader.putPostValue("page", ++pageNum + "");
        loader.putPostValue("rows", "5");
        loader.loadBodyObject(IndexMainHosListModel.class, ConfigUrlMrg.LOAD_INDEX_HOTLIST, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isSuccess, IndexMainHosListModel model) {
                super.onBodyObjectSuccess(isSuccess, model);
                addHotListItem(model);
                frelashOk();
                // The page total is stored after the rows have been added.
                allNum = model.getPager().getTotalPages();
            }

            @Override
            public boolean onFail(int code) {
                frelashOk();
                return super.onFail(code);
            }
        });
    }

    /**
     * 红点
     */
    private void loadRedCircle() {
        ObjectLoader<String> loader = new ObjectLoader();
        loader.loadBodyObject(String.class, ConfigUrlMrg.GET_MSG_NUM, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isSuccess, String data) {
                super.onBodyObjectSuccess(isSuccess, data);
                //刷新个人红点
                try {
                    JSONObject res = new JSONObject(data);
                    // msgSysCount arrives as a string. The badge v_red is shown only for a
                    // positive count, and a JSON error leaves the badge as it was.
                    int msgSys = Integer.parseInt(res.getString("msgSysCount"));
                    View view = findViewById(R.id.v_red);
                    view.setVisibility(msgSys > 0 ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                }
            }
        });
    }

    private void addHotListItem(IndexMainHosListModel model) {
        // Inflation and image loading use the application context.
        final Context context = BaseApplication.getInstance();
        for (int i = 0; i < model.getRows().size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.index_add_item, null);
            ImageView img_icon = (ImageView) view.findViewById(R.id.img_icon);
            // NONE means these images are not written to Glide's disk cache.
            Glide.with(context).load(model.getRows().get(i).getPhoto_url()).diskCacheStrategy(DiskCacheStrategy.NONE).into(img_icon);
            TextView tv_book_title = (TextView) view.findViewById(R.id.tv_book_title);
            TextView tv_book_content = (TextView) view.findViewById(R.id.tv_book_content);
            tv_book_title.setText(model.getRows().get(i).getHot_spot_title().toString().trim());
            tv_book_content.setText(model.getRows().get(i).getAbstract_info().toString().trim());
            // The row's bean is kept in the tag and read back by the click handler.
            view.setTag(model.getRows().get(i));
            view.setOnClickListener(view1 -> {
                String url = ((IndexMainHosListModel.RowsBean) view.getTag()).getUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("?"))
                        url += String.format("&sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(getContext()), UserMrg.getMemberSessionId(getContext()));
                    else
                        url += String.format("?sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(getContext()), UserMrg.getMemberSessionId(getContext()));
                    BookWebActivity.toWebActivity(getActivity(), ((IndexMainHosListModel.RowsBean) view.getTag()).getHotType(), null,
                            ((IndexMainHosListModel.RowsBean) view.getTag()).getHot_spot_title(),
                            url, ((IndexMainHosListModel.RowsBean) view.getTag()).getHot_spot_id());
                }
            });
            // Rows are appended after existing ones, so successive pages accumulate until add_item
            // is cleared.
            add_item.addView(view);
        }
    }

    /**
     * Every counted request ends here, on success or failure. The spinner stops on the third
     * arrival and the count restarts. A pull-down fires four counted requests (banner, main data,
     * hot list, guide), so the fourth leaves the count at 1 and the next round finishes one
     * arrival sooner.
     */
    private void frelashOk() {
        isRreflashOk++;
        if (isRreflashOk >= 3) {
            sv_scroll.onRefreshComplete();
            isRreflashOk = 0;
        }
    }

    private void setMidBannerDatas(ArrayList<IndexMainGuideModel> array) {
        // The placeholder shows when the list is null or empty. In that case the adapter keeps its
        // previous data.
        no_mid.setVisibility(array != null && array.size() > 0 ? View.GONE : View.VISIBLE);
        if (array != null && array.size() > 0) {
            midAdapter.setList(array);
            midAdapter.setOnitemClick(this);
            // An offscreen limit equal to the list size keeps every page alive.
            vp_middle_pager.setOffscreenPageLimit(midAdapter.getList().size());
        }
        // The thread starts on the first delivery even if the list is empty; the thread itself
        // pages only when there are at least two items.
        if (!isMidOn) {
            isMidOn = true;
            startMidBanner();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void setTopBannerDatas(IndexMainBannerModel model) {
        Context context = BaseApplication.getInstance();
        // The placeholder is shown when there are no banners.
        no_top.setVisibility(model.getTopBannerList().size() > 0 ? View.GONE : View.VISIBLE);
        if (model.getTopBannerList() != null && model.getTopBannerList().size() > 0) {
            topAdapter.setList(model.getTopBannerList());
            topBanner.setOffscreenPageLimit(topAdapter.getList().size());
            if (!isTopOn)
                topBanner.setCurrentItem(topAdapter.getList().size() * 10000);
            topAdapter.setOnitemClick(this);
        }
        // Dots are hidden with fewer than two banners, the same rule the paging thread uses.
        if (model.getTopBannerList().size() < 2) {
            nav.setVisibility(View.GONE);
        } else {
            nav.setVisibility(View.VISIBLE);
        }
        if (model.getAreaList() != null && model.getAreaList().size() > 0) {
            zoneAdapter.setList(model.getAreaList());
            all_patient.setFocusable(true);
            all_patient.setFocusableInTouchMode(true);
            all_patient.requestFocus();
        }

        // Kept for preferentialClick, which looks up tapped tiles in this list.
        mallListBeen = model.getMallList();

        try {
            List<IndexMainBannerModel.MallListBean> list = model.getMallList();
            for (IndexMainBannerModel.MallListBean bean : list) {
                // typeDetail values 1 to 4 map to the four offer images in order, and other values
                // are ignored. Any exception ends the loop silently and leaves the remaining
                // images unloaded.
                switch (Integer.parseInt(bean.getTypeDetail())) {
                    case 1:
                        Glide.with(context).load(bean.getPicUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).into(img_one);
                        break;
                    case 2:
                        Glide.with(context).load(bean.getPicUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).into(img_two);
                        break;
                    case 3:
                        Glide.with(context).load(bean.getPicUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).into(img_three);
                        break;
                    case 4:
                        Glide.with(context).load(bean.getPicUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).into(img_four);
                        break;
                }
            }
        } catch (Exception e) {
        }


        if (!isTopOn) {
            isTopOn = true;
            startTopBanner();
        }
    }

    /**
     * Every 5 s, while its captured generation still equals bannerRun, this thread asks
     * BannerHandler to advance the middle banner if it has two or more items. The generation is
     * checked after each sleep, so the thread ends within one interval after onDestroy.
     */
    private void startMidBanner() {
        final int runId = bannerRun;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (runId == bannerRun) {
                    if (midAdapter.getList() == null || midAdapter.getList().size() < 2) {
                        flag2 = false;
                    } else {
                        flag2 = true;
                    }
                    if (flag2) {
                        Message msg = new Message();
                        msg.what = 2;
                        // Delivered through handler, which the delayed onResume block creates.
                        handler.sendMessage(msg);
                    }
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }).start();
    }

    /**
     * Same loop as the middle banner, with a 3 s interval and message 1. A null list is skipped
     * without touching flag1.
     */
    private void startTopBanner() {
        final int runId = bannerRun;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (runId == bannerRun) {
                    if (topAdapter.getList() != null) {
                        if (topAdapter.getList().size() < 2) {
                            flag1 = false;
                        } else {
                            flag1 = true;
                        }
                        if (flag1) {
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }).start();
    }

    /**
     * 初始化底部导航
     **/
    private void initBottom() {
        // Binds the bottom navigation to this fragment and marks the home tab as selected.
        bottomView = (IndexBottomView) findViewById(R.id.layout_frame_bottom);
        bottomView.bindFragment(this);
        bottomView.selectIndex();
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        // Listens for connectivity-change broadcasts. The receiver reports back through titleShow.
        IntentFilter filter = new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE");
        myReceiver = new ConnectionChangeReceiver();
        myReceiver.setT(this);
        getActivity().registerReceiver(myReceiver, filter);
    }

    /**
     * 注销广播
     */
    private void unregisterReceiver() {
        // Exceptions are swallowed, for example when the receiver is not registered.
        try {
            getActivity().unregisterReceiver(myReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The agreement check runs on every resume.
        checkNewAgreement();
        // Everything below runs 400 ms after resume on the UI thread, inside one try block. An
        // exception skips the remaining steps silently.
        ThreadHandler.postUiThread(() ->  {
            try {
                View view2 = findViewById(R.id.v_red2);
                // The v_red2 dot mirrors whether the shared clock is running.
                view2.setVisibility(IndexClockMrg.getInstance().isRuning() ? View.VISIBLE : View.GONE);
                if (isBlack) {
                    setStatusBarInMiddle(type, 255);
                } else {
                    setStatusBarInTop(type);
                }
                // Created here on the UI thread, so the handler uses the main looper and messages
                // from the banner threads run on the UI thread. It must exist before any thread or
                // click sends a message.
                if (handler == null)
                    handler = new BannerHandler();

                if (AppUtil.isShowMarketReview) {
                    AppUtil.displayMarketReview(getActivity(), System.currentTimeMillis());//显示应用商店的评分
                }
                loadDatasMain();
                // Only the first resume reloads banners, hot list and guide banner, after clearing
                // rows and resetting pageNum.
                if (isReturn) {
                    isReturn = false;
                    pageNum = 0;
                    if (add_item != null)
                        add_item.removeAllViews();
                    loadBanner();
                    loadHotList();
                    loadMidBanner();

                }
                loadRedCircle();
                // Registered on every resume and paired with unregisterReceiver in onPause.
                registerReceiver();
                requestMemUnReadMsgLoader();
            } catch (Exception e) {
                //异常捕捉
            }

        }, 400);

    }

    /**
     * 展示活动奖励弹窗
     */
    private void showActivityDialog(RedModel model) {
        // Fills the popup with altModel's picture, H5 link and title.
        MoneyGetTaskDialog dialog = new MoneyGetTaskDialog();
        dialog.setImageUrl(model.getAltModel().getSplashPicUrl());
        dialog.setH5Url(model.getAltModel().getTurnUrl());
        dialog.setTitle(model.getAltModel().getTitle());
        dialog.show(getFragmentManager(), "MoneyGetTaskDialog");
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver();
        // Leaves the status bar in its top style for whichever screen comes next. onResume
        // restores the opaque style while isBlack is set.
        if (isBlack) {
            setStatusBarInTop(type);
        }
    }

    public void requestMemUnReadMsgLoader() {
        MemUnReadMsgLoader m = new MemUnReadMsgLoader(new NetworkCallBack() {
            @Override
            public void callBack(int belong, int cmdId, Object result) {
                // Resets the stored system-message count to 0 when the result is not an Integer
                // and cmdId is non-zero. AssessFragment's bottom view is then refreshed if that
                // fragment is alive.
                if ((result == null || !(result instanceof Integer)) && cmdId != 0) {
                    ConfigParams.setMsgSysCount(getApplicationContext(), 0);
                }
                AssessFragment fragment = FragmentMrg.getSingleFragment(AssessFragment.class);
                if (fragment != null) {
                    fragment.updateBottomView();
                }
                NewDoctorIndexFragment newDoctorIndexFragment = FragmentMrg.getSingleFragment(NewDoctorIndexFragment.class);
                DiabetesCircleFragment circleFragment = FragmentMrg.getSingleFragment(DiabetesCircleFragment.class);
            }
        }, getApplicationContext());

        m.setWhat(2);
        // The request's dateTime comes from the cache entry "startTime".
        String dateTime = (String) CacheUtil.getInstance().getObjectById("startTime");
        m.putPostValue("dateTime", dateTime);
        m.starLoader();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_one:
                preferentialClick(1);
                break;
            case R.id.img_two:
                preferentialClick(2);
                break;
            case R.id.img_three:
                preferentialClick(3);
                break;
            case R.id.img_four:
                preferentialClick(4);
                break;
            //消息中心
            case R.id.titleclick:
                // When IS_TEST_DATA is set, this opens login with the noLogin flag instead of the
                // message centre.
                if (!ConfigParams.IS_TEST_DATA) {
                    toFragment(IndexMessageCentreFrag.newInstance(2), true, true);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("noLogin", 1);
                    FragmentMrg.toFragment(getActivity(), LoginIndexFragment.class, bundle, true);
                }


                break;
            case R.id.titleclick2:
                // Visitors go to login. Other users get the clock restarted if it is stopped and
                // the clock window shown; closing the window calls onDiss.
                if (!UserMrg.IS_VISITOR) {
                    if (!IndexClockMrg.getInstance().isRuning()) {
                        IndexClockMrg.getInstance().reStart();
                    }
                    IndexClockWindow window = new IndexClockWindow();
                    window.setDissmissListen(this);
                    window.showAtLocation(mRoot, Gravity.CENTER, 0, 0);
                } else {
                    FragmentMrg.toFragment(getActivity(), LoginIndexFragment.class, null, false);
                }

                break;
            case R.id.tv_rice:
                toFragment(NewRecordDietIndexFragment.class, null, false);
                break;
            case R.id.tv_sport:
                toFragment(SportRecordFragment.class, null, false);
                break;
            case R.id.tv_medicine:
                toFragment(DrugHomeFragment.class, null, false);
                break;
            case R.id.tv_book:
                toFragment(NewsKnowledgeFragment.class, null, false);
                break;
        }
    }

    /**
     * Finds the offers whose typeDetail matches the tapped tile number (1 to 4) in the list from
     * the last banner load, and every match opens. A turnType of "0" opens a web page, "19" a
     * hospital detail for refId, and any other value goes through TurnToFragment.
     */
    private void preferentialClick(int i) {
        for (IndexMainBannerModel.MallListBean bean : mallListBeen) {
            if (Integer.parseInt(bean.getTypeDetail()) == i) {
                if ("0".equals(bean.getTurnType())) {
                    String url = bean.getTurnUrl();
                    if (!TextUtils.isEmpty(url)) {
                        if (url.contains("?"))
                            url += String.format("&sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(getContext()), UserMrg.getMemberSessionId(getContext()));
                        else
                            url += String.format("?sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(getContext()), UserMrg.getMemberSessionId(getContext()));
                        WebNewFrag.toFragment(getActivity(), bean.getTitle(), url);
                    }
                } else if ("19".equals(bean.getTurnType())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("hospitalId", bean.getRefId());
                    FragmentMrg.toFragment(getActivity(), HospitalDetailFragment.class, bundle, false);
                } else {
                    TurnToFragment.turnTo(bean.getTurnType(), this);
                }

            }
        }
    }

    /**
     * Full reload: clears the hot rows and resets the page, then fires four counted loaders plus
     * the badge request.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        sv_scroll.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
        sv_scroll.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
        sv_scroll.getLoadingLayoutProxy().setReleaseLabel("释放刷新...");
        add_item.removeAllViews();
        pageNum = 0;
        loadBanner();
        loadDatasMain();
        loadHotList();
        loadRedCircle();
        loadMidBanner();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        // When pageNum equals allNum the labels say everything is loaded. With totalPages 3, a
        // pull-up after the third page shows this notice. The spinner stops immediately either
        // way, and the hot-list response still counts in frelashOk.
        if (pageNum == allNum) {
            sv_scroll.getLoadingLayoutProxy().setPullLabel("全部加载完毕");
            sv_scroll.getLoadingLayoutProxy().setRefreshingLabel("全部加载完毕");
            sv_scroll.getLoadingLayoutProxy().setReleaseLabel("全部加载完毕");
        } else {
            sv_scroll.getLoadingLayoutProxy().setPullLabel("上拉刷新...");
            sv_scroll.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
            sv_scroll.getLoadingLayoutProxy().setReleaseLabel("释放刷新...");
            loadHotList();
        }
        sv_scroll.onRefreshComplete();
    }

    @Override
    public void onTopItemClick(IndexMainBannerModel.TopBannerListBean bean) {
        // Visitors go to login with noLogin set to 1 before any destination is opened. The grid's
        // onItemClick does the same.
        if (UserMrg.IS_VISITOR) {
            Bundle bundle = new Bundle();
            bundle.putInt("noLogin", 1);
            FragmentMrg.toFragment(getActivity(), LoginIndexFragment.class, bundle, true);
        } else {
            if ("0".equals(bean.getTurnType())) {
                String url = bean.getTurnUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("?"))
                        url += String.format("&sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(getContext()), UserMrg.getMemberSessionId(getContext()));
                    else
                        url += String.format("?sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(getContext()), UserMrg.getMemberSessionId(getContext()));
                    WebNewFrag.toFragment(getActivity(), bean.getTitle(), url);
                }
            } else if ("19".equals(bean.getTurnType())) {
                Bundle bundle = new Bundle();
                bundle.putString("hospitalId", bean.getRefId());
                FragmentMrg.toFragment(getActivity(), HospitalDetailFragment.class, bundle, false);
            } else {
                TurnToFragment.turnTo(bean.getTurnType(), this);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped entry is read before the visitor check. Its turnType picks web, hospital, or
        // TurnToFragment as for the offers.
        IndexMainBannerModel.AreaListBean areaListBean = zoneAdapter.getList().get(position);
        if (UserMrg.IS_VISITOR) {
            Bundle bundle = new Bundle();
            bundle.putInt("noLogin", 1);
            FragmentMrg.toFragment(getActivity(), LoginIndexFragment.class, bundle, true);
        } else {
            String url = areaListBean.getTurnUrl();
            if ("0".equals(areaListBean.getTurnType())) {
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("?"))
                        url += String.format("&sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(getContext()), UserMrg.getMemberSessionId(getContext()));
                    else
                        url += String.format("?sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(getContext()), UserMrg.getMemberSessionId(getContext()));
                    WebNewFrag.toFragment(getActivity(), areaListBean.getTitle(), url);
                }
            } else if ("19".equals(areaListBean.getTurnType())) {
                Bundle bundle = new Bundle();
                bundle.putString("hospitalId", areaListBean.getRefId());
                FragmentMrg.toFragment(getActivity(), HospitalDetailFragment.class, bundle, false);
            } else {
                TurnToFragment.turnTo(areaListBean.getTurnType(), this);
            }

        }
    }

    @Override
    public void titleShow(boolean isShow) {
        // A true value hides the no-network bar, and false shows it.
        if (isShow) {

            lin_no_network.setVisibility(View.GONE);
        } else {

            lin_no_network.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Which half of the tapped card was chosen; toRecordSugarInput reads it.
     */
    boolean isLeft = false;

    @Override
    public void onCardClick(IndexMainModel.LogBean str, boolean isLeft) {
        // Stores the card and side, then sends message 7. Navigation waits until cardOnClick has
        // also reported.
        this.isLeft = isLeft;
        com.privano.util.Log.e("str");
        logBean = str;
        cardOne = true;
        Message msg = new Message();
        msg.what = 7;
        handler.sendMessage(msg);
    }

    @Override
    public void onCardTitleClick() {
        SugarMrg.goToSugarWeb(getActivity());
    }

    @Override
    public void onScroll(int y) {
        // Three cases by scroll offset y against the top banner's height. At or past it, message 3
        // makes the title bar opaque. Inside it, message 4 fades the bar. A negative y, as in
        // overscroll, sends message 5 to make it transparent. Exceptions are swallowed, for
        // example before the handler exists.
        try {
            if (y >= topBanner.getHeight()) {
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = y;
                handler.sendMessage(msg);
            } else if (y >= 0 && y < topBanner.getHeight()) {
                Message msg = new Message();
                msg.what = 4;
                msg.arg1 = y;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 5;
                msg.arg1 = y;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            //异常捕捉
        }
    }

    @Override
    public void onShadeClick() {
        // After the mask is closed, the red-bag request deferred at launch runs.
        loadRedBag();
    }

    @Override
    public void onMidItemClick(IndexMainGuideModel model) {
        // turnType "20" exists only here: it opens the question screen for the doctor in refId,
        // and returns without action when refId is empty. This handler has no visitor check.
        if ("0".equals(model.getTurnType())) {
            String url = model.getTurnUrl();
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("?"))
                    url += String.format("&sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(getContext()), UserMrg.getMemberSessionId(getContext()));
                else
                    url += String.format("?sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(getContext()), UserMrg.getMemberSessionId(getContext()));
                WebNewFrag.toFragment(getActivity(), model.getTitle(), url);
            }
        } else if ("19".equals(model.getTurnType())) {
            Bundle bundle = new Bundle();
            bundle.putString("hospitalId", model.getRefId());
            FragmentMrg.toFragment(getActivity(), HospitalDetailFragment.class, bundle, false);
        } else if ("20".equals(model.getTurnType())) {

            AskServerInfo b = new AskServerInfo();
            if (TextUtils.isEmpty(model.getRefId())) return;
            b.setDoctorId(model.getRefId());
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", b);
            FragmentMrg.toFragment(getActivity(), AskQuestionFragment.class, bundle, true);
        } else {
            TurnToFragment.turnTo(model.getTurnType(), this);
        }
    }

    /**
     * cardOne is set by onCardClick and cardTwo by cardOnClick. Both must be true before the entry
     * screen opens.
     */
    boolean cardOne = false;
    boolean cardTwo = false;

    @Override
    public void cardOnClick(boolean isCanClick) {
        // cardTwo takes the stack view's verdict on whether the tap may proceed.
        cardTwo = isCanClick;
        Message msg = new Message();
        msg.what = 8;
        handler.sendMessage(msg);
    }

    /**
     * Static flag that is set back to true whenever message 7 or 8 is handled.
     */
    public static boolean canClick = true;

    /**
     * Runs on the main looper. Messages 1 and 2 page the banners, 3 to 5 restyle the title bar,
     * and 7 and 8 handle card navigation.
     */
    public class BannerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int cur = 0;
            switch (msg.what) {
                case 1:
                    try {
                        cur = topBanner.getCurrentItem();
                        // Advances by one page and wraps to 0 at the adapter's last page.
                        if (cur < topAdapter.getCount() - 1) {
                            cur++;
                        } else {
                            cur = 0;
                        }
                        topBanner.setCurrentItem(cur);
                    } catch (Throwable e) {
                    }
                    break;
                case 2:
                    try {
                        cur = vp_middle_pager.getCurrentItem();
                        // The middle banner only increments here, with no wrap.
                        cur++;
                        vp_middle_pager.setCurrentItem(cur);
                    } catch (Throwable e) {
                    }
                    break;
                case 3:
                    // Case 3 paints a fully opaque white title bar with dark icons, text and
                    // divider. setStatusBarInMiddle then recolours the status-bar background
                    // according to type.
                    statusBarBgRL.setBackgroundColor(Color.argb(255, 0, 0, 0));
                    titleclick.setImageResource(R.drawable.index_titleclick_b);
                    titleclick2.setImageResource(R.drawable.index_clockright_b);
                    rel_titlebar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    title_center.setTextColor(Color.argb(255, 51, 51, 51));
                    titlebar_line.setBackgroundColor(Color.argb(255, 204, 204, 204));

                    isBlack = true;
                    setStatusBarInMiddle(type, 255);
                    break;
                case 4:
                    titleclick.setImageResource(R.drawable.index_titleclick_w);
                    titleclick2.setImageResource(R.drawable.index_clockright_w);
                    // Alpha grows with the scroll offset. With a banner 540 px high and y = 270, s
                    // = 127.5, giving alpha 127.
                    float s = msg.arg1 * 1.f / topBanner.getHeight() * 255;
                    title_center.setTextColor(Color.argb((int) s, 51, 51, 51));
                    rel_titlebar.setBackgroundColor(Color.argb((int) s, 255, 255, 255));
                    titlebar_line.setBackgroundColor(Color.argb((int) s, 204, 204, 204));
                    break;
                case 5:
                    titleclick.setImageResource(R.drawable.index_titleclick_w);
                    titleclick2.setImageResource(R.drawable.index_clockright_w);
                    // Case 5 makes the bar fully transparent and puts the status bar back in top
                    // style.
                    rel_titlebar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    title_center.setTextColor(Color.argb(0, 51, 51, 51));
                    titlebar_line.setBackgroundColor(Color.argb(0, 204, 204, 204));
                    isBlack = false;
                    setStatusBarInTop(type);
                    break;
                case 7:
                    // Case 7 has no break, so it always continues into case 8. Whichever message
                    // arrives while both flags are set opens the entry screen once and clears
                    // them, and canClick ends true in every path.
                    if (cardOne && cardTwo) {
                        toRecordSugarInput();
                        cardOne = false;
                        cardTwo = false;
                        canClick = true;
                    }
                case 8:
                    if (cardOne && cardTwo) {
                        toRecordSugarInput();
                        cardOne = false;
                        cardTwo = false;
                    }
                    canClick = true;
                    break;
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onTick(int time) {

    }

    @Override
    public void onDiss() {
        View view2 = findViewById(R.id.v_red2);
        view2.setVisibility(IndexClockMrg.getInstance().isRuning() ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses the record id and code of the tapped half. An id of 0 means no record exists yet, so
     * the new-entry screen opens with the range index for the code. Otherwise the modify screen
     * opens for that record id.
     */
    public void toRecordSugarInput() {
        if (logBean == null)
            return;
        IndexMainModel.LogBean info = logBean;
        String PID;
        String typeId;
        if (isLeft) {
            // String concatenation turns an id of 0 into "0", which the check below tests.
            PID = info.getLeftParamLogId() + "";
            typeId = info.getLeftCode();
        } else {
            PID = info.getRightParamLogId() + "";
            typeId = info.getRightCode();
        }
        if (PID == null || PID.equals("0")) {
            RecordSugarInputNewFrag.toFragment(getActivity(), SugarMrg.getSugarRangeIndexByCode(typeId));
        } else {
            RecordSugarModifyFrag.toFragmentDate(getActivity(), PID, true);
        }
    }

    /**
     * 设置顶部状态栏颜色
     *
     * @param mode     状态栏模式
     * @param argbTrue 最大透明度为255
     */
    private void setStatusBarInMiddle(int mode, float argbTrue) {
        // Does nothing until init has found statusBarBgRL. Mode 0 gives a black tint and any other
        // mode a white tint at the given alpha; the status-bar text mode is then set for that
        // mode.
        if (statusBarBgRL != null) {
            if (mode == 0) {
                statusBarBgRL.setBackgroundColor(Color.argb((int) argbTrue, 0, 0, 0));
            } else {
                statusBarBgRL.setBackgroundColor(Color.argb((int) argbTrue, 255, 255, 255));
            }
            StatusBarText.StatusBarLightMode(getActivity(), mode);
        }
    }

    /**
     * 设置顶部状态栏颜色
     *
     * @param type 状态栏模式
     */
    private void setStatusBarInTop(int type) {
        // Same guard as setStatusBarInMiddle, but with a fully transparent tint and dark text
        // mode.
        if (statusBarBgRL != null) {
            if (type == 0) {
                statusBarBgRL.setBackgroundColor(Color.argb(0, 0, 0, 0));
            } else {
                statusBarBgRL.setBackgroundColor(Color.argb(0, 255, 255, 255));
            }
            StatusBarText.StatusBarDarkMode(getActivity(), type);
        }
    }

    @Override
    public boolean onBackPress() {
        // Back is always handled here: the activity is asked to try to exit, and the event is
        // consumed.
        BaseFragmentActivity act = (BaseFragmentActivity) getActivity();
        act.tryExit();
        return true;
    }

    @Override
    public void onDestroy() {
        // Incremented before super, so every banner thread started so far stops after its current
        // sleep, and any pending restart from onCreate is cancelled.
        bannerRun++;
        super.onDestroy();
    }


    @Override
    public int getViewLayoutId() {
        // Layout resource for this screen.
        return R.layout.index_main_layout;
    }
}
