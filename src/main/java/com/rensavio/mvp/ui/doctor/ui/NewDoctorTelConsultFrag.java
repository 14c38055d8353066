/*
 * Shows a doctor's phone-consultation booking page with seven date tabs starting today. On launch
 * it builds the dates, binds the views, installs scroll listeners and, after 300 ms, requests
 * today's schedule for the id passed as HOSPITAL_ID. Each successful response refills the header,
 * specialty text, team list and slot grid, and tapping a date tab requests that date instead.
 * Tapping an open slot either opens the verify page when the response's leaveNum is non-empty and
 * not "0", or asks the server about existing bookings and opens the question page on result code
 * 0. A pre-draw listener scales the avatar and swaps in a compact top bar while scrolling, and the
 * bottom service bar fades at the top and bottom ends of the scroll.
 */
package com.rensavio.mvp.ui.doctor.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.ui.RoundedImageView;
import com.privano.util.TimeUtil;
import com.rensavio.doctor.AskQuestionFragment;
import com.rensavio.doctor.PackageModel;
import com.rensavio.doctor.model.AskServerInfo;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.model.doctor.model.NewDoctorAskTellModel;
import com.rensavio.mvp.model.doctor.model.NewDoctorTeamModel;
import com.rensavio.mvp.ui.doctor.adapter.NewDoctorAskTellListAdapter;
import com.rensavio.mvp.ui.doctor.adapter.NewDoctorServerAdapter;
import com.rensavio.mvp.ui.doctor.adapter.NewDoctorTeamPhoneAdapter;
import com.rensavio.mvp.widget.ExpandableTextView;
import com.rensavio.mvp.widget.MyScrollView;
import com.rensavio.widget.MyGridView;
import com.rensavio.widget.MyHorizontal;
import com.rensavio.widget.MyListView;
import com.rensavio.widget.ScrollViewListener;
import com.tool.ImageLoaderUtil;
import com.tool.UITool;
import com.tool.http.ComveeHttp;
import com.tool.http.ComveeHttpErrorControl;
import com.tool.http.ComveePacket;
import com.tool.http.OnHttpListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 新医生主页-预约电话咨询页面
 */
public class NewDoctorTelConsultFrag extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ScrollViewListener, OnHttpListener {

    private static final String TAG = "NewDoctorRoomNDetailFrg";

    public static boolean isRequest;

    private MyScrollView mStickyContent; //滑动内容布局
    private LinearLayout layout;

    private LinearLayout mHeader;
    private View mStickyHeader; //顶部固定悬浮
    private ExpandableTextView mExpandTextView; //擅长疾病
    private MyListView mTeamListView; //专家团队布局
    private LinearLayout mLlTeam; //专家团队布局
    private View mRlHeader; //顶部滑动后展示
    private LinearLayout mLlBottomService; //底部半透明
    private TextView mTopName; //悬浮的医生名称
    private RoundedImageView mTopHeader; //悬浮的医生头像
    private TextView mTvServer; //底部呼叫服务
    private TextView mTvName; //医生名称
    private RoundedImageView mIvHeader; //缩放的医生头像
    private LinearLayout mLlTag; //医生标签
    private LinearLayout mLlHeader; //上下渐变头部
    private ImageView mIvBack, mIvBack1; //顶部返回

    private View mMainContent;

    /**
     * Starts at 110 but is overwritten on every pre-draw with the large avatar's measured height,
     * which then serves as the scroll distance past which the compact top bar replaces the avatar.
     */
    private int SHOWTITLE = 110;
    /**
     * Screen width in pixels from the default display; only used to place the avatar's horizontal
     * scaling pivot at a tenth of it.
     */
    private int width; //屏幕宽

    private List<NewDoctorAskTellModel.TeamBean> mTeamList = new ArrayList<>();
    private List<NewDoctorTeamModel.DoctorPackageBean> mPackageList = new ArrayList<>();

    private boolean isFirst = true;

    private boolean isClick = false;
    private int startY = 400;
    private int mMax = 0;

    private String mHospitalId;
    private List<PackageModel> priList = new ArrayList<>();

    private LinearLayout mLlDateConsult;
    private MyHorizontal myHorizontal;
    /**
     * Width of one date tab, a third of the display width, computed once in onLaunch;
     * onScrollChanged also uses it as the snapping unit.
     */
    private float viewWidth;
    /**
     * Index 0..6 into dates of the highlighted tab; 0 means today, so the first load and the
     * initial highlight agree.
     */
    private int selectDate;
    /**
     * Filled by getDates before initViews runs, because addDateView reads entries 0..6 by index.
     */
    private ArrayList<Calendar> dates = new ArrayList<>();
    private MyGridView mGridView;
    private NewDoctorAskTellListAdapter mAdapter;
    private TextView text;
    private String mImageUrl;
    private String mRealPhoto;
    private String mDoctorName;
    private String position;
    /**
     * Backs the slot grid; initTellList clears and refills this same list rather than replacing
     * it, and onItemClick indexes it by grid position.
     */
    private ArrayList<NewDoctorAskTellModel.TellList> mTellList = new ArrayList<>();
    private NewDoctorServerAdapter mServerAdapter;
    private NewDoctorTeamPhoneAdapter mTeamAdapter;
    /**
     * Copied from each response and stamped onto every slot; onItemClick uses it to choose between
     * the verify page and the server check.
     */
    private String mLeaveNum;
    /**
     * Recomputed on every pre-draw as sticky header plus specialty text plus team heights, minus
     * 80; scrollTo jumps the content to this offset.
     */
    private int scrollPositionY;

    @Override
    public int getViewLayoutId() {
        return R.layout.new_doctor_tell_consult;
    }

    @Override
    public void onLaunch(Bundle o) {
        super.onLaunch(o);
        // Computed only once, so a relaunch of the same instance keeps the first width.
        if (viewWidth == 0) {
            viewWidth = UITool.getDisplayWidth(getActivity()) / 3.0F;
        }
        // The id is read under HOSPITAL_ID but is sent to the server as doctorId in both requests.
        mHospitalId = o.getString("HOSPITAL_ID");
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();

        // getDates must run before initViews, whose addDateView reads dates, and initViews before
        // initTopBar, which attaches listeners to the views it finds.
        getDates();
        initViews();
        initTopBar();

        // The first request waits 300 ms on the UI thread after the views are set up.
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                createTeam();
            }
        }, 300);
    }

    /**
     * 顶部滑动改变，头像地点及名字展示
     */
    private void initTopBar() {
        //展示底部按钮
        mStickyContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_MOVE is inspected; the bar's visibility is decided from the scroll
                // position at each move.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int srcollViewY = v.getScrollY(); //纵向滚动距离
                        int height = v.getHeight();  //控件高度
                        View view = mStickyContent.getChildAt(0);
                        int viewHeight = view.getMeasuredHeight();
                        // A scroll offset of 0 means the content is at its top, so the bottom bar
                        // fades in.
                        if (srcollViewY == 0) {
                            //展示按钮
                            bottomAnimator(true);
                        }
                        // Offset plus visible height equal to the child's height means the end is
                        // reached; e.g. child 2000, view 800, scrollY 1200 fades the bar out.
                        if (srcollViewY + height == viewHeight) {
                            //隐藏按钮
                            bottomAnimator(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning false leaves the event to the scroll view, so scrolling itself is
                // unaffected.
                return false;
            }
        });

        topBarListener();
    }

    private void topBarListener() {
        // Runs before every frame, so all header changes follow the current scroll offset without
        // a separate scroll callback.
        mStickyHeader.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int y = mStickyContent.getScrollY(); //滑动距离

                scrollPositionY = mStickyHeader.getMeasuredHeight() + mExpandTextView.getMeasuredHeight() + mLlTeam.getMeasuredHeight() - 80;

                // One unit of alpha per 100 pixels scrolled; y = 50 gives 0.5.
                float alpha = (float) y / 100;
                SHOWTITLE = mIvHeader.getMeasuredHeight();
                // Past the avatar's height the big avatar and its back icon are hidden and the
                // compact bar shows, transparent by default.
                if (y > SHOWTITLE) {
                    mIvBack1.setVisibility(View.GONE);
                    mRlHeader.setVisibility(View.VISIBLE);
                    mIvHeader.setVisibility(View.GONE);
                    mRlHeader.setBackgroundResource(android.R.color.transparent);
                    //阀值自行调整,渐变背景动画
                    if (y >= mStickyHeader.getMeasuredHeight() - mRlHeader.getMeasuredHeight()) {
                        // The solid background only appears once the offset reaches the sticky
                        // header's height minus the compact bar's height; before that the
                        // transparent background set just above stays.
                        mRlHeader.setBackgroundResource(R.drawable.doc_detail_head_bg);
                    }
                } else {
                    mRlHeader.setVisibility(View.GONE);
                    mIvBack1.setVisibility(View.VISIBLE);
                    mIvHeader.setVisibility(View.VISIBLE);
                    // Scale is 1 - y/100 and is applied only while above 0.5, i.e. y below 50; y =
                    // 30 gives 0.7, and further scrolling keeps the last scale applied.
                    float v = 1f - alpha;
                    if (v > 0.5f) {
                        //头像缩放
                        mIvHeader.setPivotY(mIvHeader.getBottom() - 60);
                        // Pivot sits 60 pixels above the avatar's bottom and at a tenth of the
                        // screen width, so the avatar shrinks toward that point.
                        mIvHeader.setPivotX(width / 10);
                        mIvHeader.setScaleX(v);
                        mIvHeader.setScaleY(v);
                    }
                }
                // The text header fades at half the rate of alpha; y = 100 gives 0.5.
                mLlHeader.setAlpha(1f - (alpha * 0.5f));
                // Returning true lets the pending draw go ahead.
                return true;
            }
        });
    }

    private void createTeam() {
        // Formats today as yyyy-MM-dd, the same format the date tabs send.
        requestAskTellList(mHospitalId, TimeUtil.fomateTime(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd"));
    }

    /**
     * 初始化头部分数据
     */
    private void initHeader(NewDoctorAskTellModel askTellModel) {
        NewDoctorAskTellModel.DoctorBean doctor = askTellModel.doctor;
        mImageUrl = doctor.PER_PER_REAL_PHOTO;
        // The same photo URL is loaded into both the large and the compact avatar.
        ImageLoaderUtil.getInstance(mContext).displayImage(mImageUrl, mIvHeader, ImageLoaderUtil.doc_options);
        ImageLoaderUtil.getInstance(mContext).displayImage(mImageUrl, mTopHeader, ImageLoaderUtil.doc_options);

        mTopName.setText(doctor.PER_NAME);
        mTvName.setText(doctor.PER_NAME);

        // One LayoutParams object with 10-pixel side margins is given to every tag view.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 10;
        lp.rightMargin = 10;
        if (!TextUtils.isEmpty(doctor.TAGS)) {
            // Tags arrive joined by the "^$%" separator, which is turned into "@" and split;
            // "A^$%B" gives the two tags A and B.
            String newStr = doctor.TAGS.replace("^$%", "@");
            String[] split = newStr.split("@");
            // Clearing first stops a reload from duplicating tags; when TAGS is empty this branch
            // is skipped and earlier tags stay.
            mLlTag.removeAllViews();
            for (int i = 0; i < split.length; i++) {
                TextView textView = new TextView(mContext);
                textView.setText(split[i]);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(12);
                // Each tag is at most 6 ems wide on one line, ending in an ellipsis when longer.
                textView.setMaxEms(6);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setMaxLines(1);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.new_doctor_detail_shape);
                textView.setLayoutParams(lp);
                mLlTag.addView(textView);
            }
        }
    }

    private void initIntroduce(NewDoctorAskTellModel askTellModel) {
        NewDoctorAskTellModel.DoctorBean doctor = askTellModel.doctor;
        mExpandTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {

            }
        });

        // With an empty specialty the text and the divider keep whatever state they had before.
        if (!TextUtils.isEmpty(doctor.PER_SPACIL)) {
            mExpandTextView.setText(doctor.PER_SPACIL);
            findViewById(R.id.view_line).setVisibility(View.VISIBLE);
        }
    }

    private void initTeam(NewDoctorAskTellModel askTellModel) {
        List<NewDoctorAskTellModel.TeamBean> team = askTellModel.team;
        // An empty team leaves the team layout in its previous visibility and returns.
        if (team.size() <= 0) {
            return;
        }
        mLlTeam.setVisibility(View.VISIBLE);

        // Appends rather than replaces; the request callback clears mTeamList right before calling
        // this, so entries are not duplicated across loads.
        for (NewDoctorAskTellModel.TeamBean teamBean : team) {
            mTeamList.add(teamBean);
        }
        // The adapter is created once; later loads hand it the same list again and refresh it.
        if (mTeamAdapter == null) {
            mTeamAdapter = new NewDoctorTeamPhoneAdapter();
            mTeamAdapter.setDatas(mTeamList);
            mTeamListView.setAdapter(mTeamAdapter);

        } else {
            mTeamAdapter.setDatas(mTeamList);
            mTeamAdapter.notifyDataSetChanged();
        }
    }


    private void initViews() {
        mHeader = (LinearLayout) findViewById(R.id.ll_header); //头
        mStickyHeader = findViewById(R.id.sticky_header); //悬浮头
        mExpandTextView = (ExpandableTextView) findViewById(R.id.expand_text_view); //擅长学科
        mTeamListView = (MyListView) findViewById(R.id.team_listView); //团队成员
        mRlHeader = findViewById(R.id.rl_header);
        mLlTeam = (LinearLayout) findViewById(R.id.ll_team); //专家团队布局
        mLlBottomService = (LinearLayout) findViewById(R.id.ll_bottom_service);
        mStickyContent = (MyScrollView) findViewById(R.id.sticky_content);
        mMainContent = findViewById(R.id.main_content);

        mTopHeader = (RoundedImageView) findViewById(R.id.iv_top_header); //固定头像
        mTopName = (TextView) findViewById(R.id.tv_top_name);
        mIvHeader = (RoundedImageView) findViewById(R.id.iv_header); //头像
        mLlHeader = (LinearLayout) findViewById(R.id.ll_text_header);
        mLlTag = (LinearLayout) findViewById(R.id.ll_tag); //标签
        mTvName = (TextView) findViewById(R.id.tv_name); //名字
        mIvBack = (ImageView) findViewById(R.id.mIvBack); //顶部左图标
        mIvBack1 = (ImageView) findViewById(R.id.mIvBack1); //顶部左图标

        mTvServer = (TextView) findViewById(R.id.tv_server);
        mLlDateConsult = (LinearLayout) findViewById(R.id.lin_date); //日期 布局
        myHorizontal = (MyHorizontal) findViewById(R.id.horizontal);
        mGridView = (MyGridView) findViewById(R.id.v_gridview);
        text = (TextView) findViewById(R.id.text);

        mLlBottomService.setOnClickListener(this);
        mGridView.setOnItemClickListener(this);
        mIvBack.setOnClickListener(this);
        mIvBack1.setOnClickListener(this);
        // Needs dates already filled, which onLaunch guarantees by calling getDates first.
        addDateView(mLlDateConsult);
    }

    /**
     * 日期
     */
    private void getDates() {
        // Builds seven separate Calendar instances, today plus 0 to 6 days, so each tab owns its
        // own date.
        for (int i = 0; i < 7; i++) {
            Calendar instance = Calendar.getInstance();
            instance.add(Calendar.DATE, i);
            dates.add(instance);
        }
    }

    private void addDateView(LinearLayout lin) {
        for (int i = 0; i < 7; i++) {
            // Inflated without a parent, so the layout params are set explicitly below.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.doctor_ask_tell_time_horizontal, null);
            // The tab's index is stored as its tag; onClick reads it back as the new selectDate.
            view.setTag(i);
            view.setOnClickListener(this);
            Calendar calendar = dates.get(i);
            TextView textView = (TextView) view.findViewById(R.id.tv_data);
            View viewLine = view.findViewById(R.id.view);
            // Only the tab at selectDate gets the visible underline and the green text.
            if (i == selectDate) {
                viewLine.setVisibility(View.VISIBLE);
                textView.setTextColor(getResources().getColor(R.color.theme_color_green));
            }
            // Shows MM-dd plus a weekday from strWeeks_1, indexed by DAY_OF_WEEK - 1, so Sunday
            // (1) maps to index 0.
            textView.setText(TimeUtil.fomateTime(calendar.getTimeInMillis(), "MM-dd") + " " + ConfigParams.strWeeks_1[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
            view.setLayoutParams(new LinearLayout.LayoutParams((int) viewWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            // A tab is added only when no child exists at that index, so a repeat call does not
            // append duplicates.
            if (lin.getChildAt(i) == null) {
                lin.addView(view);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bottom_service: //滑动到预约列表
                scrollTo();
                break;

            case R.id.mIvBack:
                onBackPress();//点击返回
                break;

            case R.id.mIvBack1:
                onBackPress();
                break;

            // The tapped tab is highlighted, then the tab at the old selectDate is reset; the old
            // index has to be read before selectDate is overwritten with the tapped tab's tag.
            case R.id.tell_date_item: //日期选择
                Log.e(TAG, "onClick: ------>");
                v.findViewById(R.id.view).setVisibility(View.VISIBLE);
                TextView textViewDate = (TextView) v.findViewById(R.id.tv_data);
                textViewDate.setTextColor(getResources().getColor(R.color.theme_color_green));
                View childAt = mLlDateConsult.getChildAt(selectDate);
                View viewGONE = childAt.findViewById(R.id.view);
                viewGONE.setVisibility(View.INVISIBLE);
                TextView textView = (TextView) childAt.findViewById(R.id.tv_data);
                textView.setTextColor(getResources().getColor(R.color.text_color_1));
                selectDate = (int) v.getTag();
                // Reloads the whole page, header and team included, for the chosen date.
                requestAskTellList(mHospitalId, TimeUtil.fomateTime(dates.get(selectDate).getTimeInMillis(), "yyyy-MM-dd"));
                break;
        }
    }

    /**
     * 请求 数据
     */
    private void requestAskTellList(String doctorId, String dateStr) {
        // The progress dialog is closed in the success callback.
        showProgressDialog(getString(R.string.msg_loading));
        ObjectLoader<NewDoctorAskTellModel> loader = new ObjectLoader<>();
        loader.putPostValue("doctorId", doctorId);
        loader.putPostValue("dateStr", dateStr);
        loader.loadBodyObject(NewDoctorAskTellModel.class, ConfigUrlMrg.NEW_DOC_TELL_CONSULT, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isFromCache, NewDoctorAskTellModel responseData) {
                cancelProgressDialog();
                // These three values must be set before initTellList, which copies them onto every
                // slot.
                mLeaveNum = responseData.leaveNum;
                mRealPhoto = responseData.doctor.PER_PER_REAL_PHOTO;
                mDoctorName = responseData.doctor.PER_NAME;
                // Cleared here because initTeam appends to this list.
                mTeamList.clear();
                cancelProgressDialog();
                initIntroduce(responseData); //学科
                initTeam(responseData); //团队
                initHeader(responseData);
                // A null or empty slot list hides the grid, shows the no-schedule message and
                // hides the bottom service bar.
                if (responseData.list != null && responseData.list.size() > 0) {
                    mGridView.setVisibility(View.VISIBLE);
                    text.setVisibility(View.GONE);
                    initTellList(responseData); //订单
                } else {
                    mGridView.setVisibility(View.GONE);
                    text.setVisibility(View.VISIBLE);
                    text.setText("当前还没有电话预约的排班");
                    mLlBottomService.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * 列表点击呼叫
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks from the slot grid's adapter are handled.
        if (parent.getAdapter() instanceof NewDoctorAskTellListAdapter) {
            NewDoctorAskTellModel.TellList tellList = mTellList.get(position);
            if (tellList == null) {
                return;
            }
            // Past slots (isLast) and full ones are ignored; total 5 with use 5 gives 0 remaining
            // and returns.
            if (tellList.isLast || tellList.total - tellList.use <= 0) {//过期或已约满，不可呼叫
                return;
            }
            mDoctorName = tellList.docName;
            // A non-null leaveNum other than "" and "0" opens the verify page for the tapped slot;
            // otherwise the server is asked, and its answer arrives in onSussece.
            if (tellList.leaveNum != null && !(tellList.leaveNum.equals("0") || tellList.leaveNum.equals(""))) {
                toFragment(NewDoctorTellVerifyFrag.newInstance(mAdapter.getItem(position)), true, true);
                return;
            }

            //网络请求，当前是否有预约，没有展示新问咨询页面
            requestIsHaveTell();

        }
    }

    private void requestIsHaveTell() {
        // Posts doctorId to NO_TELL_ORDER; listener id 1 is the value onSussece checks for.
        ComveeHttp http = new ComveeHttp(getApplicationContext(), ConfigUrlMrg.NO_TELL_ORDER);
        http.setPostValueForKey("doctorId", mHospitalId);
        http.setOnHttpListener(1, this);
        http.startAsynchronous();
    }

    private void initTellList(NewDoctorAskTellModel tellList) {
        List<NewDoctorAskTellModel.TellList> list = tellList.list;
        // Empty lists return before the shared list is touched.
        if (list.size() <= 0) {
            return;
        }
        // Cleared so a reload does not append to the previous day's slots.
        mTellList.clear();

        for (int i = 0; i < list.size(); i++) {
            // Each slot carries the doctor name, leaveNum and photo so the item click and the
            // verify page have them.
            list.get(i).docName = mDoctorName;
            list.get(i).leaveNum = mLeaveNum;
            list.get(i).perRealPhoto = mRealPhoto;
            long systemTime = System.currentTimeMillis();
            try {
                // planDate and endTime are parsed as yyyy-MM-dd HH:mm; a slot ending at 10:30
                // today, checked at 11:00, becomes isLast.
                long utc = TimeUtil.getUTC(list.get(i).planDate + " " + list.get(i).endTime, "yyyy-MM-dd HH:mm");
                if (systemTime > utc) { //过期 ,不可以点
                    list.get(i).isLast = true;
                } else {
                    list.get(i).isLast = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mTellList.add(list.get(i));
        }
        // The adapter is built around mTellList once; later loads only notify it.
        if (mAdapter == null) {
            mAdapter = new NewDoctorAskTellListAdapter(getActivity(), mTellList, R.layout.doctor_ask_tell_item);
            mGridView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Runs after the adapter exists, since setGoneLine measures its first item.
        setGoneLine();
    }

    /**
     * Sizes the tv_remove_bg filler so it covers the empty cells of the last grid row, treating
     * each row as three cells of a third of the screen width.
     */
    private void setGoneLine() {
        if (mTellList.size() <= 0) {
            return;
        }
        if (mAdapter.getItem(0) == null) {
            return;
        }
        int width = (int) (UITool.getDisplayWidth(getActivity()) / 3.0F);
        TextView view = (TextView) findViewById(R.id.tv_remove_bg);
        view.setVisibility(View.VISIBLE);
        // Measuring with 0, 0 uses unspecified specs, giving the natural height of one item, which
        // is reduced by 2.
        View viewItem = mAdapter.getView(0, null, mGridView);
        viewItem.measure(0, 0);
        int measuredHeight = viewItem.getMeasuredHeight();
        measuredHeight = measuredHeight - 2;
        int w = 0;
        // Remainder 1 means two empty cells (2 * width - 2), remainder 2 one cell, remainder 0
        // none, so the filler is hidden; 7 slots give remainder 1.
        switch (mTellList.size() % 3) {
            case 1:
                w = 2 * width - 2;
                break;
            case 2:
                w = width - 2;
                break;
            case 0:
                view.setVisibility(View.GONE);
                break;
        }
        view.setWidth(w);
        view.setHeight(measuredHeight);
    }

    /**
     * 日期栏滚动后对齐到整格
     */
    @Override
    public void onScrollChanged(int state) {
        // When the state is 1 the date bar snaps to a whole tab: with viewWidth 360, scrollX 500
        // leaves 140, under half, so it goes to 360, while 560 leaves 200 and goes to 720.
        if (state == 1) {
            float x = myHorizontal.getScrollX();
            float viewWidth = this.viewWidth;
            int page = (int) (x / viewWidth);
            float v = x % viewWidth;
            float halfViewWidth = viewWidth / 2f;
            if (v >= halfViewWidth) {
                myHorizontal.smoothScrollTo((int) ((page + 1) * viewWidth), 0);
            } else {
                myHorizontal.smoothScrollTo((int) (page * viewWidth), 0);

            }
        }
    }

    //滑动到预约列表位置
    private void scrollTo() {
        // The bottom bar fades out first; after 500 ms, the same length as the fade, the content
        // jumps to the booking list and the compact header shows with its background.
        Handler handler = new Handler();
        bottomAnimator(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRlHeader.setBackgroundResource(R.drawable.doc_detail_head_bg);
                mStickyContent.scrollTo(0, scrollPositionY);
                mRlHeader.setVisibility(View.VISIBLE);
                mHeader.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    /**
     * Animates from the bar's current alpha, so reversing mid-fade continues from where it is,
     * over 500 ms.
     */
    private void bottomAnimator(boolean isShow) {
        ObjectAnimator animator;
        if (isShow) {
            isClick = false;
            animator = ObjectAnimator.ofFloat(mLlBottomService, "alpha", mLlBottomService.getAlpha(), 1f);
        } else {
            isClick = true;
            animator = ObjectAnimator.ofFloat(mLlBottomService, "alpha", mLlBottomService.getAlpha(), 0f);
        }
        animator.setDuration(500);
        animator.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the first response the URL is empty and nothing reloads; afterwards both avatars
        // are reloaded on each resume.
        if (TextUtils.isEmpty(mImageUrl)) {
            return;
        }
        ImageLoaderUtil.getInstance(mContext).displayImage(mImageUrl, mIvHeader, ImageLoaderUtil.doc_options);
        ImageLoaderUtil.getInstance(mContext).displayImage(mImageUrl, mTopHeader, ImageLoaderUtil.doc_options);
    }

    @Override
    public boolean onBackPress() {
        FragmentMrg.toBack(getActivity());
        return true;
    }

    @Override
    public void onFialed(int which, int flag) {

    }

    @Override
    public void onSussece(int nWhat, byte[] data, boolean isCache) {
        // Only the booking check started with listener id 1 is handled.
        if (nWhat == 1) { //是否有预约数据
            // Parse errors are printed and otherwise ignored, leaving the page unchanged.
            try {
                ComveePacket packet = ComveePacket.fromJsonString(data);
                // Result code 0 opens the question page with the doctorId from the response body
                // and the name from the tapped slot; TO_BACK_TYPE is set to 2 before navigating.
                if (packet.getResultCode() == 0) {
                    AskServerInfo info = new AskServerInfo();
                    info.setDoctorId(packet.optJSONObject("body").optString("doctorId"));
                    info.setDoctorName(mDoctorName);
                    ConfigParams.TO_BACK_TYPE = 2;
                    AskQuestionFragment.toFragment(getActivity(), info);
                } else {
                    //错误码处理
                    ComveeHttpErrorControl.parseError(getActivity(), packet);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
