/*
 * Defines the presenter and view pair for the service list: the presenter loads the data and hands
 * the list back to the view through setRecyclerData.
 */
package com.rensavio.mvp.ui.personalcenter.myservice;

import com.rensavio.mvp.base.BasePresenter;
import com.rensavio.mvp.base.BaseView;

import java.util.List;

public class MyServiceIndexContract {
    interface Presenter extends BasePresenter<View> {
        void getRecyclerData();
    }

    interface View extends BaseView {
        void setRecyclerData(List<MyServiceModel> historyList);

    }
}
