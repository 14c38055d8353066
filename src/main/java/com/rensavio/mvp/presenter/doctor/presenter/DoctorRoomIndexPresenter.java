/*
 * Requests one page of doctor room entries from the DOCTOR_ROOM endpoint, ten rows at a time, and
 * hands the parsed model to the attached view with the page number the server reports. On failure
 * it calls the view's showError, then returns whatever the loader's default onFail returns.
 */
package com.rensavio.mvp.presenter.doctor.presenter;

import com.rensavio.mvp.base.RxPresenter;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.model.doctor.model.NewDoctorRoomModel;

import javax.inject.Inject;

public class DoctorRoomIndexPresenter extends RxPresenter<DoctorRoomIndexContact.View> implements DoctorRoomIndexContact.Presenter {


    @Inject
    DoctorRoomIndexPresenter() {

    }

    @Override
    public void getDoctorRoomListData(int page) {
        ObjectLoader<NewDoctorRoomModel> loader = new ObjectLoader<>();
        // The page is sent as a string form value, so page 2 goes out as "2".
        loader.putPostValue("page", page + "");
        loader.putPostValue("rows", "10");
        loader.loadBodyObject(NewDoctorRoomModel.class, ConfigUrlMrg.DOCTOR_ROOM, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, NewDoctorRoomModel data) {
                super.onBodyObjectSuccess(isCache, data);
                // The page passed on is data.pager.currentPage from the response, not the page
                // argument that was requested.
                mView.showDoctorRoomListData(data, data.pager.currentPage);
            }

            @Override
            public boolean onFail(int code) {
                mView.showError("");
                return super.onFail(code);
            }
        });
    }
}
