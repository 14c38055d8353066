package com.rensavio.mvp.ui.doctor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privano.BaseApplication;
import com.privano.frame.BaseFragmentActivity;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rensavio.assess.model.AssessIndexInfo;
import com.rensavio.assess.web.WebNewFrag;
import com.rensavio.doctor.AskQuestionFragment;
import com.rensavio.doctor.model.AskServerInfo;
import com.rensavio.index.IndexBottomView;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.model.doctor.model.NewDoctorHomeModel;
import com.rensavio.mvp.ui.doctor.adapter.NewDoctorGridAdapter;
import com.rensavio.mvp.ui.login.LoginIndexFragment;
import com.rensavio.mvp.ui.login.register.ComvTimManage;
import com.rensavio.widget.IndexScrollListen;
import com.rensavio.widget.TitleBarView;
import com.rensavio.widget.TurnToFragment;
import com.tool.UserMrg;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import m.framework.utils.Utils;

/**
 * The doctor tab home page. It shows either a maintenance or upgrade notice or the entry buttons,
 * and it also holds the configured link grid, the unread message badge and an image that draws the
 * total assessment count.
 */
public class NewDoctorIndexFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener, IndexScrollListen.ScrollListen {

    private static final int NUMBER_100 = 100;
    private static final int THREAD_500 = 500;
    private GridView areaGridView;
    private IndexScrollListen sv_scroll;
    private NewDoctorGridAdapter mAreaAdapter;
    private NewDoctorHomeModel newDoctorHomeModel;
    private String wConfigTitle, wConfigLink;

    private View mRlWeiXin;
    private List<NewDoctorHomeModel.BannerBean> mBannerList;
    private ImageView mIvInsulin;
    private TextView tvmsgcount;
    private NewDoctorHomeModel.MemMsgBean memMsg;
    private String mWebUrl;
    private IndexBottomView mBottomView;

    public void setMessageCount() {
        int count = ComvTimManage.getAllStudioMsgCount(getContext());
        update(count);
    }

    /**
     * The bottom bar is refreshed even when the badge view does not exist. Counts of 100 and above
     * are shown as "99+", and zero or a negative count hides the badge.
     */
    private void update(int count){
        updateBottomView();
        if (tvmsgcount == null) {
            return;
        }
        if (count > 0) {
            tvmsgcount.setVisibility(View.VISIBLE);
            if (count >= NUMBER_100) {
                tvmsgcount.setText("99+");
            } else {
                tvmsgcount.setText(String.valueOf(count));
            }
        } else {
            tvmsgcount.setVisibility(View.GONE);
        }
    }

    public void updateBottomView(){
        if(mBottomView != null)mBottomView.update();
    }

    /**
     * Registered at the end of onLaunch and unregistered in recycle. It recomputes the studio
     * message count on every new-message broadcast.
     */
    private BroadcastReceiver timNewMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setMessageCount();
        }
    };

    String url = "?origin=android&sessionID=" + UserMrg.getSessionId(getApplicationContext()) + "&sessionMemberID="
            + UserMrg.getMemberSessionId(getApplicationContext());

    @Override
    public void recycle() {
        super.recycle();
        if (timNewMessageReceiver != null)
            getActivity().unregisterReceiver(timNewMessageReceiver);
    }

    public static void toFragment(FragmentActivity context, boolean isBack) {
        FragmentMrg.popSingleFragment(context, NewDoctorIndexFragment.class, null, isBack);
    }


    @Override
    public void onScroll(int y) {
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        initLoad();
    }

    @Override
    public final int getViewLayoutId() {
        return R.layout.doctor_new_index_fragment;
    }

    @Override
    public final void onLaunch(Bundle data) {
        super.onLaunch(data);
        TitleBarView titlebar = (TitleBarView) findViewById(R.id.main_titlebar_view);
        titlebar.setTitle("医生");
        titlebar.hideLeftButton();
        LinearLayout lay_maintenance = (LinearLayout) findViewById(R.id.system_maintenance);//1.系统维护；
        LinearLayout lay_update = (LinearLayout) findViewById(R.id.system_update);//2.系统升级；
        RelativeLayout lay_ques = (RelativeLayout) findViewById(R.id.doctor_ask_index);

        // "1" shows the maintenance notice and "2" shows the upgrade notice. In both of those
        // cases initViews is skipped, so tvmsgcount stays null and the home data is not loaded.
        String tips = ConfigParams.getConfig(getContext(), "doctor");
        if (tips.equals("1")) {
            lay_maintenance.setVisibility(View.VISIBLE);
        } else if (tips.equals("2")) {
            lay_update.setVisibility(View.VISIBLE);
        } else {
            lay_ques.setVisibility(View.VISIBLE);
            initViews();

            // The load callbacks call sv_scroll, which is only assigned further down in this
            // method.
            if (getActivity() != null) {
                showProgressDialog(getString(R.string.msg_loading));
                initLoad();
            }
        }
        // The bottom bar, the pull-to-refresh view and the receiver are set up in every config
        // state, not only in the normal one.
        mBottomView = (IndexBottomView) findViewById(R.id.layout_frame_bottom);
        mBottomView.bindFragment(this);
        mBottomView.selectDoc();
        sv_scroll = (IndexScrollListen) findViewById(R.id.index_sv_scroll);
        sv_scroll.setFocusable(true);
        sv_scroll.setFocusableInTouchMode(true);
        sv_scroll.requestFocus();
        sv_scroll.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
        sv_scroll.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
        sv_scroll.getLoadingLayoutProxy().setReleaseLabel("释放刷新...");
        sv_scroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        sv_scroll.setOnRefreshListener(this);
        sv_scroll.setListen(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ComvTimManage.ACTION_TIM_NEWMESSAGE);
        getActivity().registerReceiver(timNewMessageReceiver, intentFilter);
    }

    private void initViews() {
        tvmsgcount = (TextView) findViewById(R.id.tv_msg_count);

        findViewById(R.id.free_ask).setOnClickListener(this);
        findViewById(R.id.my_doctor).setOnClickListener(this);
        findViewById(R.id.classics_ask).setOnClickListener(this);
        findViewById(R.id.doctor_room).setOnClickListener(this);
        findViewById(R.id.manage_center).setOnClickListener(this);
        findViewById(R.id.health_image).setOnClickListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    private void initArea(List<NewDoctorHomeModel.ConfigBean.ConfigColumnBean> array) {
        this.areaGridView = (GridView) findViewById(R.id.area_gridView);
        this.areaGridView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) areaGridView.getLayoutParams();
        // The grid is sized as two columns of 75 dp cells with 1 px dividers between rows, so the
        // last divider is subtracted. For example, 6 items at 2x density give 3 rows, and 3 * (150
        // + 1) - 1 = 452 px. An odd count gets a last row of its own.
        layoutParams.height = ((array.size() + 1) / 2 * (Utils.dipToPx(BaseApplication.getInstance(), 75) + 1) - 1);
        areaGridView.setLayoutParams(layoutParams);

        this.mAreaAdapter = new NewDoctorGridAdapter(this.areaGridView);

        this.mAreaAdapter.setList(array);
        this.areaGridView.setAdapter(mAreaAdapter);
        this.areaGridView.setOnItemClickListener(this);
    }


    private ObjectLoader<NewDoctorHomeModel> mLoader;

    private void initLoad() {
        mLoader = new ObjectLoader<NewDoctorHomeModel>();
        mLoader.setThreadId(ObjectLoader.POOL_THREAD_2);
        // Each refresh creates a new loader. A success rebuilds the grid adapter and replaces
        // memMsg and mWebUrl.
        mLoader.loadBodyObject(NewDoctorHomeModel.class, ConfigUrlMrg.DOCTOR_HOME_PAGE, mLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isNew, NewDoctorHomeModel tnbDoctorHomeModel) {
                // The refresh indicator and the dialog are closed first, so they end even if the
                // model fields used below are missing.
                super.onBodyObjectSuccess(isNew, tnbDoctorHomeModel);
                sv_scroll.onRefreshComplete();
                cancelProgressDialog();
                Log.d("[NewDoctorHomeModel]", tnbDoctorHomeModel.toString());
                newDoctorHomeModel = tnbDoctorHomeModel;
                mWebUrl = newDoctorHomeModel.qusrepository;
                memMsg=tnbDoctorHomeModel.memMsg;
                initArea(tnbDoctorHomeModel.config.configColumn);
            }

            @Override
            public boolean onFail(int i) {
                sv_scroll.onRefreshComplete();
                cancelProgressDialog();
                return super.onFail(i);
            }
        });
    }

    @Override
    public final void onClick(View v) {
        // A visitor is always sent to login, whichever button was pressed.
        if (UserMrg.IS_VISITOR) {
            Bundle data = new Bundle();
            data.putInt("noLogin", 1);
            FragmentMrg.toFragment(getActivity(), LoginIndexFragment.class, data, true);
            return;
        }
        switch (v.getId()) {
            case R.id.free_ask:
                    // The doctor data comes from the home page load, so this button does nothing
                    // until that load succeeds.
                    if (memMsg==null)return;
                    AskServerInfo askServerInfo=new AskServerInfo();
                    askServerInfo.setDoctorId(memMsg.doctorId);
                    askServerInfo.setDoctorName(memMsg.doctorName);
                    AskQuestionFragment.toFragment(getActivity(),askServerInfo);
                break;
            case R.id.my_doctor:
                // Clears the badge locally before opening the doctor list.
                update(0);
                FragmentMrg.toFragment(getActivity(), MyDoctorFragment.class, null, false);
                break;
            case R.id.classics_ask://经典百问
                setWebView("经典百问",mWebUrl);
                break;
            case R.id.doctor_room://专家咨询
                setWebView("专家咨询","https://consult.example/haodf/haodf.jsp");
                break;
            case R.id.manage_center://互联网医院
                InternetHospitalFrag.toFragment(getActivity(), null);
                break;
            case R.id.health_image:
                TurnToFragment.turnTo("21", this);
                break;
        }
    }

    private Bitmap healthBitmap = null;

    public void drawHealthnumber(char[] mHealthMsgs) {
        if (healthBitmap != null) {
            healthBitmap.recycle();
        }
        try {
            //获取资源图片
            InputStream is = getResources().getAssets().open("d_health_2.png");
            // The decoded asset is copied as a mutable ARGB_8888 bitmap because a Canvas can only
            // draw into a mutable bitmap. Each call starts again from the clean asset, so digits
            // from the last call never show through.
            healthBitmap = BitmapFactory.decodeStream(is).copy(Bitmap.Config.ARGB_8888, true);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        int h = healthBitmap.getHeight();
        int w = healthBitmap.getWidth();
        //按图片高度(基准310)缩放文字位置
        float m = 1;
        int t = 227;
        try {
            if (h > 310) {
                float scale = (float) h / 310;
                if (scale > 0) {
                    m = scale;
                }
                t = (int) (227 * m);
            } else if (h < 310) {
                float scale = 310f / h;
                if (scale > 0) {
                    m = scale;
                }
                t = (int) (227 / m);
            }
        } catch (Exception e) {
        }
        // Column x positions for seven digits at the 310 px base size. Characters after the
        // seventh are not drawn.
        int x[] = new int[]{166, 226, 283, 341, 398, 457, 516};
        Canvas canvas = new Canvas(healthBitmap);
        Paint paint = new Paint();
        paint.setTextSize(50);
        paint.setColor(Color.WHITE);

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        for (int i = 0; i < mHealthMsgs.length; i++) {
            if (i < x.length) {
                paint.setColor(Color.WHITE);
                canvas.drawText(mHealthMsgs[i] + "", x[i] * m, t, paint);
                paint.setColor(Color.RED);
            }
        }

        ImageView testImage = (ImageView) findViewById(R.id.health_image);
        WindowManager wm = this.getActivity().getWindowManager();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) testImage.getLayoutParams();
        int newHeight = layoutParams.height;
        Bitmap NewBitmap = zoomImg(healthBitmap, wm.getDefaultDisplay().getWidth(), newHeight);
        testImage.setImageBitmap(NewBitmap);
        testImage.setLayoutParams(layoutParams);
    }

    /**
     * Both axes use the width ratio, so the aspect ratio is kept and newHeight does not affect the
     * result. For example, a 720 px wide image on a 1080 px wide display is scaled by 1.5 in both
     * directions.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = scaleWidth;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }


    private void setWebView(String title, String url) {
        // An empty or null url is ignored, for example the classics entry before the home load has
        // filled mWebUrl. Session parameters are joined with "&" when the url already has a query
        // and with "?" when it does not.
        if (!TextUtils.isEmpty(url)){
            if (url.contains("?"))
                url += String.format("&sessionID=%s&sessionMemberID=%s",UserMrg.getSessionId(getContext()),UserMrg.getMemberSessionId(getContext()));
            else
                url += String.format("?sessionID=%s&sessionMemberID=%s",UserMrg.getSessionId(getContext()),UserMrg.getMemberSessionId(getContext()));
            WebNewFrag.toFragment(getActivity(), title, url);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        cancelProgressDialog();
    }

    @Override
    public final boolean onBackPress() {
        ((BaseFragmentActivity) getActivity()).tryExit();
        return true;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (UserMrg.IS_VISITOR) {
            Bundle data = new Bundle();
            data.putInt("noLogin", 1);
            FragmentMrg.toFragment(getActivity(), LoginIndexFragment.class, data, true);
            return;
        }
        // The position indexes the adapter's current list, which is replaced on each home page
        // load.
        NewDoctorHomeModel.ConfigBean.ConfigColumnBean item = mAreaAdapter.getList().get(position);
        setWebView(item.configTitle,item.configLink);
    }

    @Override
    public void onResume() {
        // The assessment counter and the message badge are refreshed every time the page becomes
        // visible again.
        super.onResume();
        requestAssessCheck();
        setMessageCount();
    }

    private void requestAssessCheck() {
        ObjectLoader<AssessIndexInfo> objectLoader = new ObjectLoader<>();
        objectLoader.loadBodyObject(AssessIndexInfo.class, ConfigUrlMrg.ASSESS_CHECK, objectLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isNew, AssessIndexInfo bean) {
                setAssessNum(bean.allAssessNum);
            }

            @Override
            public boolean onFail(int outCode) {
                // Also closes the loading dialog that onLaunch may have opened.
                cancelProgressDialog();
                return super.onFail(outCode);
            }
        });
    }

    private void setAssessNum(int allAssessNum) {
        // "%06d" gives at least six digits, and the loop below pads to seven, one digit per slot
        // in drawHealthnumber. For example, 42 becomes "000042" and then "0000042". Values that
        // already have seven or more characters are left unchanged.
        String allAssess = String.format("%06d", allAssessNum);
        if (allAssess.length() < 7) {
            for (int i = 0; i < 7 - allAssess.length(); i++) {
                allAssess = "0" + allAssess;
            }
        }
        String healthnum = String.valueOf(allAssess);
        int m = healthnum.length();
        System.gc();
        try {
            drawHealthnumber(healthnum.toCharArray());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
