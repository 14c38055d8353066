/*
 * Pairs the view and presenter roles for the personal index screen: the presenter fetches the data
 * and the view receives the loaded model.
 */
package com.rensavio.mvp.presenter.personalcenter;

import com.rensavio.mvp.base.BasePresenter;
import com.rensavio.mvp.base.BaseView;
import com.rensavio.mvp.model.personalcenter.PersonalIndexModel;

public interface PersonalIndexContract {

    interface View extends BaseView {
        void showPersonalIndexData(PersonalIndexModel personalIndexModel);
    }

    interface Presenter extends BasePresenter<View> {
        void getPersonalIndexData();
    }
}
