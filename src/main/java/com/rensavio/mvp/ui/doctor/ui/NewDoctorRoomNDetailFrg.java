/*
 * Shows a doctor room detail page: the id from the launch bundle is posted to the detail endpoint,
 * and the response fills the introduction, team list, header photo, name and tags, and the list of
 * service packages. A pre-draw listener ties the scroll view's offset to a collapsing header: the
 * large photo shrinks as the page scrolls, and a compact top bar replaces it once the offset
 * passes the photo's height. initViews binds the fields that the listener and the load callback
 * dereference, so onLaunch runs it before attaching the listener. The load is triggered from
 * onResume, and both back arrows route to onBackPress.
 */
package com.rensavio.mvp.ui.doctor.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.ui.RoundedImageView;
import com.rensavio.doctor.PackageModel;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.model.doctor.model.NewDoctorTeamModel;
import com.rensavio.mvp.ui.doctor.adapter.NewDoctorServerAdapter;
import com.rensavio.mvp.ui.doctor.adapter.NewDoctorTeamAdapter;
import com.rensavio.mvp.widget.ExpandableTextView;
import com.rensavio.mvp.widget.MyScrollView;
import com.rensavio.widget.MyListView;
import com.tool.ImageLoaderUtil;
import com.tool.UITool;

import java.util.ArrayList;
import java.util.List;

public class NewDoctorRoomNDetailFrg extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "NewDoctorRoomNDetailFrg";
    private LinearLayout mHeader, mLlHeader, mLlTeam, mLlTag, mLlService;
    private View mStickyHeader, mMainContent, mRlHeader;
    private TextView mToBuyServer, mTopName, mTvName;
    private MyListView mTeamListView, mLvListView;
    private RoundedImageView mTopHeader, mIvHeader;
    private ExpandableTextView mExpandTextView;
    private MyScrollView mStickyContent;
    private String mHospitalId, mImageUrl;
    /**
     * Reassigned to the photo's measured height on every pre-draw before it is compared, so the
     * initial 110 is only a placeholder.
     */
    private int SHOWTITLE = 110;
    private ImageView mIvBack, mIvBack1;
    private NewDoctorTeamAdapter mTeamAdapter;
    /**
     * Cleared and refilled in place on every load.
     */
    private List<NewDoctorTeamModel.TeamBean> mTeamList = new ArrayList<>();
    /**
     * This list is handed to the package adapter once, and later loads only call
     * notifyDataSetChanged, so the list must be refilled in place rather than replaced.
     */
    private List<NewDoctorTeamModel.DoctorPackageBean> mPackageList = new ArrayList<>();
    private NewDoctorServerAdapter mServerAdapter;
    private int scrollPositionY;
    private boolean isFirst = true;
    private boolean isClick = false;
    private NewDoctorTeamModel.DoctorModelBean mDoctorBean;
    private String position;
    private int startY = 400;
    private int width;
    private int mMax = 0;
    private List<PackageModel> priList = new ArrayList<>();

    @Override
    public void onLaunch(Bundle boundle) {
        super.onLaunch(boundle);
        // The value under this bundle key is what gets posted as doctorId.
        mHospitalId = boundle.getString("HOSPITAL_ID");
        // Screen width in pixels, used only to place the photo's horizontal scale pivot.
        width = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        initViews();
        initTopBar();
    }

    private void initTopBar() {
        topBarListener();
    }

    private void topBarListener() {
        // A pre-draw listener runs before every frame, so the header tracks the scroll offset
        // without a scroll callback; returning true lets each frame draw.
        mStickyHeader.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int y = mStickyContent.getScrollY();

                scrollPositionY = mStickyHeader.getMeasuredHeight() + mExpandTextView.getMeasuredHeight() +
                        mLlTeam.getMeasuredHeight() - 80;
                // Scroll-driven factor, for example y = 30 gives alpha 0.3, photo scale 0.7 and
                // header text alpha 0.85; at y = 200 the header text alpha reaches 0.
                float alpha = (float) y / 100;

                SHOWTITLE = mIvHeader.getMeasuredHeight();
                if (y > SHOWTITLE) {
                    mIvBack1.setVisibility(View.GONE);
                    mRlHeader.setVisibility(View.VISIBLE);
                    mIvHeader.setVisibility(View.GONE);
                    // The background is reset to transparent first so that scrolling back up
                    // removes the drawable set below.
                    mRlHeader.setBackgroundResource(android.R.color.transparent);
                    // The top bar gets its background once the offset reaches the sticky header
                    // height minus the bar's own height, that is, when the bar starts overlapping
                    // the content beneath the header.
                    if (y >= (mStickyHeader.getMeasuredHeight() - mRlHeader.getMeasuredHeight())) {
                        mRlHeader.setBackgroundResource(R.drawable.doc_detail_head_bg);
                    }
                } else {
                    mRlHeader.setVisibility(View.GONE);
                    mIvBack1.setVisibility(View.VISIBLE);
                    mIvHeader.setVisibility(View.VISIBLE);

                    float scale = 1 - alpha;
                    // Scaling only happens while scale is above 0.5, i.e. for offsets below 50, so
                    // the photo stays at its last scale above one half until the top bar takes
                    // over.
                    if (scale > 0.5f) {
                        // The pivot sits 60 px above the photo's bottom and a tenth of the screen
                        // width from the left, so the photo shrinks toward that point.
                        mIvHeader.setPivotY(mIvHeader.getBottom() - 60);
                        mIvHeader.setPivotX(width / 10);
                        mIvHeader.setScaleX(scale);
                        mIvHeader.setScaleY(scale);
                    }

                }
                // Applied in both branches, so the header text fades continuously with scroll.
                mLlHeader.setAlpha((1 - 0.5f * alpha));
                return true;
            }
        });


    }

    private void createTeam() {
        // Cancelled in both the success and the failure callback.
        showProgressDialog(getString(R.string.loading));

        ObjectLoader<NewDoctorTeamModel> loader = new ObjectLoader<>();

        loader.putPostValue("doctorId", mHospitalId);
        loader.setThreadId(ObjectLoader.POOL_THREAD_2);
        loader.loadBodyObject(NewDoctorTeamModel.class,
                ConfigUrlMrg.DOCTOR_ROOM_DETAIL, loader.new CallBack() {
                    @Override
                    public void onBodyObjectSuccess(boolean complete, NewDoctorTeamModel object) {
                        super.onBodyObjectSuccess(complete, object);

                        mDoctorBean = object.getDoctorModel();

                        // Clearing here means a response without team members still empties the
                        // list, even though initTeam then returns early.
                        mTeamList.clear();

                        cancelProgressDialog();
                        // Each init method reads getDoctorModel from the response itself;
                        // mDoctorBean is only kept on the fragment.
                        initIntroduce(object);
                        initTeam(object);
                        initHeader(object);
                        initServer(object);
                    }

                    @Override
                    public boolean onFail(int errorCode) {
                        cancelProgressDialog();
                        return super.onFail(errorCode);
                    }
                });

    }

    /**
     * Appends a wrap-content text row (15 sp, 6 dp top padding) to the given container.
     */
    private void addItem(LinearLayout mLlRoot, String root) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView mRoot = new TextView(getActivity());
        mRoot.setTextColor(getResources().getColor(R.color.text_color_2));
        mRoot.setTextSize(15);
        mRoot.setPadding(0, UITool.dip2px(getActivity(), 6), 0, 0);
        mRoot.setText(root);
        mLlRoot.addView(mRoot, lp);
    }

    private void initServer(NewDoctorTeamModel object) {
        mLlService.setVisibility(View.VISIBLE);
        mPackageList.clear();
        for (NewDoctorTeamModel.DoctorPackageBean team : object.getDoctorPackage()) {
            mPackageList.add(team);
        }

        // The adapter is created on the first load only; later loads notify it about the refilled
        // list.
        if (mServerAdapter == null) {
            mServerAdapter = new NewDoctorServerAdapter(getContext(), getActivity(), mHospitalId);
            mServerAdapter.setDatas(mPackageList);
            mLvListView.setAdapter(mServerAdapter);
        } else {
            mServerAdapter.notifyDataSetChanged();
        }

        // Overrides the VISIBLE set at the start of the method, hiding the section when the
        // response has no packages.
        if (mPackageList == null || mPackageList.size() < 1) {
            mLlService.setVisibility(View.GONE);
        } else {
            mLlService.setVisibility(View.VISIBLE);
        }

        // Set again on every load, replacing the previous listener.
        mLvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NewDoctorTeamModel.DoctorPackageBean bean = mPackageList.get(i);

                // Stays an empty string when the original number is missing or only whitespace.
                String original = "";
                if (bean.getOriginalNum() != null && !bean.getOriginalNum().trim().equals("")) {
                    original = bean.getOriginalNum();
                }

                // Status 2 or 4 opens the already-bought page, which also receives the owner id
                // and the status; every other status opens the buy page.
                if (bean.getBuyStatus() == 2 || bean.getBuyStatus() == 4) {
                    //已开通
                    NewDoctorAlreadyBuyServerFrag.toFragment(getActivity(),
                            bean.getPackageType(),
                            bean.getPackageCode(), mHospitalId, "" + bean.getPackageId(), bean.getPackageOwnerId(),
                            bean.getPackageprice(), original, bean.getGoodId(), bean.getBuyStatus());
                } else { //立即开通
                    NewDoctorBuyServerFrag.toFragment(getActivity(),
                            bean.getPackageType(),
                            bean.getPackageCode(), mHospitalId, "" + bean.getPackageId(), bean.getBuyStatus(),
                            bean.getPackageprice(), original, bean.getGoodId());
                }
            }
        });
    }

    private void initHeader(NewDoctorTeamModel object) {
        NewDoctorTeamModel.DoctorModelBean bean = object.getDoctorModel();
        // Kept on the fragment so onResume can redisplay the photo before the next response
        // arrives.
        mImageUrl = bean.getPerRealPhoto();

        // The same photo goes into the large header and the compact top bar, so it shows in both
        // scroll states.
        ImageLoaderUtil.getInstance(getContext())
                .displayImage(mImageUrl, mIvHeader, ImageLoaderUtil.doc_options);
        ImageLoaderUtil.getInstance(getContext())
                .displayImage(mImageUrl, mTopHeader, ImageLoaderUtil.doc_options);

        mTopName.setText(bean.getHospitalNameText());
        mTvName.setText(bean.getHospitalNameText());

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels, and the one params object is shared by every tag view.
        lp.leftMargin = 10;
        lp.rightMargin = 10;

        if (!TextUtils.isEmpty(bean.getTags())) {
            // Tags are separated by the literal sequence ^$%, escaped for the regex; "A^$%B"
            // yields ["A", "B"].
            String[] tags = bean.getTags().split("\\^\\$%");
            // Views are only cleared when tags are present, so an empty tag string leaves the
            // previous tags on screen.
            mLlTag.removeAllViews();
            // At most three tags are shown; with two tags, i = 0 and 1 add views and i = 2 is
            // skipped by the bound check.
            for (int i = 0; i < 3; i++) {
                if (tags.length > 0 && i <= tags.length - 1) {
                    TextView mTag = new TextView(mContext);
                    mTag.setText(tags[i]);
                    mTag.setTextColor(Color.WHITE);
                    mTag.setTextSize(12);
                    // Each tag stays on one line of at most 6 ems and is cut with an ellipsis at
                    // the end.
                    mTag.setMaxEms(6);
                    mTag.setEllipsize(TextUtils.TruncateAt.END);
                    mTag.setMaxLines(1);
                    mTag.setGravity(Gravity.CENTER);
                    mTag.setBackgroundResource(R.drawable.new_doctor_detail_shape);
                    mTag.setLayoutParams(lp);
                    mLlTag.addView(mTag);
                }
            }
        }
    }

    private void initIntroduce(NewDoctorTeamModel object) {
        NewDoctorTeamModel.DoctorModelBean bean = object.getDoctorModel();
        // The listener is a no-op; expand and collapse need no extra handling here.
        mExpandTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
            }
        });

        if (!TextUtils.isEmpty(bean.getPerSpacil())) {
            mExpandTextView.setText(bean.getPerSpacil());
            // The overlay view is shown only when there is introduction text.
            findViewById(R.id.view_transparent).setVisibility(View.VISIBLE);
        }
    }

    private void initTeam(NewDoctorTeamModel object) {
        // With no team members the method returns before touching visibility, so the team section
        // keeps whatever state the layout or an earlier load left.
        if (object.getTeam().size() <= 0) {
            return;
        }
        mLlTeam.setVisibility(View.VISIBLE);
        mTeamList.clear();
        for (NewDoctorTeamModel.TeamBean team : object.getTeam()) {
            mTeamList.add(team);
        }

        // Unlike the package adapter, the list is passed again on reload before notifying.
        if (mTeamAdapter == null) {
            mTeamAdapter = new NewDoctorTeamAdapter();
            mTeamAdapter.setDatas(mTeamList);
            mTeamListView.setAdapter(mTeamAdapter);
        } else {
            mTeamAdapter.setDatas(mTeamList);
            mTeamAdapter.notifyDataSetChanged();
        }

        if (mTeamList == null || mTeamList.size() < 1) {
            mLlTeam.setVisibility(View.GONE);
        } else {
            mLlTeam.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        mHeader = (LinearLayout) findViewById(R.id.ll_header);
        mStickyHeader = findViewById(R.id.sticky_header);
        mExpandTextView = (ExpandableTextView) findViewById(R.id.expand_text_view);
        mTeamListView = (MyListView) findViewById(R.id.team_listView);
        mRlHeader = findViewById(R.id.rl_header);
        mLlTeam = (LinearLayout) findViewById(R.id.ll_team);
        mLvListView = (MyListView) findViewById(R.id.lv_doc_server_list_of_private);
        mLlService = (LinearLayout) findViewById(R.id.ll_service);
        mStickyContent = (MyScrollView) findViewById(R.id.sticky_content);
        mMainContent = findViewById(R.id.main_content);

        mTopHeader = (RoundedImageView) findViewById(R.id.iv_top_header);
        mTopName = (TextView) findViewById(R.id.tv_top_name);

        mIvHeader = (RoundedImageView) findViewById(R.id.iv_header);
        mLlHeader = (LinearLayout) findViewById(R.id.ll_text_header);
        mLlTag = (LinearLayout) findViewById(R.id.ll_tag);

        mTvName = (TextView) findViewById(R.id.tv_name);

        mIvBack = (ImageView) findViewById(R.id.mIvBack);
        mIvBack1 = (ImageView) findViewById(R.id.mIvBack1);

        mToBuyServer = (TextView) findViewById(R.id.tn_buy_server);

        // Both back arrows share the click handler: one belongs to the compact top bar, the other
        // is shown while the large header is expanded.
        mIvBack.setOnClickListener(this);
        mIvBack1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvBack:
                onBackPress();
                break;
            case R.id.mIvBack1:
                onBackPress();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is sent on every resume, so each return to this fragment refetches the data,
        // including each package's buy status.
        createTeam();
        // Empty until the first response arrives; afterwards the cached photo URL is redisplayed
        // right away while the new request runs.
        if (TextUtils.isEmpty(mImageUrl)) return;
        ImageLoaderUtil.getInstance(mContext)
                .displayImage(mImageUrl, mIvHeader, ImageLoaderUtil.doc_options);
        ImageLoaderUtil.getInstance(mContext)
                .displayImage(mImageUrl, mTopHeader, ImageLoaderUtil.doc_options);
    }

    @Override
    public boolean onBackPress() {
        // Navigation goes through the fragment manager, so the back press is consumed.
        FragmentMrg.toBack(getActivity());
        return true;
    }

    @Override
    public int getViewLayoutId() {
        // The layout must contain every id looked up in initViews, plus view_transparent.
        return R.layout.new_doctor_detail_1;
    }

}
