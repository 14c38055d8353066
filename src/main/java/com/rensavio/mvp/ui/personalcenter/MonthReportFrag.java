/*
 * Shows the member's monthly reports grouped by year and opens a chosen month in a web page. On
 * launch it sets up the title bar, builds a list header with the current member's photo and name,
 * and requests the report list. The loader callback either fills the list through a new adapter or
 * swaps the list body for a no-data view. Tapping a month builds a URL carrying the session ids
 * and the month, then opens a web fragment titled from that month. Because the header occupies
 * list position 0, click positions are shifted down by one to index the adapter.
 */
package com.rensavio.mvp.ui.personalcenter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.assess.web.WebMouthlySummarizeFragment;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.model.personalcenter.MonthReportModel;
import com.rensavio.mvp.ui.personalcenter.adapter.MonthReportCategoryAdapter;
import com.rensavio.widget.TitleBarView;
import com.tool.ImageLoaderUtil;
import com.tool.UserMrg;

/**
 * 月度总结
 */
public class MonthReportFrag extends BaseFragment {
    private ListView mListview;
    private LinearLayout root;
    /**
     * Stays null until a load returns a non-empty year list; the click listener relies on this to
     * ignore taps before data arrives.
     */
    private MonthReportCategoryAdapter mAdapter;
    private View noDataView;

    /**
     * 打开Fragment
     */
    public static void toFragment(FragmentActivity ac) {
        FragmentMrg.toFragment(ac, MonthReportFrag.class, null, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onLaunch(Bundle savedInstanceState) {
        super.onLaunch(savedInstanceState);
        TitleBarView v = (TitleBarView) findViewById(R.id.main_titlebar_view);
        v.setLeftDefault(this);
        v.setTitle("月度总结");
        init();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.month_report_frag;
    }

    private void init() {
        root = (LinearLayout) findViewById(R.id.sum_body_lin);
        noDataView = findViewById(R.id.layout_no_data);
        View view = View.inflate(getContext(), R.layout.month_report_head_view, null);
        ImageView imgPhoto = (ImageView) view.findViewById(R.id.img_photo);
        ImageLoaderUtil.getInstance(mContext).displayImage(UserMrg.DEFAULT_MEMBER.photo, imgPhoto,
                ImageLoaderUtil.user_options);

        TextView tv_member_name = (TextView) view.findViewById(R.id.tv_member_name);
        // A missing member name is shown as an empty string instead of the text "null".
        tv_member_name.setText(UserMrg.DEFAULT_MEMBER.name == null ? "" : UserMrg.DEFAULT_MEMBER.name);
        mListview = (ListView) findViewById(R.id.list_view);
        // The header is added here, before the adapter is set in the load callback, because some
        // platform versions reject headers added after an adapter.
        mListview.addHeaderView(view);
        mListview.setOnItemClickListener(new ItemClistener());
        requestMonthReportList();
    }

    private class ItemClistener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position 0 is the header view; no adapter until data has loaded
            if (mAdapter == null || position < 1)
                return;
            // The listener gets header-inclusive positions but reads the bare adapter, so tapping
            // position 3 reads adapter item 2.
            MonthReportModel.Month item = (MonthReportModel.Month) mAdapter.getItem(position-1);
            if (item == null)
                return;
            // The web page receives the session id, the member session id, the raw month string,
            // its month id and the platform type as query parameters.
            String url = ConfigUrlMrg.getUrlHead() + "yuedubaogao/index.html?" + "sessionID=" +
                    UserMrg.getSessionId(mContext) + "&sessionMemberID=" + UserMrg.getMemberSessionId(mContext) +
                    "&date=" + item.getMonth() + "&monthId=" + item.getMonthId() + "&type=android";
            final String title;

            // Expects the month string to hold the year and month separated by a hyphen; the title
            // becomes year, then 年, then month, then 月.
            String[] split = item.getMonth().split("-");
            title = split[0] + "年" + split[1] + "月";

            WebMouthlySummarizeFragment.toFragment(getActivity(), url, title);
        }
    }

    /**
     * 获取数据
     */
    private void requestMonthReportList() {
        showProgressDialog(getString(R.string.msg_loading));
        ObjectLoader<MonthReportModel> loader = new ObjectLoader<>();
        // With caching on, the isLoadingCache flag reports whether the result came from the cache;
        // this callback treats both cases alike and builds a fresh adapter each time it runs.
        loader.setNeedCache(true);
        loader.loadBodyObject(MonthReportModel.class, ConfigUrlMrg.MONTH_REPORT_NEW, loader.new CallBack() {

            @Override
            public void onBodyObjectSuccess(boolean isLoadingCache, MonthReportModel model) {
                super.onBodyObjectSuccess(isLoadingCache, model);
                // The progress dialog is dismissed on both the success and the failure path.
                cancelProgressDialog();
                // A null model leaves the current views unchanged.
                if (model != null) {
                    if (model.getYearList() != null && model.getYearList().size() > 0) {
                        root.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                        mAdapter = new MonthReportCategoryAdapter(getActivity(), model.getYearList());
                        mListview.setAdapter(mAdapter);
                    } else {
                        // A missing or empty year list hides the list body and shows the no-data
                        // view.
                        root.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public boolean onFail(int errCode) {
                cancelProgressDialog();
                // Returns the parent's result, so its default failure handling still decides the
                // outcome.
                return super.onFail(errCode);
            }
        });
    }

}
