/*
 * Fetches one page of hospitals from the HOSP_ITAL_LIST endpoint and passes the model's obj rows,
 * plus the server-reported current page, to the view. Unlike the doctor room requests, no rows
 * value is posted. Failures call showError, then return the loader's default onFail result.
 */
package com.rensavio.mvp.presenter.doctor.presenter;

import com.rensavio.mvp.base.RxPresenter;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.model.doctor.model.NewHMCModel;

import javax.inject.Inject;

public class HospitalListPresneter extends RxPresenter<HospitalListContract.View> implements HospitalListContract.Presenter {


    @Inject
    HospitalListPresneter() {

    }

    @Override
    public void getHospitalListData(int type) {
        ObjectLoader<NewHMCModel> loader = new ObjectLoader<>();
        loader.putPostValue("page", type + "");
        loader.loadBodyObject(NewHMCModel.class, ConfigUrlMrg.HOSP_ITAL_LIST, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, NewHMCModel data) {
                super.onBodyObjectSuccess(isCache, data);
                mView.showHospitalListData(data.obj, data.pager.currentPage);

            }

            @Override
            public boolean onFail(int code) {
                mView.showError("");
                return super.onFail(code);
            }
        });
    }
}
