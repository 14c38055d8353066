/*
 * Defines the contract for booking a phone consultation with SMS verification. It covers the
 * presenter calls that load slots, request and check SMS codes and submit a booking, and the view
 * callbacks that report each result.
 */
package com.rensavio.mvp.ui.personalcenter.myservice;

import android.content.Context;

import com.rensavio.mvp.base.BasePresenter;
import com.rensavio.mvp.base.BaseView;

public class MyServiceYZMContract {
    interface Presenter extends BasePresenter<View> {

        void getRecyclerData(String studioId);
        void getSms(boolean isSubmit);
        void getRegisterCode(boolean isSubmit);
        void getSmsCode(String smsCode);
        void submit(Context context,String studioId,  String memberId,String venueCourseId,String perRealPhoto);
    }

    interface View extends BaseView {

        void getRecyclerDataSucces(DoctorPhoneArrangeModel arrangeModel);

        void getSubmitSucces();
        void getRecyclerDataFailed(int resultCode, String titleString);
        void getSubmitError(int resultCode, String titleString);
        void submitSucces(DoctorPhoneArrangeModel.ListBean.OrderListBean askTellModel, String second);
        void submitFailed(String msg);
        void showVersionUpdate();
        /**
         * The presenter reads the phone number, the SMS code, the advisory text and the chosen
         * slot from these getters at request time, not from method parameters.
         */
        String getPhoneNumber();
        String getSmsCode();
        String getAdvisoryContent();


        DoctorPhoneArrangeModel.ListBean.OrderListBean getAskTellModelOrder();
    }
}
