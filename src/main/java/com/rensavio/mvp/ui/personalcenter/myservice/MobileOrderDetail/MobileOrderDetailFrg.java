/*
 * Shows a titled screen with the remaining consultation count and a list of order line items for
 * one doctor. onLaunch reads the count and doctor id from the launch arguments. After a 300 ms
 * delay on the UI thread it shows a loading dialog and asks the presenter for the list. The
 * presenter answers through setRecyclerData, which closes the dialog and installs a new adapter.
 * initView builds the header text from Order, which only onLaunch assigns.
 */
package com.rensavio.mvp.ui.personalcenter.myservice.MobileOrderDetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.tnb.R;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.rensavio.mvp.base.MVPBaseFragment;
import com.rensavio.widget.TitleBarView;
import com.tool.UITool;
import com.tool.new_tools.RecycleViewDivider;

import java.util.List;

@SuppressWarnings("ALL")
public class MobileOrderDetailFrg extends MVPBaseFragment<MobileOrderDetailPresneter> implements MobileOrderDetailContract.View, OnItemClickListener {
    private LRecyclerView mRecyclerView;
    private MobileOrderDetailAdapter mAdapter;
    private TextView new_doctor_tell_orderdetail;
    /**
     * Order and DoctorId hold string forms of order and doctorId. DoctorId is the value sent to
     * the presenter.
     */
    String Order;
    String DoctorId;
    private Long doctorId;
    private Integer order;

    public Long getDoctorId() {
        return doctorId;
    }

    @Override
    public void onLaunch(Bundle arguments) {
        super.onLaunch(arguments);
        // Bundle.getInt and getLong return 0 for an absent key, so missing arguments give a count
        // of "0" and a doctor id of "0".
        order = arguments.getInt("getLeaveNum");
        doctorId = arguments.getLong("DoctorId");
        DoctorId = Long.toString(doctorId);
        Order = Integer.toString(order);
        // The dialog is shown just before the request is issued so that setRecyclerData can
        // dismiss it when the data arrives.
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(getString(R.string.msg_loading));
                mPresenter.getRecyclerData(DoctorId);
            }
        }, 300);
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        initView();
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initView() {
        TitleBarView main_titlebar_view = (TitleBarView) findViewById(R.id.main_titlebar_view);
        main_titlebar_view.setTitle("次数详情");
        main_titlebar_view.setLeftDefault(this);
        new_doctor_tell_orderdetail = (TextView) findViewById(R.id.new_doctor_tell_orderdetail);
        // "-1" means unlimited and gets fixed text. Otherwise index 7 is the prefix length: Order
        // "3" gives "电话咨询剩余 3 次" of length 10, and the range 7 to 9 styles "3 ".
        if (Order != null && Order.equals("-1")) {
            new_doctor_tell_orderdetail.setText("电话咨询不限次数");
        } else {
            String Item_number = "电话咨询剩余 " + Order + " 次";
            new_doctor_tell_orderdetail.setText(UITool.edTextStyle(getContext(), Item_number, 7, Item_number.length() - 1, R.style.red_txt_color));
        }
        mRecyclerView = (LRecyclerView) findViewById(R.id.lrecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL));
        // Both listeners only end the refresh indicator; neither pull-to-refresh nor load-more
        // requests any data.
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRecyclerView.refreshComplete();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mRecyclerView.refreshComplete();
            }
        });

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void setRecyclerData(List<MobileOrderDetailModel.ListBean> bodyArray) {
        cancelProgressDialog();
        mRecyclerView.setVisibility(View.VISIBLE);
        // A new adapter and wrapper are built on every call, so each response replaces the whole
        // list rather than appending to it. The click listener goes on the wrapper, which is what
        // dispatches item clicks.
        mAdapter = new MobileOrderDetailAdapter(getActivity());
        mAdapter.setDataList(bodyArray);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);
        lRecyclerViewAdapter.setOnItemClickListener(this);
    }

    /**
     * Requests the list again when a result is delivered back to this fragment.
     */
    @Override
    public void onFragmentResult(Bundle args) {
        super.onFragmentResult(args);
        doctorId = args.getLong("DoctorId");
        mPresenter.getRecyclerData(DoctorId);
    }
    @Override
    public int getViewLayoutId() {
        return R.layout.new_doctor_tell_orderdetail;
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
