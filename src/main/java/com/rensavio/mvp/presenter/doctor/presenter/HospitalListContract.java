/*
 * Pairs the view and presenter for a paged hospital list; unlike the doctor screens, the view
 * receives the row list itself instead of the whole model.
 */
package com.rensavio.mvp.presenter.doctor.presenter;

import com.rensavio.mvp.base.BasePresenter;
import com.rensavio.mvp.base.BaseView;
import com.rensavio.mvp.model.doctor.model.NewHMCModel;

import java.util.List;

public interface HospitalListContract {
    interface View extends BaseView {
        void showHospitalListData(List<NewHMCModel.RowsBean> list, int page);

    }

    interface Presenter extends BasePresenter<View> {
        void getHospitalListData(int page);
    }
}
