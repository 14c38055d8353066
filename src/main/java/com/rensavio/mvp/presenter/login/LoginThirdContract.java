/*
 * Pairs a view and a presenter for LoginThirdPresenter. The presenter reads the phone number and
 * SMS code from the view and reports back through codeSuccess, loginSuccess, loginFailing and
 * showVersionUpdate. logingRequest also takes a Bundle of account details.
 */
package com.rensavio.mvp.presenter.login;

import android.content.Context;
import android.os.Bundle;

import com.rensavio.mvp.base.BasePresenter;
import com.rensavio.mvp.base.BaseView;

public interface LoginThirdContract {
    interface View extends BaseView{
        String getPhoneNumber();
        String getCodeNumber();
        void codeSuccess(boolean exist);

        void loginSuccess(boolean noExistMember);
        void loginFailing(int code, String msg);

        void showVersionUpdate();
    }

    interface Presenter extends BasePresenter<View>{
        void getSms();
        void codeRequest();

        void logingRequest(Context context, Bundle bundle);
    }
}
