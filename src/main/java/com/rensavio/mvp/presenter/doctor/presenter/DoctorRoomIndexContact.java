/*
 * Pairs the view and presenter roles for a paged doctor room list: the presenter fetches a page,
 * and the view receives the parsed result.
 */
package com.rensavio.mvp.presenter.doctor.presenter;

import com.rensavio.mvp.base.BasePresenter;
import com.rensavio.mvp.base.BaseView;
import com.rensavio.mvp.model.doctor.model.NewDoctorRoomModel;

public interface DoctorRoomIndexContact {
    interface View extends BaseView {
        void showDoctorRoomListData(NewDoctorRoomModel list, int page);
    }

    interface Presenter extends BasePresenter<View> {
        void getDoctorRoomListData(int page);
    }
}
