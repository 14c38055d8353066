/*
 * Pairs the view and presenter for the user's own doctor list, where the caller chooses both the
 * page number and the page size.
 */
package com.rensavio.mvp.presenter.doctor.presenter;

import com.rensavio.mvp.base.BasePresenter;
import com.rensavio.mvp.base.BaseView;
import com.rensavio.mvp.model.doctor.model.NewMyDoctorModel;

/**
 * 类名 我的医生
 */
public interface MyDoctorContract {
    interface View extends BaseView {
        void showMyDoctorData(NewMyDoctorModel result, int page);

    }

    interface Presenter extends BasePresenter<View> {
        void getMyDoctorData(int page, int size);
    }
}
