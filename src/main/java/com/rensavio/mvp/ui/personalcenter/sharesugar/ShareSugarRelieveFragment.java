/*
 * Shows the details of a linked account that shares blood sugar records and lets the user remove
 * that link. onLaunch copies the launch arguments into fields, and initView reads them to fill the
 * header, names, time, phone and list, then starts the tendency-point request. The HTTP reply
 * reaches paseTendencyPointList through onSussece. It counts low, high and normal readings into
 * the count fields, and initData then draws three bar groups from those counts. Removing the link
 * goes through a confirmation dialog to the presenter, and the loading dialog is closed by
 * cancelSuccess or showError.
 */
package com.rensavio.mvp.ui.personalcenter.sharesugar;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privano.FinalDb;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.TimeUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.rensavio.SugarMrg;
import com.rensavio.mvp.base.MVPBaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.model.personalcenter.PersonalIndexModel;
import com.rensavio.mvp.ui.personalcenter.sharesugar.dapter.ShareSugarRelieveAdapter;
import com.rensavio.mvp.ui.personalcenter.sharesugar.presenter.ShareSugarRelieveContract;
import com.rensavio.mvp.ui.personalcenter.sharesugar.presenter.ShareSugarRelievePresenter;
import com.rensavio.mvp.widget.CustomFragmentDialog;
import com.rensavio.record.RecordTendencyFragment;
import com.rensavio.record.TendencyPointInfo;
import com.rensavio.widget.RoundImageView;
import com.rensavio.widget.TitleBarView;
import com.tool.AppUtil;
import com.tool.ImageLoaderUtil;
import com.tool.http.ComveeHttp;
import com.tool.http.ComveeHttpErrorControl;
import com.tool.http.ComveePacket;
import com.tool.http.OnHttpListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 描述:帐号关联详情
 **/
public class ShareSugarRelieveFragment extends MVPBaseFragment<ShareSugarRelievePresenter> implements ShareSugarRelieveContract.View, OnHttpListener {

    /**
     * Display names, head image URLs, link time and phone number come from the launch bundle and
     * are read only by initView.
     */
    private String mLiftName;
    private String mrightName;
    private TextView mTime;
    private TextView mMember;
    private String mTime1;
    /**
     * A type of 1 hides the im_ico icon; any other value shows it, including the 0 that getInt
     * returns when the key is absent.
     */
    private int type;
    private RoundImageView mHead1;
    private String mLiftHead;
    private String mRightHead;
    private String mPhoneNumber;
    private RecyclerView mRecyclerView;
    private Button mRelieve;
    private ArrayList<String> mListString;
    /**
     * mSid is what getMemberID returns, while mMemberId scopes the data request and the data page.
     */
    private String mSid;
    /**
     * Running tallies filled by paseTendencyPointList and read by initData; nothing here resets
     * them, so each parsed non-cached response adds to the earlier totals.
     */
    private int maxCount = 0;
    private int minCount = 0;
    private int normolCount = 0;
    private String mMemberId = null;
    FinalDb db = null;


    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.share_sugar_relieve_frag;
    }

    @Override
    public void onLaunch(Bundle launchBundle) {
        // With a null bundle every field keeps its default, so the text views get null text and
        // type 0 leaves the icon visible.
        if (launchBundle != null) {
            mLiftHead = launchBundle.getString("LiftHead");
            mRightHead = launchBundle.getString("RightHead");
            mLiftName = launchBundle.getString("LiftName");
            mrightName = launchBundle.getString("RightName");
            type = launchBundle.getInt("type");
            mTime1 = launchBundle.getString("time");
            mPhoneNumber = launchBundle.getString("phoneNumber");
            mListString = launchBundle.getStringArrayList("list");
            mSid = launchBundle.getString("sid");
            mMemberId = launchBundle.getString("memberId");
        }
        db = AppUtil.getFinalDbInstance(getActivity(), "new_tnb_remind.db");
        super.onLaunch(launchBundle);
    }

    @Override
    protected void initView() {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        titleBarView.setTitle("帐号关联详情");
        titleBarView.setLeftDefault(this);
        ImageView mImIcoStart = (ImageView) findViewById(R.id.im_ico);
        RoundImageView mHead2 = (RoundImageView) findViewById(R.id.rv_lift_Phone1);
        ImageLoaderUtil.getInstance(getContext()).displayImage(mLiftHead, mHead2);
        if (type == 1) {
            mImIcoStart.setVisibility(View.GONE);
        } else {
            mImIcoStart.setVisibility(View.VISIBLE);
        }
        RoundImageView mHead3 = (RoundImageView) findViewById(R.id.rv_right_Phone1);
        ImageLoaderUtil.getInstance(getContext()).displayImage(mRightHead, mHead3);

        // The local names are crossed: the view called mRightName shows the left name in
        // tv_lift_name, and mLiftName shows the right name in tv_right_name, so ids and data still
        // match. These locals also shadow the fields of the same name.
        TextView mRightName = (TextView) findViewById(R.id.tv_lift_name);
        mRightName.setText(mLiftName);
        TextView mLiftName = (TextView) findViewById(R.id.tv_right_name);
        mLiftName.setText(mrightName);
        TextView mTime = (TextView) findViewById(R.id.tv_time);
        mTime.setText(mTime1);
        TextView mPhone = (TextView) findViewById(R.id.tv_phone);
        mPhone.setText(mPhoneNumber);
        mRecyclerView = (RecyclerView) findViewById(R.id.lrecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ShareSugarRelieveAdapter shareSugarRelieveAdapter = new ShareSugarRelieveAdapter();
        shareSugarRelieveAdapter.setDataList(mListString);
        mRecyclerView.setAdapter(shareSugarRelieveAdapter);

        // throttleFirst passes one click and drops further clicks for 2 seconds, so a double tap
        // opens one dialog, not two.
        RxView.clicks(findViewById(R.id.btn_relieve)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                CustomFragmentDialog customFragmentDialog = new CustomFragmentDialog();
                customFragmentDialog.setTitle("解除关联帐号", "解除账户关联,将停止分享血糖\n记录给对方");
                customFragmentDialog.setCancelable(false);
                // The positive button is the "no" answer and has no listener; the negative "yes"
                // button starts the unlink.
                customFragmentDialog.setPositiveButton("否", null);
                customFragmentDialog.setNegativeButton("是", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This loading dialog is closed by cancelSuccess or showError, the view
                        // callbacks of the contract.
                        showProgressDialog(getString(R.string.msg_loading));
                        mPresenter.cancelRelevance();
                    }
                });
                customFragmentDialog.show(getActivity().getSupportFragmentManager(), "DialogFragment");
            }
        });
        findViewById(R.id.reag_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The memberId key is added only when one came in at launch; otherwise the data
                // page gets an empty bundle.
                if (mMemberId != null) {
                    bundle.putString("memberId", mMemberId);
                }
                FragmentMrg.toFragment(getActivity(), ShareSugarDataFragment.class, bundle, true);
            }
        });
        // The count bars are filled only after the request answers; until then the layout shows
        // its defaults.
        getData();
    }

    /**
     * Packs the three tallies into a SugarCountListBean whose total is their sum, then fills one
     * bar group per category: red from the high count, green from normal, blue from low. For 2
     * low, 3 high and 5 normal readings the total is 10.
     */
    private void initData() {
        PersonalIndexModel.SugarCountListBean sugarCountListBean = new PersonalIndexModel.SugarCountListBean();
        sugarCountListBean.setLowCount(minCount);
        sugarCountListBean.setTotalCount(maxCount + minCount + normolCount);
        sugarCountListBean.setHighCount(maxCount);
        sugarCountListBean.setNormalCount(normolCount);
        TextView tv_count_down_middle_red = (TextView) findViewById(R.id.tv_count_down_middle_red);
        TextView tv_count_red = (TextView) findViewById(R.id.tv_count_red);
        ProgressBar pb_count_down_middle_red = (ProgressBar) findViewById(R.id.pb_count_down_middle_red);
        ProgressBar pb_count_red = (ProgressBar) findViewById(R.id.pb_count_red);
        this.setRedProgressBar(tv_count_down_middle_red, pb_count_down_middle_red, pb_count_red, sugarCountListBean, tv_count_red);

        TextView tv_count_down_middle_green = (TextView) findViewById(R.id.tv_count_down_middle_green);
        TextView tv_count_green = (TextView) findViewById(R.id.tv_count_green);
        ProgressBar pb_count_down_middle_green = (ProgressBar) findViewById(R.id.pb_count_down_middle_green);
        ProgressBar pb_count_green = (ProgressBar) findViewById(R.id.pb_count_green);
        this.setGreenProgressBar(tv_count_down_middle_green, pb_count_down_middle_green, pb_count_green, sugarCountListBean, tv_count_green);

        TextView tv_count_down_middle_blue = (TextView) findViewById(R.id.tv_count_down_middle_blue);
        TextView tv_count_blue = (TextView) findViewById(R.id.tv_count_blue);
        ProgressBar pb_count_down_middle_blue = (ProgressBar) findViewById(R.id.pb_count_down_middle_blue);
        ProgressBar pb_count_blue = (ProgressBar) findViewById(R.id.pb_count_blue);
        // Only the blue middle bar gets an explicit maximum of 100 here; the red and green bars
        // keep whatever maximum the layout gives them.
        pb_count_down_middle_blue.setMax(100);
        this.setBlueProgressBar(tv_count_down_middle_blue, pb_count_down_middle_blue, pb_count_blue, sugarCountListBean, tv_count_blue);
    }

    /**
     * Today at 23:59:59 in the device's default time zone; the millisecond field keeps the value
     * it had when the Calendar was created.
     */
    private Long getEndTime() {
        //今天最后一秒
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        return cal.getTimeInMillis();
    }

    /**
     * Requests tendency points for a window that ends tonight at 23:59:59 and starts at the same
     * clock time seven days earlier. The span is therefore exactly seven days: today plus the six
     * days before it, with only the last second of the start day included.
     */
    public void requestTendencyPointList() {
        // onSussece or onFialed closes this dialog.
        showProgressDialog(getString(R.string.msg_loading));
        ComveeHttp privanoHttp = new ComveeHttp(getApplicationContext(), ConfigUrlMrg.TENDENCY_POINT_LIST);
        String endTime = TimeUtil.fomateTime(getEndTime(), "yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -7);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        String startTime = TimeUtil.fomateTime(cal.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");//7天前
        privanoHttp.setPostValueForKey("startDt", startTime);
        privanoHttp.setPostValueForKey("endDt", endTime);
        // paramKey is built by RecordTendencyFragment.createParamString, the same helper that
        // fragment provides.
        String paramKey = RecordTendencyFragment.createParamString();
        privanoHttp.setPostValueForKey("paramKey", paramKey);
        // Without a memberId the key is left out of the request entirely.
        if (!TextUtils.isEmpty(mMemberId))
            privanoHttp.setPostValueForKey("memberId", mMemberId);
        // Request id 1 is passed back to the callbacks, but they do not branch on it.
        privanoHttp.setOnHttpListener(1, this);
        privanoHttp.startAsynchronous();
    }

    public void getData() {
        requestTendencyPointList();
    }

    /**
     * Low-count bar group. A positive count is shown as text, and the middle bar gets count
     * divided by total times 100.0, truncated by the int cast. That division is reached only when
     * the count is positive, so the total is never zero there. With no low readings the middle bar
     * is hidden, both labels turn gray and "- -" is shown. The upper bar is set to 100 in both
     * cases.
     */
    private void setBlueProgressBar(TextView tv_count_down_middle, ProgressBar middle, ProgressBar up, PersonalIndexModel.SugarCountListBean sugarCountListBean, TextView textView) {
        if ((int) sugarCountListBean.getLowCount() > 0) {
            middle.setVisibility(View.VISIBLE);
            tv_count_down_middle.setText((int) sugarCountListBean.getLowCount() + "");
            middle.setProgress((int) (sugarCountListBean.getLowCount() / sugarCountListBean.getTotalCount() * 100.0));
        } else {
            middle.setVisibility(View.GONE);
            tv_count_down_middle.setTextColor(mContext.getResources().getColor(R.color.index_record_gray));
            textView.setTextColor(mContext.getResources().getColor(R.color.index_record_gray));
            tv_count_down_middle.setText("- -");
            middle.setProgress(0);
        }
        up.setProgress(100);
    }

    /**
     * Same steps as setBlueProgressBar, driven by the high count.
     */
    private void setRedProgressBar(TextView tv_count_down_middle, ProgressBar middle, ProgressBar up, PersonalIndexModel.SugarCountListBean sugarCountListBean, TextView textView) {
        if ((int) sugarCountListBean.getHighCount() > 0) {
            middle.setVisibility(View.VISIBLE);
            tv_count_down_middle.setText((int) sugarCountListBean.getHighCount() + "");
            middle.setProgress((int) (sugarCountListBean.getHighCount() / sugarCountListBean.getTotalCount() * 100.0));
        } else {
            middle.setVisibility(View.GONE);
            tv_count_down_middle.setTextColor(mContext.getResources().getColor(R.color.index_record_gray));
            textView.setTextColor(mContext.getResources().getColor(R.color.index_record_gray));
            tv_count_down_middle.setText("- -");
            middle.setProgress(0);
        }
        up.setProgress(100);
    }

    /**
     * Same steps as setBlueProgressBar, driven by the normal count.
     */
    private void setGreenProgressBar(TextView tv_count_down_middle, ProgressBar middle, ProgressBar up, PersonalIndexModel.SugarCountListBean sugarCountListBean, TextView textView) {
        if ((int) sugarCountListBean.getNormalCount() > 0) {
            middle.setVisibility(View.VISIBLE);
            tv_count_down_middle.setText((int) sugarCountListBean.getNormalCount() + "");
            middle.setProgress((int) (sugarCountListBean.getNormalCount() / sugarCountListBean.getTotalCount() * 100.0));
        } else {
            middle.setVisibility(View.GONE);
            tv_count_down_middle.setTextColor(mContext.getResources().getColor(R.color.index_record_gray));
            textView.setTextColor(mContext.getResources().getColor(R.color.index_record_gray));
            tv_count_down_middle.setText("- -");
            middle.setProgress(0);
        }
        up.setProgress(100);
    }

    /**
     * Also the exit path for non-zero result codes and parse exceptions in paseTendencyPointList.
     */
    @Override
    public void showError(String errorMsg) {
        cancelProgressDialog();
        showToast(errorMsg);
    }

    /**
     * Returns mSid, not mMemberId; unlinking uses the sid, while data requests use memberId.
     */
    @Override
    public String getMemberID() {
        return mSid;
    }

    @Override
    public void cancelSuccess() {
        cancelProgressDialog();
        // Pops the back stack to ShareSugarIndexFragment, leaving this detail screen.
        FragmentMrg.popBackToFragment(getActivity(), ShareSugarIndexFragment.class, null, false);
    }

    @Override
    public void onSussece(int id, byte[] recvData, boolean fromCache) {
        cancelProgressDialog();
        this.paseTendencyPointList(id, recvData, fromCache);
    }

    /**
     * A failed request only closes the loading dialog: no message is shown and initData is not
     * called, so the bars stay at their layout defaults.
     */
    @Override
    public void onFialed(int id, int errcode) {
        cancelProgressDialog();
    }

    /**
     * Parses the tendency reply and updates the tallies. A cached reply skips counting but still
     * calls initData, which then draws the current tallies.
     */
    public void paseTendencyPointList(int tag, byte[] recvData, boolean fromCache) {
        try {
            ComveePacket packet = ComveePacket.fromJsonString(recvData);
            if (packet.getResultCode() == 0) {
                if (!fromCache) {
                    List<TendencyPointInfo> tempList = new ArrayList<>();
                    TendencyPointInfo item;
                    // The body is an array of groups, each with a code and a list of points;
                    // getJSONArray throws if body or a list is missing, which lands in the catch
                    // below.
                    JSONArray params = packet.getJSONArray("body");
                    int type;
                    JSONObject group;
                    int _lengthType = params.length();
                    // The loop index is named type and hides the field type that initView uses.
                    for (type = 0; type < _lengthType; type++) {
                        group = params.getJSONObject(type);
                        String date = group.optString("code");
                        JSONArray array = group.getJSONArray("list");
                        int lengthPoint = array.length();
                        for (int i = 0, size = lengthPoint; i < size; i++) {
                            JSONObject json = array.getJSONObject(i);
                            item = new TendencyPointInfo();
                            item.code = date.trim();
                            item.time = json.optString("time");
                            // optInt gives 0 when the status is absent, and 0 falls into the
                            // normal branch below.
                            item.bloodGlucoseStatus = json.optInt("bloodGlucoseStatus");
                            // Only points whose group code is a known sugar range code are
                            // counted; the rest are read and dropped.
                            if (SugarMrg.containsSugarRangeCode(item.code)) {

                                // 状态 1、2 计为偏低,4、5 计为偏高,其余计为正常
                                if (item.bloodGlucoseStatus == 1 || item.bloodGlucoseStatus == 2) {
                                    ++minCount;
                                } else if (item.bloodGlucoseStatus == 4 || item.bloodGlucoseStatus == 5) {
                                    ++maxCount;
                                } else {
                                    ++normolCount;
                                }
                            }

                        }
                    }
                }
                initData();
            } else {
                // A null message skips the toast, but parseError still runs on the packet.
                if (packet.getResultMsg() != null) {
                    showError(packet.getResultMsg());
                }
                ComveeHttpErrorControl.parseError(getActivity(), packet);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showError("系统繁忙,请稍后再试");
        }
    }
}
