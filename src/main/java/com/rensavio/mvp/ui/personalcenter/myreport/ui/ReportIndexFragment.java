/*
 * Shows the "my reports" screen with one row for monthly summaries, whose text comes from the
 * presenter. The presenter is injected through the fragment component, asked for the count on
 * launch, and answers through showMonthReport; tapping the row opens MonthReportFrag.
 */
package com.rensavio.mvp.ui.personalcenter.myreport.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.mvp.base.MVPBaseFragment;
import com.rensavio.mvp.ui.personalcenter.MonthReportFrag;
import com.rensavio.mvp.ui.personalcenter.myreport.presenter.ReportIndexContract;
import com.rensavio.mvp.ui.personalcenter.myreport.presenter.ReportIndexPresenten;
import com.rensavio.widget.TitleBarView;

/**
 * 我的报告: the member's reports; the monthly summaries row opens their list.
 */
public class ReportIndexFragment extends MVPBaseFragment<ReportIndexPresenten> implements ReportIndexContract.View {
    private TextView mTvMonthReport;

    @Override
    public int getViewLayoutId() {
        return R.layout.report_index_frag;
    }

    @Override
    protected void initInject() {
        // Fills mPresenter, which the getMonthReport call in onLaunch depends on.
        getFragmentComponent().inject(this);
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        mPresenter.getMonthReport();
    }

    @Override
    protected void initView() {
        TitleBarView barView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        barView.setLeftDefault(this);
        barView.setTitle("我的报告");
        mTvMonthReport = (TextView) findViewById(R.id.tv_month_report);
        findViewById(R.id.layout_month_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonthReportFrag.toFragment(getActivity());
            }
        });
    }

    @Override
    public void showMonthReport(int count, String latestMonth) {
        // With count 0 the month is never read. Otherwise the dash in a "yyyy-MM" value becomes 年
        // and 月 is appended, so 3 reports read "共3份，最新：yyyy年MM月". latestMonth is set from the
        // first counted month onward, so it is present here.
        mTvMonthReport.setText(count == 0 ? "暂无报告" : "共" + count + "份，最新：" + latestMonth.replace("-", "年") + "月");
    }

    /**
     * A failure leaves the row's text as it was.
     */
    @Override
    public void showError(String msg) {
    }
}
