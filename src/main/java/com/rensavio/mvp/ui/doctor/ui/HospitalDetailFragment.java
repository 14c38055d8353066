/*
 * Shows a hospital's page: a header with its name and cover image, a grid of consult services and
 * a list of teams. onLaunch reads hospitalId, plus an optional name, picture and city, from the
 * arguments and fills the header at once. After 300 ms it shows a progress dialog and asks the
 * presenter for data, which the presenter requests using getHospitalId(). showHospitalData
 * overwrites the header with server values when they are present and fills or hides the grid and
 * list; showError hides the list and shows the error layout. Grid taps open a web page, list taps
 * open a studio detail page, and back returns the city to the previous page.
 */
package com.rensavio.mvp.ui.doctor.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.privano.BaseApplication;
import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.rensavio.assess.web.WebNewFrag;
import com.rensavio.mvp.base.MVPBaseFragment;
import com.rensavio.mvp.model.doctor.model.NewDoctorHospitalModel;
import com.rensavio.mvp.presenter.doctor.presenter.HospitalDetailContact;
import com.rensavio.mvp.presenter.doctor.presenter.HospitalDetailPresenter;
import com.rensavio.mvp.ui.doctor.adapter.HospitalConsultAdapter;
import com.rensavio.mvp.ui.doctor.adapter.HospitalDetailAdapter;
import com.rensavio.mvp.widget.MyGridView;
import com.rensavio.widget.TitleBarView;
import com.tool.UserMrg;
import com.tool.new_tools.RecycleViewDivider;

import java.util.List;

public class HospitalDetailFragment extends MVPBaseFragment<HospitalDetailPresenter> implements HospitalDetailContact.View, AdapterView.OnItemClickListener, OnItemClickListener {

    private MyGridView mGridView;
    private LinearLayout mLayoutGridview;
    private LRecyclerView mRecyclerView;
    private LinearLayout mError;
    private HospitalConsultAdapter myGridAdapter;
    private HospitalDetailAdapter mAdapter;
    private TitleBarView mBarView;
    /**
     * Consult entries behind the grid, indexed by grid position on tap. They are set only when the
     * server returns a non-empty consult list.
     */
    private List<NewDoctorHospitalModel.ObjBean.ConsultBean> mConsultList;
    private String hospitalName;
    private TextView tv_hospital;
    /**
     * Taken from the launch arguments and read by the presenter through getHospitalId().
     */
    private String hospitalId;
    /**
     * Optional city from the launch arguments, handed back on back press when non-empty.
     */
    private String cityName;
    private ImageView img_hospital;
    private String hospitalPic;


    @Override
    protected void initInject() {

        getFragmentComponent().inject(this);
    }

    @Override
    public void onLaunch(Bundle arguments) {
        super.onLaunch(arguments);

        hospitalId = arguments.getString("hospitalId");

        // The header is filled from the arguments before the network call, so it shows
        // immediately. Failures are printed and launch continues. Glide is told not to cache the
        // image on disk.
        try {
            hospitalName = arguments.getString("hospitalName");
            hospitalPic = arguments.getString("hospitalPic");
            tv_hospital = (TextView) findViewById(R.id.tv_hospital);
            img_hospital = (ImageView) findViewById(R.id.img_hospital);
            tv_hospital.setText(hospitalName);
            Glide.with(BaseApplication.getInstance()).load(hospitalPic).diskCacheStrategy(DiskCacheStrategy.NONE).into(img_hospital);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A failure here is swallowed and leaves cityName null, so nothing is handed back on
            // back press.
            cityName = arguments.getString("cityName");
        } catch (Exception e) {

        }

        // The load is deferred 300 ms on the UI thread, and the reply arrives in showHospitalData
        // or showError.
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(getString(R.string.msg_loading));
                mPresenter.getHospitalData();
            }
        }, 300);
    }

    @Override
    protected void initView() {
        mBarView = (TitleBarView) findViewById(R.id.titlebarView);
        mBarView.setLeftDefault(this);
        mBarView.setTitle("医院主页");
        mLayoutGridview = (LinearLayout) findViewById(R.id.ll_grideview);
        mError =(LinearLayout) findViewById(R.id.layout_error);
        mGridView = (MyGridView) findViewById(R.id.myGridview);
        mGridView.setOnItemClickListener(this);
        mRecyclerView = (LRecyclerView) findViewById(R.id.myRecyclerView);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), 1, 2, getResources().getColor(R.color.backage_color)));
        // Pull-to-refresh is off because the list is filled only once, from showHospitalData.
        mRecyclerView.setPullRefreshEnabled(false);
    }

    @Override
    public void showError(String info){
        cancelProgressDialog();
        // Only the team list is swapped for the error layout; the header and grid stay as they
        // are.
        mRecyclerView.setVisibility(View.GONE);
        findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // An entry without hcUrl shows a toast. Otherwise the session ID and member session ID are
        // appended, joined with & if the URL already has a ? and with ? if not. Example: a/b?x=1
        // becomes a/b?x=1&sessionID=…, while a/b becomes a/b?sessionID=…. The page opens in
        // WebNewFrag, titled with hcName.
        if (TextUtils.isEmpty(mConsultList.get(position).hcUrl)) {
            Toast.makeText(mContext, "暂未开通此服务", Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(mConsultList.get(position).hcUrl)) {
            String url = mConsultList.get(position).hcUrl;
            if (url.contains("?")) {
                url += String.format("&sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(getContext()), UserMrg.getMemberSessionId(getContext()));
            } else {
                url += String.format("?sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(getContext()), UserMrg.getMemberSessionId(getContext()));
            }
            WebNewFrag.toFragment(getActivity(), mConsultList.get(position).hcName, url);
        }

    }

    @Override
    public int getViewLayoutId() {
        return R.layout.new_doctor_hospital_detail;
    }

    @Override
    public boolean onBackPress() {
        // Hand the selected city back to the previous page
        Bundle bundle = new Bundle();
        // cityName goes back as selectCity with isOk set to 1 only when it is non-empty; otherwise
        // an empty bundle is returned. Returning true marks the back press as handled here.
        if (!TextUtils.isEmpty(cityName) && !"".equals(cityName)) {
            bundle.putString("selectCity", cityName);
            bundle.putInt("isOk", 1);
        }

        FragmentMrg.toBack(getActivity(), bundle);
        return true;
    }

    @Override
    public void showHospitalData(NewDoctorHospitalModel hospitalModel) {
        cancelProgressDialog();
        // The server name and cover replace the values from the arguments only when non-empty, so
        // a missing field keeps what onLaunch showed.
        NewDoctorHospitalModel.ObjBean objBean = hospitalModel.obj;
        if (objBean != null && objBean.hospital != null) {
            hospitalName = objBean.hospital.hospitalName;
            hospitalPic = objBean.hospital.squareCoverUrl;

            if (!TextUtils.isEmpty(hospitalName)) {
                tv_hospital = (TextView) findViewById(R.id.tv_hospital);
                tv_hospital.setText(hospitalName);
            }

            if (!TextUtils.isEmpty(hospitalPic)) {
                img_hospital = (ImageView) findViewById(R.id.img_hospital);
                Glide.with(BaseApplication.getInstance()).load(hospitalPic).diskCacheStrategy(DiskCacheStrategy.NONE).into(img_hospital);
            }


        }

        // The grid section is shown only for a non-empty consult list, which also sets the list
        // used by grid taps.
        if (objBean != null && objBean.consult != null && objBean.consult.size() > 0) {
            mConsultList = objBean.consult;
            myGridAdapter = new HospitalConsultAdapter(getContext(), mConsultList);
            mGridView.setAdapter(myGridAdapter);
            mLayoutGridview.setVisibility(View.VISIBLE);
        }else{
            mLayoutGridview.setVisibility(View.GONE);
        }

        // A non-empty team list gets a new adapter and click handler. An empty or missing one
        // hides the list and shows the error layout, just as showError does.
        if (objBean != null && objBean.team != null && objBean.team.size() >0) {
            mAdapter = new HospitalDetailAdapter(getContext(), objBean.team);
            mAdapter.setDataList(objBean.team);
            LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
            lRecyclerViewAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(lRecyclerViewAdapter);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mError.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public String getHospitalId() {
        return hospitalId;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The tapped team's studioId is passed to the studio detail page as HOSPITAL_ID.
        Bundle bundle = new Bundle();
        bundle.putString("HOSPITAL_ID",mAdapter.getDataList().get(position).studioId);
        FragmentMrg.toFragment(getActivity(), NewDoctorRoomNDetailFrg.class, bundle, false);
    }

  @Override
    public void onItemLongClick(View view, int position) {

    }
}
