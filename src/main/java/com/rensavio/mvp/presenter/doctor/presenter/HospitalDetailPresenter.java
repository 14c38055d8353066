/*
 * Loads the details of one hospital from the DOCTOR_HOSITAL_ID endpoint, posting the id that the
 * view returns from getHospitalId. The parsed model goes straight to showHospitalData with no
 * paging. Any failure calls showError before the loader's default failure handling runs.
 */
package com.rensavio.mvp.presenter.doctor.presenter;

import com.rensavio.mvp.base.RxPresenter;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.model.doctor.model.NewDoctorHospitalModel;

import javax.inject.Inject;

public class HospitalDetailPresenter extends RxPresenter<HospitalDetailContact.View> implements HospitalDetailContact.Presenter {


    @Inject
    HospitalDetailPresenter() {
    }

    @Override
    public void getHospitalData() {
        ObjectLoader<NewDoctorHospitalModel> loader = new ObjectLoader<>();
        // The id is read from the view at call time, so the view must have it ready before
        // getHospitalData is invoked.
        loader.putPostValue("hospitalId", mView.getHospitalId());
        loader.loadBodyObject(NewDoctorHospitalModel.class, ConfigUrlMrg.DOCTOR_HOSITAL_ID, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, NewDoctorHospitalModel data) {
                super.onBodyObjectSuccess(isCache, data);
                mView.showHospitalData(data);

            }

            @Override
            public boolean onFail(int code) {
                mView.showError("");
                return super.onFail(code);
            }
        });
    }
}
