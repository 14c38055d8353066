/*
 * Pairs the view and presenter for a single hospital's details: the view provides the hospital id
 * and receives the loaded hospital model.
 */
package com.rensavio.mvp.presenter.doctor.presenter;

import com.rensavio.mvp.base.BasePresenter;
import com.rensavio.mvp.base.BaseView;
import com.rensavio.mvp.model.doctor.model.NewDoctorHospitalModel;

public interface HospitalDetailContact {
    interface View extends BaseView {
        void showHospitalData(NewDoctorHospitalModel list);

        String getHospitalId();

    }

    interface Presenter extends BasePresenter<View> {
        void getHospitalData();
    }
}
