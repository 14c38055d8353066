/*
 * Fetches the order-detail items for one doctor. getRecyclerData posts the id under "docId" to the
 * getMobileOrderDetail endpoint through a fresh ObjectLoader, expecting a single
 * MobileOrderDetailModel body. On success it hands that model's list to the view's
 * setRecyclerData.
 */
package com.rensavio.mvp.ui.personalcenter.myservice.MobileOrderDetail;

import com.rensavio.mvp.base.RxPresenter;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;

import javax.inject.Inject;

public class MobileOrderDetailPresneter extends RxPresenter<MobileOrderDetailContract.View> implements MobileOrderDetailContract.Presenter {
    private static final String TAG = MobileOrderDetailPresneter.class.getName();

    @Inject
    MobileOrderDetailPresneter() {

    }

    @Override
    public void getRecyclerData(String DoctorId) {
        ObjectLoader<MobileOrderDetailModel> objectLoader = new ObjectLoader<>();
        objectLoader.putPostValue("docId", DoctorId);
        objectLoader.loadBodyObject(MobileOrderDetailModel.class, ConfigUrlMrg.getMobileOrderDetail, objectLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isBuffer, MobileOrderDetailModel data) {
                mView.setRecyclerData(data.getList());
            }

            @Override
            public void onCodeDesc(int code, String desc) {
                // On an error code the view is told first, with an empty message, and then the
                // base callback handles the code and description.
                mView.showError("");
                super.onCodeDesc(code, desc);
            }
        });

    }
}
