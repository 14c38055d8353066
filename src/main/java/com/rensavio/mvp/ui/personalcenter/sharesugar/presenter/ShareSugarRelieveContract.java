/*
 * The view supplies the member id to unlink, and the presenter reports a completed request back
 * through cancelSuccess.
 */
package com.rensavio.mvp.ui.personalcenter.sharesugar.presenter;

import com.rensavio.mvp.base.BasePresenter;
import com.rensavio.mvp.base.BaseView;

public interface ShareSugarRelieveContract {
    interface Presenter extends BasePresenter<View> {

        void cancelRelevance();
    }

    interface View extends BaseView {
        String getMemberID();

        void cancelSuccess();
    }
}
