/*
 * Contract for the unbind-device screen. The presenter reads the id and machine type from the
 * view, sends the request, and reports success back through relieveDeviceSuccess.
 */
package com.rensavio.mvp.ui.personalcenter.mydevice.presenter;

import com.rensavio.mvp.base.BasePresenter;
import com.rensavio.mvp.base.BaseView;

public interface RelieveDeviceContract {
    interface View extends BaseView {
        /**
         * 获取machineId
         */
        String getMemberRelationId();

        /**
         * 获取machineType
         */
        String getMachineType();

        /**
         * 解除设备绑定成功
         */
        void relieveDeviceSuccess();

    }

    interface Presenter extends BasePresenter<View> {
        /**
         * 解除设备绑定
         */
        void deleteDevice();
    }
}
