/*
 * Fetches MONTH_REPORT_NEW, counts every month under every year, picks the greatest month string
 * and passes both to the view; a failure calls showError instead.
 */
package com.rensavio.mvp.ui.personalcenter.myreport.presenter;

import com.rensavio.mvp.base.RxPresenter;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.model.personalcenter.MonthReportModel;

import javax.inject.Inject;

/**
 * Counts the member's monthly summaries for the "my reports" screen.
 */
public class ReportIndexPresenten extends RxPresenter<ReportIndexContract.View> implements ReportIndexContract.Presenter {

    @Inject
    ReportIndexPresenten() {
    }

    @Override
    public void getMonthReport() {
        ObjectLoader<MonthReportModel> loader = new ObjectLoader<>();
        loader.loadBodyObject(MonthReportModel.class, ConfigUrlMrg.MONTH_REPORT_NEW, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, MonthReportModel model) {
                int count = 0;
                String latest = null;
                // A null model or a null year list gives count 0 and latest null.
                if (model != null && model.getYearList() != null) {
                    for (MonthReportModel.Year year : model.getYearList()) {
                        for (MonthReportModel.Month month : year.getList()) {
                            count++;
                            // For zero-padded "yyyy-MM" values, string order is time order, so the
                            // largest string is the newest month; the first month seen always sets
                            // latest.
                            if (latest == null || month.getMonth().compareTo(latest) > 0) {
                                latest = month.getMonth();
                            }
                        }
                    }
                }
                mView.showMonthReport(count, latest);
            }

            @Override
            public boolean onFail(int code) {
                mView.showError("");
                // The view is told first, and then the loader's default failure handling runs.
                return super.onFail(code);
            }
        });
    }
}
