/*
 * Declares the login screen's contract: the presenter sends a phone-and-password login or a
 * third-party login built from a Bundle, and the view supplies the credentials and receives each
 * result code.
 */
package com.rensavio.mvp.presenter.login;

import android.content.Context;
import android.os.Bundle;

import com.rensavio.mvp.base.BasePresenter;
import com.rensavio.mvp.base.BaseView;

import rx.Observable;

public interface LoginIndexContract {

    interface Presenter extends BasePresenter<View> {
        void loginRequestData();

        void thirdLoginRequestData(Context context, Bundle bundle, String tag, Observable<Bundle> event);
    }

    interface View extends BaseView {
        String getPhoneNumber();

        String getPassWord();

        void loginSussecc(int errorCode, String config);

        void thirdLoginSussecc(int errorCode, Bundle value);
    }
}
