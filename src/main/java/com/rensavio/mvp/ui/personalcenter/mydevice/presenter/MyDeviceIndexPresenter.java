/*
 * Loads the user's bound devices and unbinds a device through asynchronous ObjectLoader requests,
 * passing each outcome to mView, which comes from RxPresenter. Both callbacks call mView directly,
 * so a view must be attached before either method runs.
 */
package com.rensavio.mvp.ui.personalcenter.mydevice.presenter;

import com.rensavio.mvp.base.RxPresenter;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.model.personalcenter.MyDeviceIndexListModel;
import com.tool.UserMrg;

import javax.inject.Inject;

public class MyDeviceIndexPresenter extends RxPresenter<MyDeviceIndexContract.View> implements MyDeviceIndexContract.Presenter {
    private static final String TAG = MyDeviceIndexPresenter.class.getName();

    @Inject
    MyDeviceIndexPresenter() {
    }

    @Override
    public void getRecyclerData() {
        ObjectLoader<MyDeviceIndexListModel> objectLoader = new ObjectLoader<>();
        // Cache is turned off so that both the list and the global hasMachine flag follow the
        // server's current answer.
        objectLoader.setNeedCache(false);
        objectLoader.loadBodyObject(MyDeviceIndexListModel.class, ConfigUrlMrg.DEVICE_LIST, objectLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isFromCache, MyDeviceIndexListModel result) {
                super.onBodyObjectSuccess(isFromCache, result);
                // Size decides both the flag and the screen: two entries set hasMachine to 1 and
                // show two rows, while zero entries set it to 0 and show the empty state.
                if (result.getListSize() > 0) {
                    //标记当前用户已绑定设备
                    UserMrg.DEFAULT_MEMBER.hasMachine = 1;
                    mView.setRecyclerData(result.getList());
                } else {
                    UserMrg.DEFAULT_MEMBER.hasMachine = 0;
                    mView.setDataNull();
                }
            }

            @Override
            public void onCodeDesc(int code, String desc) {
                // Any non-success code shows an error with an empty message on the view, then the
                // base handling runs.
                mView.showError("");
                super.onCodeDesc(code, desc);
            }
        });
    }

    @Override
    public void deleteDevice(String machineId, String machineType) {
        ObjectLoader<String> objectLoader = new ObjectLoader<>();
        objectLoader.putPostValue("machineId", machineId);
        objectLoader.putPostValue("machineType", machineType);
        // The reply is read as a plain String whose content is not inspected; any success callback
        // counts as a completed unbind.
        objectLoader.loadBodyObject(String.class, ConfigUrlMrg.MACHINE_REMOVE, objectLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isFromCache, String result) {
                super.onBodyObjectSuccess(isFromCache, result);
                mView.relieveDeviceSuccess();
            }

            @Override
            public boolean onFail(int code) {
                mView.showError("");
                return super.onFail(code);
            }
        });
    }

}
