/*
 * Sends an unbind request for the device the view shows. The parameters are read from the view
 * when deleteDevice is called, and success or failure is passed back to it.
 */
package com.rensavio.mvp.ui.personalcenter.mydevice.presenter;

import com.rensavio.mvp.base.RxPresenter;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;

import javax.inject.Inject;

public class RelieveDevicePresenter extends RxPresenter<RelieveDeviceContract.View> implements RelieveDeviceContract.Presenter {

    @Inject
    RelieveDevicePresenter() {
    }

    @Override
    public void deleteDevice() {
        ObjectLoader<String> objectLoader = new ObjectLoader<>();
        // The value from getMemberRelationId is posted under the machineId key, as the contract's
        // comment on that getter states.
        objectLoader.putPostValue("machineId", mView.getMemberRelationId());
        objectLoader.putPostValue("machineType", mView.getMachineType());
        objectLoader.loadBodyObject(String.class, ConfigUrlMrg.MACHINE_REMOVE, objectLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isFromCache, String result) {
                super.onBodyObjectSuccess(isFromCache, result);
                mView.relieveDeviceSuccess();
            }

            @Override
            public boolean onFail(int code) {
                // Failure shows an error with an empty message, then returns the base onFail
                // result unchanged.
                mView.showError("");
                return super.onFail(code);
            }
        });
    }
}
