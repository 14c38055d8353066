/*
 * Declares the SMS-code login contract: the view supplies phone number and code and receives
 * code-sent, login success with an auto-login flag, failure with code and message, or an update
 * prompt.
 */
package com.rensavio.mvp.presenter.login;

import android.content.Context;

import com.rensavio.mvp.base.BasePresenter;
import com.rensavio.mvp.base.BaseView;

public interface LoginSmsContract {
    interface Presenter extends BasePresenter<LoginSmsContract.View> {
        void codeRequest();

        void logingRequest(Context context);

        void getSms();
    }

    interface View extends BaseView {
        String getPhoneNumber();

        String getCodeNumber();

        void loginSuccess(boolean aoutoLogin);

        void loginFailing(int code, String message);

        void showVersionUpdate();

        void codeSuccess();
    }
}
