/*
 * Searches doctor rooms by name against the same DOCTOR_ROOM endpoint used for the plain list, ten
 * rows per page, reading the name from the view at request time. Results go to showSearchData with
 * the server-reported current page. Failures call showError, then defer to the loader's default
 * onFail.
 */
package com.rensavio.mvp.presenter.doctor.presenter;

import com.rensavio.mvp.base.RxPresenter;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.model.doctor.model.NewDoctorRoomModel;

import javax.inject.Inject;

public class DoctorRoomSearchPresneter extends RxPresenter<DoctorRoomSearchContact.View> implements DoctorRoomSearchContact.Presenter {


    @Inject
    DoctorRoomSearchPresneter() {
    }

    @Override
    public void getSearchData(int type, int page) {
        ObjectLoader<NewDoctorRoomModel> loader = new ObjectLoader<>();
        // When type is 0 the page argument is ignored and page 1 is sent; any other type, for
        // example 1 with page 3, sends "3".
        if (type == 0) {  //当点击搜索时候 为1
            loader.putPostValue("page", "1");
        } else {
            loader.putPostValue("page", page + "");
        }
        loader.putPostValue("rows", "10");
        loader.putPostValue("doctorName", mView.getDoctorName());
        loader.loadBodyObject(NewDoctorRoomModel.class, ConfigUrlMrg.DOCTOR_ROOM, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, NewDoctorRoomModel data) {
                super.onBodyObjectSuccess(isCache, data);
                mView.showSearchData(data,data.pager.currentPage);

            }

            @Override
            public boolean onFail(int code) {
                mView.showError("");
                return super.onFail(code);
            }
        });
    }
}
