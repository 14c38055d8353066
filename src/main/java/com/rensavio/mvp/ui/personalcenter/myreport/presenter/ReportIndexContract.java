/*
 * Declares the calls between the "my reports" view and its presenter: the view asks for the
 * monthly count, and the presenter answers through showMonthReport.
 */
package com.rensavio.mvp.ui.personalcenter.myreport.presenter;

import com.rensavio.mvp.base.BasePresenter;
import com.rensavio.mvp.base.BaseView;

/**
 * Pairs the "my reports" screen with its presenter.
 */
public interface ReportIndexContract {

    interface View extends BaseView {
        /** Number of monthly summaries and the latest month ("yyyy-MM"; null when there is none). */
        void showMonthReport(int count, String latestMonth);
    }

    interface Presenter extends BasePresenter<View> {
        void getMonthReport();
    }
}
