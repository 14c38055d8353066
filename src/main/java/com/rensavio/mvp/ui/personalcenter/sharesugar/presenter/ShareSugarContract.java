/*
 * Links the share screen's presenter, which starts the load, with the view callbacks it drives
 * once the result arrives or the load fails.
 */
package com.rensavio.mvp.ui.personalcenter.sharesugar.presenter;

import com.rensavio.mvp.base.BasePresenter;
import com.rensavio.mvp.base.BaseView;
import com.rensavio.mvp.ui.personalcenter.sharesugar.model.ShareSugarModel;

public interface ShareSugarContract {
    interface Presenter extends BasePresenter<View> {

        void shareSugarLoader();
    }

    interface View extends BaseView {
        void setShareSugarModel(ShareSugarModel model);

        void shareListData(ShareSugarModel model);

        void shareListDataNull(ShareSugarModel model);
    }
}
