/*
 * Loads the user's service list. getRecyclerData requests an array of MyServiceModel from
 * GETMOBILE_ORDERLIST with no post values and passes the array to the view on success. On an error
 * code it sends the view an empty error message before the base callback handles the code.
 */
package com.rensavio.mvp.ui.personalcenter.myservice;

import com.rensavio.mvp.base.RxPresenter;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;

import java.util.ArrayList;

import javax.inject.Inject;

public class MyservicePresneter extends RxPresenter<MyServiceIndexContract.View> implements MyServiceIndexContract.Presenter {
    private static final String TAG = MyservicePresneter.class.getName();

    @Inject
    MyservicePresneter() {

    }

    @Override
    public void getRecyclerData() {
        ObjectLoader<MyServiceModel> objectLoader = new ObjectLoader<>();
        // loadBodyArray is used here because the response body is a list, delivered through
        // onBodyArraySuccess as an ArrayList.
        objectLoader.loadBodyArray(MyServiceModel.class, ConfigUrlMrg.GETMOBILE_ORDERLIST, objectLoader.new CallBack() {
            @Override
            public void onBodyArraySuccess(boolean isBuffer, ArrayList<MyServiceModel> bodyArray) {
                mView.setRecyclerData(bodyArray);
            }

            @Override
            public void onCodeDesc(int code, String desc) {
                mView.showError("");
                super.onCodeDesc(code, desc);
            }
        });

    }
}
