/*
 * Pairs the order-detail view and presenter: getRecyclerData takes a doctor id and the presenter
 * answers through setRecyclerData with the list items.
 */
package com.rensavio.mvp.ui.personalcenter.myservice.MobileOrderDetail;

import com.rensavio.mvp.base.BasePresenter;
import com.rensavio.mvp.base.BaseView;

import java.util.List;

public class MobileOrderDetailContract {
    interface View extends BaseView {
        void setRecyclerData(List<MobileOrderDetailModel.ListBean> bodyArray);
    }

    interface Presenter extends BasePresenter<View> {
        void getRecyclerData(String DoctorId);
    }
}
