/*
 * Dagger component that injects presenters into the MVP fragments. MVPBaseFragment builds a fresh
 * instance on each call, giving it the application component and a FragmentModule that wraps the
 * fragment; each screen's initInject then calls the inject overload for its own class, which fills
 * mPresenter. Bindings can come only from FragmentModule, AppComponent's provision methods or
 * @Inject constructors, so a presenter that needs anything more needs a new provider.
 */
package com.rensavio.mvp.di.component;

import android.app.Activity;

import com.rensavio.doctor.AskQuestionFragment;
import com.rensavio.mvp.di.module.FragmentModule;
import com.rensavio.mvp.ui.doctor.ui.DoctorRoomIndexFrag;
import com.rensavio.mvp.ui.doctor.ui.DoctorRoomIndexFragment;
import com.rensavio.mvp.ui.doctor.ui.DoctorRoomSearchFrag;
import com.rensavio.mvp.ui.doctor.ui.DoctorRoomSearchFragment;
import com.rensavio.mvp.ui.doctor.ui.HospitalDetailFragment;
import com.rensavio.mvp.ui.doctor.ui.HospitalListFragment;
import com.rensavio.mvp.ui.doctor.ui.MyDoctorFragment;
import com.rensavio.mvp.ui.login.LoginIndexFragment;
import com.rensavio.mvp.ui.login.LoginPasswordFragment;
import com.rensavio.mvp.ui.login.LoginRegisterCodeFragment;
import com.rensavio.mvp.ui.login.LoginRegisterFragment;
import com.rensavio.mvp.ui.login.LoginSmsFragment;
import com.rensavio.mvp.ui.login.LoginThirdFragment;
import com.rensavio.mvp.ui.personalcenter.PersonalIndexFragment;
import com.rensavio.mvp.ui.personalcenter.mydevice.MyDeviceIndexFragment;
import com.rensavio.mvp.ui.personalcenter.mydevice.RelieveDeviceFragment;
import com.rensavio.mvp.ui.personalcenter.myreport.ui.ReportIndexFragment;
import com.rensavio.mvp.ui.personalcenter.myservice.MobileOrderDetail.MobileOrderDetailFrg;
import com.rensavio.mvp.ui.personalcenter.myservice.MyServiceConfirm;
import com.rensavio.mvp.ui.personalcenter.myservice.MyServiceIndexFrag;
import com.rensavio.mvp.ui.personalcenter.sharesugar.ShareSugarDataFragment;
import com.rensavio.mvp.ui.personalcenter.sharesugar.ShareSugarIndexFragment;
import com.rensavio.mvp.ui.personalcenter.sharesugar.ShareSugarQrCodeFragment;
import com.rensavio.mvp.ui.personalcenter.sharesugar.ShareSugarRelieveFragment;
import com.rensavio.mvp.ui.personalcenter.sharesugar.ShareSugarSuccessOrFailedFragment;

import dagger.Component;

/**
 * Fills mPresenter of the MVP screens; DaggerFragmentComponent is its generated implementation.
 */
@Component(dependencies = AppComponent.class, modules = FragmentModule.class)
public interface FragmentComponent {

    /**
     * Served by FragmentModule from the wrapped fragment; asking for it while the fragment has no
     * activity throws NullPointerException.
     */
    Activity getActivity();

    /**
     * Dagger matches these overloads by exact parameter type and no supertype overload exists, so
     * a new screen needs its own line here or its inject(this) call will not compile.
     */
    void inject(ShareSugarDataFragment fragment);

    void inject(ShareSugarQrCodeFragment fragment);

    void inject(ShareSugarSuccessOrFailedFragment fragment);

    void inject(ShareSugarIndexFragment fragment);

    void inject(ShareSugarRelieveFragment fragment);

    void inject(MyDeviceIndexFragment fragment);

    void inject(LoginIndexFragment fragment);

    void inject(LoginRegisterFragment fragment);

    void inject(LoginRegisterCodeFragment fragment);

    void inject(LoginPasswordFragment fragment);

    void inject(LoginSmsFragment fragment);

    void inject(LoginThirdFragment fragment);

    void inject(PersonalIndexFragment fragment);

    void inject(MyDoctorFragment fragment);

    void inject(HospitalListFragment fragment);

    void inject(HospitalDetailFragment fragment);

    void inject(DoctorRoomSearchFragment fragment);

    /**
     * DoctorRoomSearchFrag and DoctorRoomSearchFragment are separate classes, each with its own
     * overload.
     */
    void inject(DoctorRoomSearchFrag fragment);

    void inject(DoctorRoomIndexFragment fragment);

    void inject(DoctorRoomIndexFrag fragment);

    void inject(ReportIndexFragment fragment);

    void inject(RelieveDeviceFragment fragment);

    void inject(MyServiceIndexFrag fragment);

    void inject(MobileOrderDetailFrg fragment);

    void inject(MyServiceConfirm fragment);

    /**
     * The only listed screen outside the com.rensavio.mvp.ui packages.
     */
    void inject(AskQuestionFragment fragment);
}
