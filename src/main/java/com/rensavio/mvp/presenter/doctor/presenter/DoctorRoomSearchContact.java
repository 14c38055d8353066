/*
 * Pairs the view and presenter for a doctor room search: the view supplies the typed doctor name
 * and receives paged results, and the presenter reads that name while building each request.
 */
package com.rensavio.mvp.presenter.doctor.presenter;

import com.rensavio.mvp.base.BasePresenter;
import com.rensavio.mvp.base.BaseView;
import com.rensavio.mvp.model.doctor.model.NewDoctorRoomModel;

public interface DoctorRoomSearchContact {
    interface View extends BaseView {
        void showSearchData(NewDoctorRoomModel list,int page);
        String getDoctorName();

    }

    interface Presenter extends BasePresenter<View> {
         void getSearchData(int type,int page);  //type 判断是上啦加载 还是第一次刷新   page 页数码
    }
}
