/*
 * Loads a page of the user's doctors from the MY_DOCTOR_MINE endpoint using the page and size the
 * caller supplies, then hands the model to showMyDoctorData. Both callbacks check that a view is
 * set before touching it, so a reply that arrives while mView is null is dropped, and on failure
 * the default onFail result is still returned.
 */
package com.rensavio.mvp.presenter.doctor.presenter;

import com.rensavio.mvp.base.RxPresenter;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.model.doctor.model.NewMyDoctorModel;

import javax.inject.Inject;

/**
 * 类名 我的医生
 */
public class MyDoctorPresneter extends RxPresenter<MyDoctorContract.View> implements MyDoctorContract.Presenter {


    @Inject
    MyDoctorPresneter() {
    }

    @Override
    public void getMyDoctorData(int page, int size) {
        ObjectLoader<NewMyDoctorModel> loader = new ObjectLoader<>();
        loader.putPostValue("page", page + "");
        // Page size is caller-controlled here, so a size of 20 posts "20" as rows, where the other
        // doctor requests always post "10".
        loader.putPostValue("rows", size + "");
        loader.loadBodyObject(NewMyDoctorModel.class, ConfigUrlMrg.MY_DOCTOR_MINE, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, NewMyDoctorModel data) {
                super.onBodyObjectSuccess(isCache, data);
                if (mView != null) {
                    // The current page is read from data.obj.pager, one level deeper than in the
                    // other presenters' models.
                    mView.showMyDoctorData(data, data.obj.pager.currentPage);
                }

            }

            @Override
            public boolean onFail(int code) {
                if (mView != null) {
                    mView.showError("");
                }
                return super.onFail(code);
            }
        });
    }
}
