/*
 * Shows a purchased doctor service package. It fetches the purchase record from the server, then
 * fills a header with the package image, name, prices and responsible doctor, a horizontal tab
 * strip with one tab per purchase, and a list of intro images below. requestDocServerMessage runs
 * on launch and on every resume, and its callback stores the parsed AlreadyBuyServerModel in mode
 * and calls upUi, which hands the purchases to BuyListAdapter and then calls loadSeverContent.
 * loadSeverContent rebuilds the service rows for the tab at packageIndex; each row is inflated by
 * getServerContentItemView and driven by a ServerContentViewViewHolder, which reads mode when its
 * button is tapped. Tapping a tab updates packageIndex and reruns loadSeverContent, and onRceycle
 * detaches the scroll listener and dismisses the call dialog.
 */
package com.rensavio.mvp.ui.doctor.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.TimeUtil;
import com.google.gson.Gson;
import com.rensavio.assess.web.WebNewFrag;
import com.rensavio.dialog.bloodglucose.CustomDialog;
import com.rensavio.doctor.AskQuestionFragment;
import com.rensavio.doctor.model.AskServerInfo;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.ui.doctor.model.AlreadyBuyServerModel;
import com.rensavio.widget.TitleBarView;
import com.tool.AppUtil;
import com.tool.ImageLoaderUtil;
import com.tool.NumberFormat;
import com.tool.UITool;
import com.tool.UserMrg;
import com.tool.http.ComveeHttpErrorControl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * @desc: 亲加医生 ---  购买的套餐页面fragment
 */

public class NewDoctorAlreadyBuyServerFrag extends BaseFragment {
    /**
     * Binds one service row. It is created fresh for each inflated row rather than recycled, holds
     * the row's ServeListBean and the package status used for the status label, and keeps the
     * fragment so that button taps can read its mode and activity.
     */
    static class ServerContentViewViewHolder
    {
        ImageView imageView;
        TextView name, bt, namLableTxt, serverMemo;
        LinearLayout userNumLayout;
        TextView userNumText;
        LinearLayout nameLableLayout;
        AlreadyBuyServerModel.BuyListBean.ServeListBean serveListBean;
        /**
         * Status code for the label under the row name. "1", the empty string passed for ordinary
         * rows, and any value other than "2", "3" or "4" all leave the label hidden.
         */
        String packageStatus = "1";
        NewDoctorAlreadyBuyServerFrag newDoctorAlreadyBuyServerFrag;
        public ServerContentViewViewHolder(NewDoctorAlreadyBuyServerFrag newDoctorAlreadyBuyServerFrag)
        {
            this.newDoctorAlreadyBuyServerFrag = newDoctorAlreadyBuyServerFrag;
        }
        /**
         * Wires the action button by the row's serverSkip code, read at tap time. "1" opens chat,
         * "2" opens the call record page, and "3" and "4" open the skip URL in a web page. "0",
         * "100", null and any other code do nothing.
         */
        public void initEvent()
        {
            if(bt != null)
            {
                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (serveListBean.getServerSkip() == null)
                        {
                            return;
                        }
                        switch (serveListBean.getServerSkip())
                        {
                            case "1":
                                //  跳转到聊天界面
                                goToChat();
                                break;
                            case "2":
                                //  检测时域 然后跳转
                                goToTell();
                                break;
                            case "3":
                                //  查看内容
                                goToWeb(serveListBean.getSkipUrl(),serveListBean.getSkipTitle());
                                break;
                            case "4":
                                //  行为习惯
                                goToWeb(serveListBean.getSkipUrl(),serveListBean.getSkipTitle());
                                break;
                            case "100":
                                //  不跳转
                                break;
                            case "0":
                                //  不跳转
                                break;
                        }
                    }
                });
            }
        }
        /**
         * Opens the question chat with the package's doctor, taking the id and the name from
         * getHospitalNameText in the fragment's mode. It does nothing while mode is still null,
         * that is, before the first successful load.
         */
        public void goToChat()
        {
            AskServerInfo info = new AskServerInfo();
            if (newDoctorAlreadyBuyServerFrag.mode == null)
            {
                return;
            }
            info.setDoctorId(newDoctorAlreadyBuyServerFrag.mode.getDocInfo().getDoctorId());
            info.setDoctorName(newDoctorAlreadyBuyServerFrag.mode.getDocInfo().getHospitalNameText());
            AskQuestionFragment.toFragment(newDoctorAlreadyBuyServerFrag.getActivity(), info);
        }
        /**
         * Adds the session id and member session id as query parameters before opening the in-app
         * web page, joined with "&" when the URL already has a query and with "?" otherwise. For
         * example, "page?id=3" becomes "page?id=3&sessionID=…&sessionMemberID=…", while "page"
         * becomes "page?sessionID=…&sessionMemberID=…".
         */
        public void goToWeb(String url, String title)
        {
            if(url.contains("?")) {
                url += String.format("&sessionID=%s&sessionMemberID=%s",UserMrg.getSessionId(newDoctorAlreadyBuyServerFrag.getActivity()),UserMrg.getMemberSessionId(newDoctorAlreadyBuyServerFrag.getActivity())) ;
                WebNewFrag.toFragment(newDoctorAlreadyBuyServerFrag.getActivity(), title, url, true);
                return ;
            }
            url += String.format("?sessionID=%s&sessionMemberID=%s",UserMrg.getSessionId(newDoctorAlreadyBuyServerFrag.getActivity()),UserMrg.getMemberSessionId(newDoctorAlreadyBuyServerFrag.getActivity())) ;
            WebNewFrag.toFragment(newDoctorAlreadyBuyServerFrag.getActivity(), title, url, true);
        }
        /**
         * Opens the call record page for this service, passing the studio, doctor, service and
         * package ids in a bundle. It returns early when the end time is missing, when it does not
         * match the yyyy-MM-dd HH:mm:ss pattern, or when mode has not loaded yet.
         */
        public void goToTell()
        {
            if(serveListBean.getEndDt() == null)
            {
                return ;
            }
            //  结束时间无法解析时不跳转；是否过期的比较结果不影响跳转
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = sf.parse(serveListBean.getEndDt());
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(date);
                calendar.after(calendar1);

            } catch (ParseException e) {
                e.printStackTrace();
                return ;
            }
            //  跳转到电话记录界面
            if(newDoctorAlreadyBuyServerFrag != null && newDoctorAlreadyBuyServerFrag.mode != null)
            {
                Bundle bundle = new Bundle();
                // Concatenating with "" turns the studio id into the String form that putString
                // needs.
                bundle.putString("StudioId", ""+newDoctorAlreadyBuyServerFrag.mode.getStudioId());
                bundle.putString("DoctorId", newDoctorAlreadyBuyServerFrag.mode.getDocInfo().getDoctorId());
                bundle.putString("ServerId", serveListBean.getSid());
                bundle.putString("PackageId", newDoctorAlreadyBuyServerFrag.mode.getPackageX().getPackageId());
                FragmentMrg.toFragment(newDoctorAlreadyBuyServerFrag.getActivity(), NewDoctorTellRecordFrag.class, bundle, true);
            }
        }
        /**
         * Copies the bean into the row views. A null field keeps the layout's default instead of
         * being cleared, which is enough because each row is inflated fresh.
         */
        public void fillData(Context context)
        {
            if(serveListBean.getServerMemo() != null)
            {
                serverMemo.setText(serveListBean.getServerMemo());
            }
            // The usage count shows only for counted services that have been used. totalNum 5 with
            // usesNum 2 shows "已使用2次", while totalNum -1 or usesNum 0 hides the line.
            if(serveListBean.getTotalNum() != -1 && serveListBean.getUsesNum() > 0)
            {
                userNumLayout.setVisibility(View.VISIBLE);
                userNumText.setText("已使用"+serveListBean.getUsesNum() + "次");
            }else
            {
                userNumLayout.setVisibility(View.GONE);
            }
            // The button is made visible first, so only codes "0" and "100" end up hiding it. A
            // null or unmatched code leaves it visible with the layout's default text and style.
            bt.setVisibility(View.VISIBLE);

            if(serveListBean.getServerSkip() != null)
            {
                switch (serveListBean.getServerSkip())
                {
                    case "1":
                        //  跳转到聊天界面
                        bt.setText("使用");
                        bt.setBackgroundResource(R.drawable.shape_label_circular_green);
                        bt.setTextColor(ContextCompat.getColor(context, R.color.white));
                        break;
                    case "2":
                        bt.setText("使用");
                        bt.setBackgroundResource(R.drawable.shape_label_circular_green);
                        bt.setTextColor(ContextCompat.getColor(context, R.color.white));
                        break;
                    case "3":
                        //  查看内容
                        bt.setText("查看");
                        bt.setBackgroundResource(R.drawable.shape_label_circular_green_hollow);
                        bt.setTextColor(ContextCompat.getColor(context, R.color.txt_green));
                        break;
                    case "4":
                        bt.setText("查看");
                        bt.setBackgroundResource(R.drawable.shape_label_circular_green_hollow);
                        bt.setTextColor(ContextCompat.getColor(context, R.color.txt_green));
                        break;
                    case "100":
                        //  不跳转
                        bt.setVisibility(View.GONE);
                        bt.setBackgroundResource(R.drawable.shape_label_circular_green);
                        bt.setTextColor(ContextCompat.getColor(context, R.color.white));
                        break;
                    case "0":
                        //  不跳转
                        bt.setVisibility(View.GONE);
                        break;
                }
            }
            if(serveListBean.getServerImgUrl() != null)
            {
                // "serverDate" is the marker that loadSeverContent puts on its synthetic
                // service-period row. That row gets a local drawable, and every other row loads
                // its URL through Glide.
                if(serveListBean.getServerImgUrl().equals("serverDate"))
                {
                    imageView.setImageResource(R.drawable.taocan_21);
                }else
                {
                    Glide.with(context).load(serveListBean.getServerImgUrl()).into(imageView);
                }
            }
            if(serveListBean.getServerTitle() != null)
            {
                name.setText(serveListBean.getServerTitle());
            }
            //  填充服务的状态
            String namlableStr = null;
            // Turns the status code into label text. Status "1" or an unmatched code leaves
            // namlableStr null, which hides the label layout below.
            switch (packageStatus)
            {
                case "1":
                    // 服务已经生效
                    break;
                case "2":
                    // 服务状态,已失效
                    namlableStr = "服务状态,已失效";
                    break;
                case "3":
                    // 服务终止,已退款
                    namlableStr = "服务终止,已退款";
                    break;
                case "4":
                    // 服务状态,未生效
                    namlableStr = "服务状态,未生效";
                    break;
            }
            if(namlableStr == null)
            {
                nameLableLayout.setVisibility(View.GONE);
            }else
            {
                namLableTxt.setText(namlableStr);
                nameLableLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    private static final double DOUBLE_NUMBER = 100d;
    private static final int ONE_HUNDRED = 100;
    private static int mPub;
    private TitleBarView mBarView;
    private RecyclerView horizontalListView;
    private ListView imageListView;
    private ImageView photo;
    private LinearLayout mServerItemGroup;
    /**
     * Index of the selected purchase tab. Tab clicks set it, loadSeverContent reads it, and it is
     * kept across the reloads that onResume triggers.
     */
    private int packageIndex = 0;
    private View headView;
    private TextView tName, tMoney, tOriCost, mServerDoctorName;
    private BuyListAdapter buyListAdapter;
    private NewDoctorBuyServerFrag.ServerPackageAdapter serverPackageAdapter;
    private String doctorId;
    private String packageCode;
    private String packageId;
    private int packageType;
    private String goodId;
    // 购买状态
    private int buyStatus = -1;
    // 套餐的现价 与 原始价格
    private String packageprice = "";
    private String originalNum = "";
    /**
     * Set from the response JSON in the request callback and replaced on every successful reload.
     * The row holders and the doctor button read it and return early while it is null.
     */
    AlreadyBuyServerModel mode;//本页面 所有数据

    @Override
    public final int getViewLayoutId() {
        return R.layout.new_doctor_fg_already_buy_server;
    }


    /**
     * Restores the purchase keys and prices from the bundle, using the same keys that toFragment
     * writes, then builds the views, wires events and starts the first load. initView must run
     * before initEvent, because initEvent uses the buyListAdapter and imageListView that initView
     * creates.
     */
    @Override
    public final void onLaunch(Bundle savedInstanceState) {
        super.onLaunch(savedInstanceState);

        if(savedInstanceState != null)
        {
            doctorId = savedInstanceState.getString("doctorId");
            packageCode = savedInstanceState.getString("packageCode");
            packageId = savedInstanceState.getString("packageId");
            goodId = savedInstanceState.getString("goodId");
            // A missing int key yields 0; buyStatus keeps its -1 default only when there is no
            // bundle at all.
            packageType =  savedInstanceState.getInt("packageType") ;
            //  设置购买套餐的价格
            packageprice = savedInstanceState.getString("packageprice");
            originalNum = savedInstanceState.getString("originalNum");
            // 设置套餐的状体
            buyStatus = savedInstanceState.getInt("buyStatus");
        }

        initView();
        initEvent();
        requestDocServerMessage();
    }

    private void initEvent() {

        buyListAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //  设置现在点击的index
                int currentIndex = buyListAdapter.getSelectIndex();

                int moveNumber = 0;

                // The scroll target keeps a neighbour of the clicked tab in view. Moving left from
                // tab 3 to tab 1 gives 1 - 1 = 0, and any result up to 1 is clamped to 0. Moving
                // right to tab 2 of 6 gives n = 4, so the target is 3; tab 5 of 6 gives n = 1, so
                // the target becomes the list size, 6.
                boolean isleft = (currentIndex > position ? true : false);

                if(isleft)
                {
                    moveNumber = position - 1;
                    if (moveNumber <= 1)
                    {
                        moveNumber = 0;
                    }
                }else
                {

                    //  判断剩余的item总数
                    int n = buyListAdapter.getList().size() - position;
                    if(n > 1)
                    {
                        moveNumber = position + 1;
                    }else
                    {
                        moveNumber = buyListAdapter.getList().size();
                    }
                }
                // The selection is stored before scrolling and loading, so the tab highlight and
                // loadSeverContent both use the new index.
                buyListAdapter.setSelectIndex(position);
                horizontalListView.smoothScrollToPosition(moveNumber);
                packageIndex = position;

                loadSeverContent();
            }
        });

        //new_doctor_fragment_buy_server_tell
        findViewById(R.id.new_doctor_fragment_buy_server_tell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call dialog is built once and reused. onRceycle dismisses it and clears the
                // field, so a later tap builds a new one.
                if(isTell == null)
                {
                    isTell = new CustomDialog.Builder(getActivity())
                            .setMessage("拨打电话 4000 - 123  -456 ?")
                            .setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AppUtil.call(getActivity(), "4000123456");
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                }

                // Checking isShowing stops repeated taps from showing the dialog a second time.
                if( ! isTell.isShowing()) {
                    isTell.show();
                }
            }
        });
        //new_doctor_fragment_buy_server_gototop
        findViewById(R.id.new_doctor_fragment_buy_server_gototop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageListView.smoothScrollToPosition(0);
            }
        });
        //再次购买
        findViewById(R.id.buy_server).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到购买界面
                NewDoctorServerOrderFrag.toFragment(getActivity(), goodId);
            }
        });
        // Bridges list scrolling into an Rx stream. The listener is installed when the
        // subscription starts, and onScroll emits whether the first visible item is index 0, the
        // header. distinctUntilChanged forwards only changes, so the go-to-top button's visibility
        // is set once per crossing instead of on every scroll callback.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                imageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        if (firstVisibleItem < 1) {
                            subscriber.onNext(true);
                        } else {
                            subscriber.onNext(false);
                        }
                    }
                });
            }
        }).distinctUntilChanged().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isTop) {
                if (isTop) {
                    // 隐藏回到顶部按钮
                    findViewById(R.id.new_doctor_fragment_buy_server_gototop).setVisibility(View.GONE);
                } else {
                    // 显示回到顶部按钮
                    findViewById(R.id.new_doctor_fragment_buy_server_gototop).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Layout manager for the tab strip, whose smooth scroll uses its own LinearSmoothScroller.
     * calculateSpeedPerPixel returns MILLISECONDS_PER_INCH divided by the screen density, so with
     * the default 1.8 at density 3 each pixel takes 0.6 ms.
     */
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
        float MILLISECONDS_PER_INCH = 1.8f;
        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // After the default scroll request, a second scroller with the custom speed is started
            // toward the same target position.
            super.smoothScrollToPosition(recyclerView, state, position);
            LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return linearLayoutManager.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return MILLISECONDS_PER_INCH / displayMetrics.density;
                    //返回滑动一个pixel需要多少毫秒
                }

            };
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }

        // setSpeedSlow stores density × 0.3, and calculateSpeedPerPixel divides that by density
        // again, so the speed becomes 0.3 ms per pixel on any screen. setSpeedFast works the same
        // way with 0.03.
        public void setSpeedSlow() {
            MILLISECONDS_PER_INCH = getResources().getDisplayMetrics().density * 0.3f;
        }
        public void setSpeedFast() {
            MILLISECONDS_PER_INCH = getResources().getDisplayMetrics().density * 0.03f;
        }
    };

    /**
     * 启动时才会初始化
     */
    private void initView()
    {
        //存放 图片数据
        imageListView = (ListView)findViewById(R.id.new_doctor_fg_alerady_buy_server_list);
        // The header is inflated without a parent and added to the list with addHeaderView, so the
        // package summary and tab strip scroll together with the intro images. Its child views are
        // therefore looked up through headView, not through the fragment root.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.new_doctor_fg_alerady_buy_server_context, null) ;
        //标题部分
        mBarView = (TitleBarView) this.findViewById(R.id.main_titlebar_view);
        mBarView.setLeftDefault(this);



        //  套餐列表
        horizontalListView = (RecyclerView) headView.findViewById(R.id.new_doctor_fg_alerady_buy_server_horizonta);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalListView.setLayoutManager(linearLayoutManager);
        buyListAdapter = new BuyListAdapter(this);
        horizontalListView.setAdapter(buyListAdapter);


        photo = (ImageView) headView.findViewById(R.id.doc_server_img);
        tName = (TextView) headView.findViewById(R.id.package_name);
        tMoney = (TextView) headView.findViewById(R.id.package_server_money);
        tOriCost = (TextView) headView.findViewById(R.id.package_fee_num);
        mServerItemGroup = (LinearLayout)headView.findViewById(R.id.new_doctor_fragment_buy_server_items);
        mServerDoctorName = (TextView)headView.findViewById(R.id.new_doctor_fragment_buy_server_doctorname);

        findViewById(R.id.new_doctor_fragment_buy_server_gototop).setVisibility(View.GONE);
        serverPackageAdapter = new NewDoctorBuyServerFrag.ServerPackageAdapter(getActivity());
        imageListView.setAdapter(serverPackageAdapter);
        imageListView.addHeaderView(headView);
        findViewById(R.id.new_doctor_fragment_buy_server_gotodoctor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == null)
                {
                    return;
                }
                // 跳转到名医
                Bundle bundle = new Bundle();
                bundle.putString("HOSPITAL_ID", mode.getDocInfo().getDoctorId());
                FragmentMrg.toFragment(getActivity(), NewDoctorRoomNDetailFrg.class, bundle, true);

            }
        });
        // Purchase status 4 hides the pay group; every other value, including the default -1,
        // shows it.
        if (buyStatus == 4) {
            findViewById(R.id.group_pay).setVisibility(View.GONE);
        } else {
            findViewById(R.id.group_pay).setVisibility(View.VISIBLE);
        }



    }

    CustomDialog isTell;

    /**
     * Fills the header and tabs from a loaded model. A null model or an empty purchase list
     * returns before the content layout is made visible. Prices come from the fields restored in
     * onLaunch rather than from the model, and the intro images are read through mode, which the
     * request callback sets to this same object before calling here.
     */
    public void upUi(AlreadyBuyServerModel model) {
        if (model == null) {
            return;
        }
        if(model.getBuyList() == null || model.getBuyList().size() <= 0)
        {
            return ;
        }
        findViewById(R.id.new_doctor_fg_already_buy_server_layut).setVisibility(View.VISIBLE);

        ImageLoaderUtil.getInstance(getApplicationContext()).displayImage(model.getPackageX().getPackageImg(), photo, ImageLoaderUtil.doc_options);
        tName.setText(model.getPackageX().getPackageName());

        /*
        * 需要一条删除线
        * */
        Paint paint = tOriCost.getPaint();
        paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        paint.setAntiAlias(true);

        // The struck-through original price shows only when originalNum is non-empty. For example,
        // "199" shows "¥ 199", while null or "" hides the view.
        if( this.originalNum != null && !this.originalNum.equals("")) {
            tOriCost.setText(String.format("¥ %s", this.originalNum));
            tOriCost.setVisibility(View.VISIBLE);
        }else
        {
            tOriCost.setVisibility(View.GONE);
        }

        tMoney.setText(UITool.edMoneyTextStyle(getActivity(), String.format("¥ %s", packageprice), 2, R.style.money_text));
        //  设置负责医生名字
        mServerDoctorName.setText(model.getDocInfo().getHospitalNameText());

        //  设置image
        loadImage(mode.getImageIntroUrl());

        //设置buyList
        buyListAdapter.setList(model.getBuyList());

        // setList only swaps the list reference, so notifyDataSetChanged is needed to rebind the
        // tabs. loadSeverContent runs after it because it reads the tab at packageIndex through
        // the adapter.
        buyListAdapter.notifyDataSetChanged();

        loadSeverContent();

        // A single purchase needs no tab strip, so the strip is hidden.
        if(model.getBuyList().size() <= 1)
        {
            horizontalListView.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds the service rows for the purchase at packageIndex. The group is emptied first, so
     * switching tabs never stacks rows, and then a synthetic service-period row is added ahead of
     * the real services. It calls getItem, so the adapter list must already be set, which upUi
     * does first.
     */
    public void loadSeverContent() {
        AlreadyBuyServerModel.BuyListBean fragmentModel = (AlreadyBuyServerModel.BuyListBean) buyListAdapter.getItem(packageIndex);
        mServerItemGroup.removeAllViews() ;
        if(fragmentModel == null || fragmentModel.getServeList() == null)
        {
            return ;
        }

        //  add 服务日期
        AlreadyBuyServerModel.BuyListBean.ServeListBean setItem = new AlreadyBuyServerModel.BuyListBean.ServeListBean();
        // Skip code "100" hides this row's button and makes its taps do nothing. The "serverDate"
        // image marker selects the local drawable in fillData.
        setItem.setServerSkip("100");
        // The start and end times are reformatted to the display pattern and joined with "～" as
        // the row's memo. If either fails to parse, the exception is printed and the row is still
        // added with whatever fields were set before the failure.
        try {
            setItem.setStartDt( TimeUtil.fomateTime("yyy-MM-dd HH:mm:ss", "yyyy年MM月dd日", fragmentModel.getStartDt()));
            setItem.setEndDt(TimeUtil.fomateTime("yyy-MM-dd HH:mm:ss", "yyyy年MM月dd日", fragmentModel.getEndDt()));
            setItem.setServerMemo( (setItem.getStartDt() + "～" + setItem.getEndDt()) );
            setItem.setServerTitle("服务周期");
            setItem.setServerImgUrl("serverDate");

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only the period row carries the purchase's package status. The real services below get
        // "", so only this row can show a status label.
        View dateView = getServerContentItemView(setItem, fragmentModel.getPackageStatus());
        if (dateView != null)
        {
            mServerItemGroup.addView(dateView);
        }

        for(AlreadyBuyServerModel.BuyListBean.ServeListBean bean :
                fragmentModel.getServeList())
        {
            View view = getServerContentItemView(bean, "");
            if (view != null)
            {
                mServerItemGroup.addView(view);
            }
        }
    }

    /**
     * Hands the intro image URLs to the list adapter and refreshes it; these images are the list
     * rows below the header.
     */
    private void loadImage(List<String> imgs) {
        serverPackageAdapter.setUrlList(imgs);
        serverPackageAdapter.notifyDataSetChanged();

    }


    /**
     * Packs all arguments into a bundle under fixed keys and opens this fragment through
     * FragmentMrg. onLaunch reads back every key except packageOwnerId.
     */
    public static void toFragment(FragmentActivity context, int packageType, String packageCode, String doctorId, String packageId, String packageOwnerId, String packageprice, String originalNum, String goodId, int buyStatus) {
        Bundle bundle = new Bundle();
        bundle.putString("doctorId", doctorId);
        bundle.putString("packageCode", packageCode);
        bundle.putString("packageId", packageId);
        bundle.putString("packageOwnerId", packageOwnerId);
        bundle.putInt("packageType", packageType);
        bundle.putString("packageprice", packageprice);
        bundle.putString("originalNum", originalNum);
        bundle.putString("goodId", goodId);
        bundle.putInt("buyStatus", buyStatus);
        FragmentMrg.toFragment(context, NewDoctorAlreadyBuyServerFrag.class, bundle, true);
    }

    /**
     * Posts the doctor id, package code, good id and package id on a pooled loader thread while a
     * loading dialog is shown.
     */
    private void requestDocServerMessage() {
        showProgressDialog(getString(R.string.msg_loading));

        ObjectLoader<String> mLoader = new ObjectLoader<String>();
        mLoader.putPostValue("doctorId", doctorId);
        mLoader.putPostValue("packageCode", packageCode);
        mLoader.putPostValue("goodId", goodId);
        mLoader.putPostValue("packageId", packageId);
        mLoader.setThreadId(ObjectLoader.POOL_THREAD_2);
        mLoader.loadBodyObject(String.class, ConfigUrlMrg.GTE_MY_DOCTOR_SERVER, mLoader.new CallBack() {

            @Override
            public void onBodyObjectSuccess(boolean jsonerror, String json_body) {
                super.onBodyObjectSuccess(jsonerror, json_body);
                Gson gson = new Gson();
                // Gson maps the body onto AlreadyBuyServerModel, and the result replaces mode
                // before upUi renders it. The dialog is closed only after rendering.
                mode = gson.fromJson(json_body, AlreadyBuyServerModel.class);
                upUi(mode);
                cancelProgressDialog();
            }

            @Override
            public boolean onFail(int code) {
                // Failure codes go to the shared error handler and the dialog is closed. A failure
                // description arrives separately in onFailDesc and is shown as a toast.
                ComveeHttpErrorControl.parseError(getActivity(), code);
                cancelProgressDialog();
                return super.onFail(code);
            }

            @Override
            public void onFailDesc(String json_desc) {
                showToast(json_desc);
                super.onFailDesc(json_desc);
            }
        });
    }


    /**
     * Reloads on every resume, so returning from a screen opened here shows the latest purchase
     * data.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        requestDocServerMessage();
    }

    /**
     * Releases what the page holds: the scroll listener that feeds the Rx stream, Glide's memory
     * cache, and the call dialog.
     */
    @Override
    public void onRceycle()
    {
        super.onRceycle();

        imageListView.setOnScrollListener(null);

        Glide.get(getActivity()).clearMemory();

        if(isTell != null) {
            isTell.dismiss();
        }
        isTell = null;

    }


    // 创建每一项服务内容的view
    public View getServerContentItemView(AlreadyBuyServerModel.BuyListBean.ServeListBean serveListBean, String packageStatus) {
        // Inflates a fresh row and fills its holder. serveListBean, packageStatus and every view
        // reference must be set before fillData and initEvent run, because both read them. The
        // holder is not stored on the view; the button's click listener keeps it reachable.
        ServerContentViewViewHolder holder = new ServerContentViewViewHolder(this);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.new_doctor_fg_already_buy_server_content_item, null);
        holder.serveListBean = serveListBean;
        holder.packageStatus = packageStatus;
        holder.bt = (TextView) view.findViewById(R.id.new_doctor_fg_already_buy_server_content_bt);
        holder.serverMemo = (TextView)view.findViewById(R.id.new_doctor_fg_already_buy_server_contnt_item_namelable_data);
        holder.imageView = (ImageView) view.findViewById(R.id.new_doctor_fg_already_buy_server_contnt_item_img);
        holder.name = (TextView)view.findViewById(R.id.new_doctor_fg_already_buy_server_contnt_item_name);
        holder.nameLableLayout = (LinearLayout)view.findViewById(R.id.new_doctor_fg_already_buy_server_contnt_item_namelable_layout);
        holder.namLableTxt = (TextView) view.findViewById(R.id.new_doctor_fg_already_buy_server_contnt_item_namelable_txt);
        holder.userNumLayout = (LinearLayout)view.findViewById(R.id.new_doctor_fg_already_buy_server_contnt_item_usernum_layout);
        holder.userNumText = (TextView) view.findViewById(R.id.new_doctor_fg_already_buy_server_contnt_item_usernum_txt);
        holder.fillData(getActivity());
        holder.initEvent();
        return view;
    }

    /**
     * Adapter for the horizontal tab strip, with one tab per purchase labelled 套餐 plus its
     * one-based index. It tracks the selected tab and forwards tab clicks to an
     * AdapterView.OnItemClickListener, passing a null parent and the position as both position and
     * id.
     */
    static class BuyListAdapter extends RecyclerView.Adapter<BuyListAdapter.BuyListViewHolder> {
        class BuyListViewHolder extends RecyclerView.ViewHolder {
            private View view;
            private TextView textView;
            private NewDoctorAlreadyBuyServerFrag baseFragment;

            /**
             * Updated on every bind, so a recycled holder reports the tab it currently shows when
             * clicked.
             */
            private int position = 0;
            public BuyListViewHolder(View itemView) {
                super(itemView);
                view = itemView.findViewById(R.id.new_doctor_fg_alerady_buy_server_buylistitem_cursor);
                textView = (TextView)itemView.findViewById(R.id.new_doctor_fg_alerady_buy_server_buylistitem_txt);
                initEvent();
            }

            public void initEvent()
            {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onItemClickListener != null)
                        {
                            onItemClickListener.onItemClick(null, itemView, position, position);
                        }
                    }

                });
            }
        }

        private List<AlreadyBuyServerModel.BuyListBean> list;
        private int selectIndex = 0;
        private NewDoctorAlreadyBuyServerFrag baseFragment;
        private AdapterView.OnItemClickListener onItemClickListener;

        public AdapterView.OnItemClickListener getOnItemClickListener() {
            return onItemClickListener;
        }

        public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public BuyListAdapter(NewDoctorAlreadyBuyServerFrag baseFragment)
        {
            this.baseFragment = baseFragment;
        }

        @Override
        public BuyListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BuyListViewHolder buyListViewHolder = new BuyListViewHolder(LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.new_doctor_fg_alerady_buy_server_buylistitem, null));
            return buyListViewHolder;
        }

        @Override
        public void onBindViewHolder(BuyListViewHolder holder, int position) {
            // Tab labels are one-based: position 0 is passed to the formatter as 1.
            String temp = "套餐"+ NumberFormat.foematInteger(position + 1) ;
            holder.textView.setText(temp);
            holder.position = position;
            // Only the selected tab shows its cursor view and green text; every other tab hides
            // the cursor and uses black.
            if(selectIndex == position)
            {
                holder.view.setVisibility(View.VISIBLE);
                holder.textView.setTextColor(ContextCompat.getColor(baseFragment.getContext(), R.color.theme_color_green));
            }else
            {
                holder.view.setVisibility(View.GONE);
                holder.textView.setTextColor(ContextCompat.getColor(baseFragment.getContext(), R.color.actualblack));
            }
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        public List<AlreadyBuyServerModel.BuyListBean> getList() {
            return list;
        }

        public void setList(List<AlreadyBuyServerModel.BuyListBean> list) {
            this.list = list;
        }

        public int getSelectIndex() {
            return selectIndex;
        }

        /**
         * Changing the selection rebinds every tab, which moves the highlight from the old tab to
         * the new one.
         */
        public void setSelectIndex(int selectIndex) {
            this.selectIndex = selectIndex;
            this.notifyDataSetChanged();
        }

        /**
         * Reads straight from the list, so callers must keep position within the list given to
         * setList.
         */
        public Object getItem(int position) {
            return list.get(position);
        }

        /**
         * Every item reports id 0; the click listener receives the position as its id instead.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

    }

}
