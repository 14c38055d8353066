/*
 * Pairs the device-list screen with its presenter. The presenter loads the list and sends unbind
 * requests for a given machine id and type. The view is then told the result: the device list, an
 * empty-list signal, or an unbind confirmation.
 */
package com.rensavio.mvp.ui.personalcenter.mydevice.presenter;

import com.rensavio.mvp.base.BasePresenter;
import com.rensavio.mvp.base.BaseView;
import com.rensavio.mvp.model.personalcenter.MyDeviceIndexListModel;

import java.util.List;

public interface MyDeviceIndexContract {
    interface View extends BaseView {
        /**
         * 绑定数据
         */
        void setRecyclerData(List<MyDeviceIndexListModel.ListBean> listBeen);

        /**
         * 没有数据
         */
        void setDataNull();

        /**
         * 解除设备绑定成功
         */
        void relieveDeviceSuccess();

    }

    interface Presenter extends BasePresenter<View> {
        /**
         * 获取列表数据
         */
        void getRecyclerData();

        /**
         * 解除设备绑定
         */
        void deleteDevice(String machineId, String machineType);
    }
}
