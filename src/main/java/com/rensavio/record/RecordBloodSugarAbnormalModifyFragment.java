/*
 * Lets the user tick reasons for a high or low blood sugar entry opened from its stored detail,
 * and submits the ticked option codes for that entry. toFragment packs the BloodSugarDetail and
 * extras into a bundle. onLaunch closes the screen when no bundle arrives; otherwise it sets up
 * the title bar, then fills the reason grid and the header from the detail. Grid taps flip each
 * reason's isSelected flag, and getCoadString turns the flags into a comma list. Tapping
 * recordbloodsugar_toback either skips the request when nothing is ticked or posts the list first,
 * and both paths then replace this screen with RecordBloodSugarFragment for the entry's
 * paramLogId.
 */
package com.rensavio.record;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privano.PrivanoBaseAdapter;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.BundleHelper;
import com.rensavio.TNBApplication;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.record.model.BloodSugarDetail;
import com.rensavio.record.model.Reason;
import com.rensavio.record.response.BaseResponse;
import com.rensavio.widget.CenterTextView;
import com.rensavio.widget.LineGridView;
import com.rensavio.widget.TitleBarView;
import com.tool.AppUtil;

import java.util.List;

/**
 *
 * 血糖--高低
 */
public class RecordBloodSugarAbnormalModifyFragment extends BaseFragment implements View.OnClickListener {

    private LineGridView mGridView;

    /**
     * The stored reading being annotated: getSugar() gives its value and paramLogId, and
     * suggerReason gives the grid items and heading.
     */
    private BloodSugarDetail mInfo;

    private OptionAdapter mAdapter;
    private TextView title,suger_title;
    private TextView suger_value;

    private String paramCode,value,memo,recordTime;
    /**
     * Only 1 counts as low; any other value, including 0 from a missing key, shows as high.
     */
    private int level;
    /**
     * Forwarded to RecordBloodSugarFragment on both exit paths of requestSubmit.
     */
    private boolean isGoToBloodHistory;
    /**
     * Extras are stored under the same keys initData reads, and info becomes the bundle's
     * serializable payload.
     */
    public static void toFragment(FragmentActivity activity, BloodSugarDetail info, String paramCode,
                                  String value, String memo, String recordTime, boolean isGoToBloodHistory,int level) {
        Bundle bundle = BundleHelper.getBundleBySerializable(info);
        bundle.putString("paramCode", paramCode);
        bundle.putString("value", value);
        bundle.putString("memo", memo);
        bundle.putString("recordTime", recordTime);
        bundle.putInt("level",level);
        bundle.putBoolean("isGoToBloodHistory", isGoToBloodHistory);
        FragmentMrg.toFragment(activity, RecordBloodSugarAbnormalModifyFragment.class, bundle, true);
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        if (bundle == null) {
            // No bundle means no detail to show, so it backs out before any view lookup.
            FragmentMrg.toBack(getActivity());
            return;
        }
        initView();
        initData(bundle);
    }

    private void initData(Bundle bundle) {
        mInfo = (BloodSugarDetail) BundleHelper.getSerializableByBundle(bundle);
        paramCode = bundle.getString("paramCode");
        value = bundle.getString("value");
        memo = bundle.getString("memo");
        level = bundle.getInt("level");
        recordTime = bundle.getString("recordTime");
        isGoToBloodHistory = bundle.getBoolean("isGoToBloodHistory");
        mAdapter = new OptionAdapter();
        // Setting the list computes the padded cell count before the grid receives the adapter.
        mAdapter.setDatas(mInfo.suggerReason.reason);

        mGridView = (LineGridView) findViewById(R.id.gridview_detail);
        mGridView.setAdapter(mAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each tap flips the reason, so tapping it again unticks it.
                mAdapter.select(i);
            }
        });
        title = (TextView) findViewById(R.id.title);
        suger_title = (TextView) findViewById(R.id.suger_title);
        suger_value = (TextView) findViewById(R.id.suger_value);
        findViewById(R.id.recordbloodsugar_toback).setOnClickListener(this);
        // The value comes from the detail's sugar object, not from the value extra.
        suger_value.setText(mInfo.getSugar().getValue());
        if(level == 1){//低
            suger_title.setText("血糖偏低:");
            suger_value.setTextColor(Color.parseColor("#42a1ff"));
        }else{//高
            suger_title.setText("血糖偏高:");
            suger_value.setTextColor(Color.parseColor("#ff7350"));
        }

        title.setText(mInfo.suggerReason.title);
    }

    private void requestSubmit() {
        // With nothing ticked no request is made, and the screen is swapped for the record view
        // just as after a successful post.
        if(TextUtils.isEmpty(getCoadString())){
            FragmentMrg.removeFragment(this);
            RecordBloodSugarFragment.toFragment(getActivity(),mInfo.getSugar().getParamLogId()+"",isGoToBloodHistory);
        }else{
            showProgressDialog(getString(R.string.msg_loading));
            ObjectLoader<BaseResponse> loader = new ObjectLoader<>();
            loader.putPostValue("paramLogId", mInfo.getSugar().getParamLogId() + "");
            // getCoadString runs again here and rebuilds the list from the current flags, such as
            // "1,4".
            loader.putPostValue("option", getCoadString());
            loader.setNeedCache(false);
            loader.loadBodyObject(BaseResponse.class, ConfigUrlMrg.BLOOD_SUGER_OPTION, loader.new CallBack() {
                @Override
                public void onBodyObjectSuccess(boolean succ, BaseResponse obj) {
                    cancelProgressDialog();

                    // On success this fragment is removed before the record screen for the same
                    // paramLogId opens.
                    FragmentMrg.removeFragment(RecordBloodSugarAbnormalModifyFragment.this);
                    RecordBloodSugarFragment.toFragment(getActivity(),mInfo.getSugar().getParamLogId()+"",isGoToBloodHistory);
                }

                @Override
                public boolean onFail(int errorCode) {
                    return super.onFail(errorCode);
                }

                @Override
                public void onFailDesc(String desc) {
                    // On a described failure the dialog closes and the message is shown; this
                    // screen stays open and keeps the ticks.
                    cancelProgressDialog();
                    showToast(desc);
                    super.onFailDesc(desc);
                }
            });
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_recordbloodsugar_abnormal;
    }

    private void initView(){
        TitleBarView mTitlebar = (TitleBarView) findViewById(R.id.main_titlebar_view);
        mTitlebar.setLeftDefault(this);
    }


    /**
     * Collects ticked reasons in list order. With options 1 and 4 ticked it builds "1,4," and cuts
     * the last character to return "1,4"; with none ticked it returns "", which requestSubmit
     * treats as nothing to send. An exception during the loop is printed, and whatever was
     * gathered is returned.
     */
    private String getCoadString(){
        StringBuffer coade = new StringBuffer();
        try {
            // Bounded by the real data size, so the padding cells added by setDatas are never
            // read.
            for (int i = 0; i < mAdapter.getDatas().size(); i++) {
                if(mAdapter.getItem(i).isSelected){
                    coade.append(mAdapter.getItem(i).option + ",");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        String result = coade.toString();
        if(result.length() != 0){
            return result.substring(0,result.length() - 1);
        }else{
            return result;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.recordbloodsugar_toback:{
                requestSubmit();
                break;
            }
        }
    }

    public class OptionAdapter extends PrivanoBaseAdapter<Reason> {

        /**
         * Grid cell count: the data size plus blank padding, always a multiple of three once data
         * is set.
         */
        private int mCount;
        public OptionAdapter() {
            super(TNBApplication.getInstance(), R.layout.record_detail_item);
            mCount = 0;
        }
        public void select(int position) {
            // Guards against taps on padding cells, whose positions lie past the data.
            if (getDatas().size() > position) {
                getItem(position).isSelected = !getItem(position).isSelected;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public void setDatas(List<Reason> datas) {
            super.setDatas(datas);
            if (datas != null) {
                mCount = datas.size();
                // Rounds up past the size. 5 items give 5 + (3 - 2) = 6, 3 items give 3 + 3 = 6
                // with a full blank row, and 0 items give 3. A null list leaves the count as it
                // was.
                mCount += 3 - (mCount % 3);
            }
        }

        @Override
        protected void getView(ViewHolder holder, int position) {
            View viewLayout = holder.get(R.id.layout);
            CenterTextView yinzi_text = holder.get(R.id.tv_value);
            ImageView yinzi_bj = holder.get(R.id.img_select);
            ImageView yinzi_image = holder.get(R.id.img_value);

            // Padding positions show only the background colour and hide the check, text and icon
            // while keeping their space.
            if (position > mListDatas.size() - 1) {
                viewLayout.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.backage_color)));
                yinzi_bj.setVisibility(View.INVISIBLE);
                yinzi_text.setVisibility(View.INVISIBLE);
                yinzi_image.setVisibility(View.INVISIBLE);
            } else {
                // A recycled cell may come from padding, so a real cell turns every view visible
                // again and clears the background.
                yinzi_bj.setVisibility(View.VISIBLE);
                yinzi_text.setVisibility(View.VISIBLE);
                yinzi_image.setVisibility(View.VISIBLE);

                viewLayout.setBackgroundDrawable(null);
                Reason reason = getItem(position);
                AppUtil.loadImageByLocationAndNet(yinzi_image, reason.icon);
                yinzi_text.setText(reason.msg);

                // The checked state picks both the marker drawable and the text colour.
                if (reason.isSelected) {
                    yinzi_bj.setBackgroundResource(R.drawable.check_style_1_b);
                    yinzi_text.setTextColor(Color.parseColor("#333333"));
                } else {
                    yinzi_bj.setBackgroundResource(R.drawable.record_unselect);
                    yinzi_text.setTextColor(Color.parseColor("#999999"));
                }
            }
        }

    }

}
