/*
 * Declares the contract for registering and resetting a password. The presenter runs account
 * validation, sending and checking the SMS code, password reset and registration. The view
 * supplies the phone number and reset mode and shows slide verification, the update prompt and
 * submit outcomes.
 */
package com.rensavio.mvp.presenter.login;

import android.content.Context;

import com.rensavio.mvp.base.BasePresenter;
import com.rensavio.mvp.base.BaseView;

public interface LoginRegisterContract {
    interface Presenter extends BasePresenter<View> {
        void getRegisterCode(boolean isOk);

        void getSmsCode(String code);

        void resetPassWord(String password);

        void LoginPassWord(String password, Context context);

        void getRegValidate(String acount, String type, boolean isNext);
    }

    interface View extends BaseView {
        String getPhoneNumber();

        boolean getIsReset();

        void showSlideVerify();

        void hiddnSlideVerify();

        void verifySuccess();

        void showVersionUpdate();

        void getSubmitError(int errorcode, String content);

        void getSubmitSucces();

        void getSubmitFailed();
    }
}
