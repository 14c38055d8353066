/*
 * Loads the member-center data as a PersonalIndexModel and hands it to the attached view; on
 * failure the view's error display is shown with an empty message. Each getPersonalIndexData call
 * creates its own loader and callback.
 */
package com.rensavio.mvp.presenter.personalcenter;

import com.rensavio.mvp.base.RxPresenter;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.model.personalcenter.PersonalIndexModel;

import javax.inject.Inject;

public class PersonalIndexPresenter extends RxPresenter<PersonalIndexContract.View> implements PersonalIndexContract.Presenter {

    @Inject
    PersonalIndexPresenter() {
    }

    @Override
    public final void getPersonalIndexData() {
        ObjectLoader objectLoader = new ObjectLoader();
        // Caching is on for this request; the success handler ignores isCache, so cached and fresh
        // bodies reach the view alike.
        objectLoader.setNeedCache(true);
        objectLoader.loadBodyObject(PersonalIndexModel.class, ConfigUrlMrg.MEMBER_CENTER, objectLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, Object obj) {
                super.onBodyObjectSuccess(isCache, obj);
                mView.showPersonalIndexData((PersonalIndexModel) obj);
            }

            @Override
            public boolean onFail(int what) {
                mView.showError("");
                return super.onFail(what);
            }
        });
    }
}
