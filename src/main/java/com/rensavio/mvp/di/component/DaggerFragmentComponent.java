/*
 * Wires presenters into the app's MVP fragments and exposes a per-component Activity, implementing
 * FragmentComponent with Dagger's runtime helpers. A caller builds it through Builder, which
 * insists on a FragmentModule and an AppComponent; the private constructor then runs initialize
 * once to create every provider and injector. Each presenter type gets a factory provider, then an
 * MVPBaseFragment injector that pulls from it, and each concrete fragment's injector delegates to
 * that base injector. The inject overloads only forward to those stored injectors, so they can run
 * only after initialize has filled the fields, which the constructor guarantees.
 */
package com.rensavio.mvp.di.component;

import android.app.Activity;

import com.rensavio.doctor.AskQuestionFragment;
import com.rensavio.doctor.mvp.AskQuestionPresenter;
import com.rensavio.doctor.mvp.AskQuestionPresenter_Factory;
import com.rensavio.mvp.base.MVPBaseFragment;
import com.rensavio.mvp.base.MVPBaseFragment_MembersInjector;
import com.rensavio.mvp.di.module.FragmentModule;
import com.rensavio.mvp.di.module.FragmentModule_ProvideActivityFactory;
import com.rensavio.mvp.presenter.doctor.presenter.DoctorRoomIndexPresenter;
import com.rensavio.mvp.presenter.doctor.presenter.DoctorRoomIndexPresenter_Factory;
import com.rensavio.mvp.presenter.doctor.presenter.DoctorRoomSearchPresneter;
import com.rensavio.mvp.presenter.doctor.presenter.DoctorRoomSearchPresneter_Factory;
import com.rensavio.mvp.presenter.doctor.presenter.HospitalDetailPresenter;
import com.rensavio.mvp.presenter.doctor.presenter.HospitalDetailPresenter_Factory;
import com.rensavio.mvp.presenter.doctor.presenter.HospitalListPresneter;
import com.rensavio.mvp.presenter.doctor.presenter.HospitalListPresneter_Factory;
import com.rensavio.mvp.presenter.doctor.presenter.MyDoctorPresneter;
import com.rensavio.mvp.presenter.doctor.presenter.MyDoctorPresneter_Factory;
import com.rensavio.mvp.presenter.login.LoginIndexPresenter;
import com.rensavio.mvp.presenter.login.LoginIndexPresenter_Factory;
import com.rensavio.mvp.presenter.login.LoginRegisterPresenter;
import com.rensavio.mvp.presenter.login.LoginRegisterPresenter_Factory;
import com.rensavio.mvp.presenter.login.LoginSmsPresenter;
import com.rensavio.mvp.presenter.login.LoginSmsPresenter_Factory;
import com.rensavio.mvp.presenter.login.LoginThirdPresenter;
import com.rensavio.mvp.presenter.login.LoginThirdPresenter_Factory;
import com.rensavio.mvp.presenter.personalcenter.PersonalIndexPresenter;
import com.rensavio.mvp.presenter.personalcenter.PersonalIndexPresenter_Factory;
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
import com.rensavio.mvp.ui.personalcenter.mydevice.presenter.MyDeviceIndexPresenter;
import com.rensavio.mvp.ui.personalcenter.mydevice.presenter.MyDeviceIndexPresenter_Factory;
import com.rensavio.mvp.ui.personalcenter.mydevice.presenter.RelieveDevicePresenter;
import com.rensavio.mvp.ui.personalcenter.mydevice.presenter.RelieveDevicePresenter_Factory;
import com.rensavio.mvp.ui.personalcenter.myreport.presenter.ReportIndexPresenten;
import com.rensavio.mvp.ui.personalcenter.myreport.presenter.ReportIndexPresenten_Factory;
import com.rensavio.mvp.ui.personalcenter.myreport.ui.ReportIndexFragment;
import com.rensavio.mvp.ui.personalcenter.myservice.MobileOrderDetail.MobileOrderDetailFrg;
import com.rensavio.mvp.ui.personalcenter.myservice.MobileOrderDetail.MobileOrderDetailPresneter;
import com.rensavio.mvp.ui.personalcenter.myservice.MobileOrderDetail.MobileOrderDetailPresneter_Factory;
import com.rensavio.mvp.ui.personalcenter.myservice.MyServiceConfirm;
import com.rensavio.mvp.ui.personalcenter.myservice.MyServiceIndexFrag;
import com.rensavio.mvp.ui.personalcenter.myservice.MyservicePresneter;
import com.rensavio.mvp.ui.personalcenter.myservice.MyservicePresneter_Factory;
import com.rensavio.mvp.ui.personalcenter.sharesugar.ShareSugarDataFragment;
import com.rensavio.mvp.ui.personalcenter.sharesugar.ShareSugarIndexFragment;
import com.rensavio.mvp.ui.personalcenter.sharesugar.ShareSugarQrCodeFragment;
import com.rensavio.mvp.ui.personalcenter.sharesugar.ShareSugarRelieveFragment;
import com.rensavio.mvp.ui.personalcenter.sharesugar.ShareSugarSuccessOrFailedFragment;
import com.rensavio.mvp.ui.personalcenter.sharesugar.presenter.ShareSugarPresenter;
import com.rensavio.mvp.ui.personalcenter.sharesugar.presenter.ShareSugarPresenter_Factory;
import com.rensavio.mvp.ui.personalcenter.sharesugar.presenter.ShareSugarRelievePresenter;
import com.rensavio.mvp.ui.personalcenter.sharesugar.presenter.ShareSugarRelievePresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Holds one provider or injector per wired type, all written once during construction and only
 * read afterwards, so a built component can be reused for any number of fragment injections.
 * Several fragment classes share one base injector when they use the same presenter type, which is
 * why some presenter providers serve more than one inject overload.
 */
public final class DaggerFragmentComponent implements FragmentComponent {
  /**
   * Base injector shared by the four share-sugar fragments (data, QR code, success-or-failed,
   * index). All of them receive a ShareSugarPresenter through this one object, so changing its
   * provider changes all four.
   */
  private MembersInjector<MVPBaseFragment<ShareSugarPresenter>>
      mVPBaseFragmentMembersInjector;

  /**
   * Not wrapped in ScopedProvider, so nothing in this component caches its result; every injection
   * through the shared base injector asks it for a presenter separately.
   */
  private Provider<ShareSugarPresenter> shareSugarPresenterProvider;

  private MembersInjector<ShareSugarDataFragment> shareSugarDataFragmentMembersInjector;

  private MembersInjector<ShareSugarQrCodeFragment> shareSugarQrCodeFragmentMembersInjector;

  private MembersInjector<ShareSugarSuccessOrFailedFragment>
      shareSugarSuccessOrFailedFragmentMembersInjector;

  private MembersInjector<ShareSugarIndexFragment> shareSugarIndexFragmentMembersInjector;

  private Provider<ShareSugarRelievePresenter> shareSugarRelievePresenterProvider;

  /**
   * Used only by ShareSugarRelieveFragment, which needs ShareSugarRelievePresenter rather than the
   * ShareSugarPresenter its sibling fragments get.
   */
  private MembersInjector<MVPBaseFragment<ShareSugarRelievePresenter>>
      mVPBaseFragmentMembersInjector1;

  private MembersInjector<ShareSugarRelieveFragment> shareSugarRelieveFragmentMembersInjector;

  private Provider<MyDeviceIndexPresenter> myDeviceIndexPresenterProvider;

  private MembersInjector<MVPBaseFragment<MyDeviceIndexPresenter>>
      mVPBaseFragmentMembersInjector2;

  private MembersInjector<MyDeviceIndexFragment> myDeviceIndexFragmentMembersInjector;

  private Provider<LoginIndexPresenter> loginIndexPresenterProvider;

  private MembersInjector<MVPBaseFragment<LoginIndexPresenter>>
      mVPBaseFragmentMembersInjector3;

  private MembersInjector<LoginIndexFragment> loginIndexFragmentMembersInjector;

  private Provider<LoginRegisterPresenter> loginRegisterPresenterProvider;

  /**
   * Shared by three fragments: LoginRegisterFragment, LoginRegisterCodeFragment and
   * LoginPasswordFragment all receive a LoginRegisterPresenter through it.
   */
  private MembersInjector<MVPBaseFragment<LoginRegisterPresenter>>
      mVPBaseFragmentMembersInjector4;

  private MembersInjector<LoginRegisterFragment> loginRegisterFragmentMembersInjector;

  private MembersInjector<LoginRegisterCodeFragment> loginRegisterCodeFragmentMembersInjector;

  private MembersInjector<LoginPasswordFragment> loginPasswordFragmentMembersInjector;

  private Provider<LoginSmsPresenter> loginSmsPresenterProvider;

  private MembersInjector<MVPBaseFragment<LoginSmsPresenter>>
      mVPBaseFragmentMembersInjector5;

  private MembersInjector<LoginSmsFragment> loginSmsFragmentMembersInjector;

  private Provider<LoginThirdPresenter> loginThirdPresenterProvider;

  private MembersInjector<MVPBaseFragment<LoginThirdPresenter>>
      mVPBaseFragmentMembersInjector6;

  private MembersInjector<LoginThirdFragment> loginThirdFragmentMembersInjector;

  private Provider<PersonalIndexPresenter> personalIndexPresenterProvider;

  private MembersInjector<MVPBaseFragment<PersonalIndexPresenter>>
      mVPBaseFragmentMembersInjector7;

  private MembersInjector<PersonalIndexFragment> personalIndexFragmentMembersInjector;

  private Provider<MyDoctorPresneter> myDoctorPresneterProvider;

  private MembersInjector<MVPBaseFragment<MyDoctorPresneter>> mVPBaseFragmentMembersInjector8;

  private MembersInjector<MyDoctorFragment> myDoctorFragmentMembersInjector;

  private Provider<HospitalListPresneter> hospitalListPresneterProvider;

  private MembersInjector<MVPBaseFragment<HospitalListPresneter>>
      mVPBaseFragmentMembersInjector9;

  private MembersInjector<HospitalListFragment> hospitalListFragmentMembersInjector;

  private Provider<HospitalDetailPresenter> hospitalDetailPresenterProvider;

  private MembersInjector<MVPBaseFragment<HospitalDetailPresenter>>
      mVPBaseFragmentMembersInjector10;

  private MembersInjector<HospitalDetailFragment> hospitalDetailFragmentMembersInjector;

  private Provider<DoctorRoomSearchPresneter> doctorRoomSearchPresneterProvider;

  /**
   * Shared by DoctorRoomSearchFragment and DoctorRoomSearchFrag, so both get a
   * DoctorRoomSearchPresneter.
   */
  private MembersInjector<MVPBaseFragment<DoctorRoomSearchPresneter>>
      mVPBaseFragmentMembersInjector11;

  private MembersInjector<DoctorRoomSearchFragment> doctorRoomSearchFragmentMembersInjector;

  private MembersInjector<DoctorRoomSearchFrag> doctorRoomSearchFragMembersInjector;

  private Provider<DoctorRoomIndexPresenter> doctorRoomIndexPresenterProvider;

  /**
   * Shared by DoctorRoomIndexFragment and DoctorRoomIndexFrag, so both get a
   * DoctorRoomIndexPresenter.
   */
  private MembersInjector<MVPBaseFragment<DoctorRoomIndexPresenter>>
      mVPBaseFragmentMembersInjector12;

  private MembersInjector<DoctorRoomIndexFragment> doctorRoomIndexFragmentMembersInjector;

  private MembersInjector<DoctorRoomIndexFrag> doctorRoomIndexFragMembersInjector;

  private Provider<ReportIndexPresenten> reportIndexPresentenProvider;

  private MembersInjector<MVPBaseFragment<ReportIndexPresenten>>
      mVPBaseFragmentMembersInjector13;

  private MembersInjector<ReportIndexFragment> reportIndexFragmentMembersInjector;

  private Provider<RelieveDevicePresenter> relieveDevicePresenterProvider;

  private MembersInjector<MVPBaseFragment<RelieveDevicePresenter>>
      mVPBaseFragmentMembersInjector14;

  private MembersInjector<RelieveDeviceFragment> relieveDeviceFragmentMembersInjector;

  private Provider<MyservicePresneter> myservicePresneterProvider;

  private MembersInjector<MVPBaseFragment<MyservicePresneter>>
      mVPBaseFragmentMembersInjector15;

  private MembersInjector<MyServiceIndexFrag> myServiceIndexFragMembersInjector;

  private Provider<MobileOrderDetailPresneter> mobileOrderDetailPresneterProvider;

  private MembersInjector<MVPBaseFragment<MobileOrderDetailPresneter>>
      mVPBaseFragmentMembersInjector16;

  private MembersInjector<MobileOrderDetailFrg> mobileOrderDetailFrgMembersInjector;

  private Provider<AskQuestionPresenter> askQuestionPresenterProvider;

  private MembersInjector<MVPBaseFragment<AskQuestionPresenter>>
      mVPBaseFragmentMembersInjector17;

  private MembersInjector<AskQuestionFragment> askQuestionFragmentMembersInjector;

  /**
   * The only scoped binding here; the ScopedProvider wrapper keeps the first Activity it obtains
   * from FragmentModule and hands back that same object for the rest of this component's life.
   */
  private Provider<Activity> provideActivityProvider;

  /**
   * Private so that instances come only from Builder.build, which has already rejected a missing
   * module or AppComponent before initialize reads builder.fragmentModule.
   */
  private DaggerFragmentComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point for callers; the returned Builder needs fragmentModule and appComponent set before
   * build succeeds.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The raw-type casts below let one generic MVPBaseFragment injector and the no-op injectors be
   * stored under the concrete parameterized field types; unchecked is suppressed for those casts.
   * Statement order matters: each base injector receives its presenter provider by value at
   * creation time, so the provider field must be assigned first. If, say, the
   * mVPBaseFragmentMembersInjector line ran before shareSugarPresenterProvider was set, it would
   * capture null and the share-sugar fragments would fail when injected.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Reads builder.fragmentModule, which build has already checked is non-null; the factory asks
    // that module for the Activity and ScopedProvider memoises it.
    this.provideActivityProvider =
        ScopedProvider.create(FragmentModule_ProvideActivityFactory.create(builder.fragmentModule));

    // The presenter factory gets a no-op members injector, so after construction nothing further
    // is injected into the presenter's own fields. The same pattern holds for every presenter
    // factory in this method.
    this.shareSugarPresenterProvider =
        ShareSugarPresenter_Factory.create(
            (MembersInjector) MembersInjectors.noOp());

    // Creates the injector for MVPBaseFragment<ShareSugarPresenter>: it applies a no-op injector
    // for anything above MVPBaseFragment, then sets MVPBaseFragment's injected members from
    // shareSugarPresenterProvider. The raw Provider cast is needed because the factory's parameter
    // type does not match the concrete provider's generic type.
    this.mVPBaseFragmentMembersInjector =
        (MembersInjector)
            MVPBaseFragment_MembersInjector.create(
                MembersInjectors.noOp(), (Provider) shareSugarPresenterProvider);

    // delegatingTo reuses the base injector for a subclass that adds no injected fields of its
    // own, so injecting a ShareSugarDataFragment only fills what MVPBaseFragment declares. If such
    // a subclass later gains its own injected field, this delegation would not set it.
    this.shareSugarDataFragmentMembersInjector =
        MembersInjectors.<ShareSugarDataFragment>delegatingTo(mVPBaseFragmentMembersInjector);

    this.shareSugarQrCodeFragmentMembersInjector =
        MembersInjectors.<ShareSugarQrCodeFragment>delegatingTo(mVPBaseFragmentMembersInjector);

    this.shareSugarSuccessOrFailedFragmentMembersInjector =
        MembersInjectors.<ShareSugarSuccessOrFailedFragment>delegatingTo(
            mVPBaseFragmentMembersInjector);

    this.shareSugarIndexFragmentMembersInjector =
        MembersInjectors.<ShareSugarIndexFragment>delegatingTo(mVPBaseFragmentMembersInjector);

    // Same three-step chain as above (factory, base injector, delegating fragment injector),
    // repeated for each remaining presenter type in turn.
    this.shareSugarRelievePresenterProvider =
        ShareSugarRelievePresenter_Factory.create(
            (MembersInjector) MembersInjectors.noOp());

    this.mVPBaseFragmentMembersInjector1 =
        (MembersInjector)
            MVPBaseFragment_MembersInjector.create(
                MembersInjectors.noOp(), (Provider) shareSugarRelievePresenterProvider);

    this.shareSugarRelieveFragmentMembersInjector =
        MembersInjectors.<ShareSugarRelieveFragment>delegatingTo(mVPBaseFragmentMembersInjector1);

    this.myDeviceIndexPresenterProvider =
        MyDeviceIndexPresenter_Factory.create(
            (MembersInjector) MembersInjectors.noOp());

    this.mVPBaseFragmentMembersInjector2 =
        (MembersInjector)
            MVPBaseFragment_MembersInjector.create(
                MembersInjectors.noOp(), (Provider) myDeviceIndexPresenterProvider);

    this.myDeviceIndexFragmentMembersInjector =
        MembersInjectors.<MyDeviceIndexFragment>delegatingTo(mVPBaseFragmentMembersInjector2);

    this.loginIndexPresenterProvider =
        LoginIndexPresenter_Factory.create(
            (MembersInjector) MembersInjectors.noOp());

    this.mVPBaseFragmentMembersInjector3 =
        (MembersInjector)
            MVPBaseFragment_MembersInjector.create(
                MembersInjectors.noOp(), (Provider) loginIndexPresenterProvider);

    this.loginIndexFragmentMembersInjector =
        MembersInjectors.<LoginIndexFragment>delegatingTo(mVPBaseFragmentMembersInjector3);

    this.loginRegisterPresenterProvider =
        LoginRegisterPresenter_Factory.create(
            (MembersInjector) MembersInjectors.noOp());

    this.mVPBaseFragmentMembersInjector4 =
        (MembersInjector)
            MVPBaseFragment_MembersInjector.create(
                MembersInjectors.noOp(), (Provider) loginRegisterPresenterProvider);

    // The three delegating injectors that follow point at the same
    // mVPBaseFragmentMembersInjector4, so registration, register-code and password screens are all
    // wired to LoginRegisterPresenter through one base injector.
    this.loginRegisterFragmentMembersInjector =
        MembersInjectors.<LoginRegisterFragment>delegatingTo(mVPBaseFragmentMembersInjector4);

    this.loginRegisterCodeFragmentMembersInjector =
        MembersInjectors.<LoginRegisterCodeFragment>delegatingTo(mVPBaseFragmentMembersInjector4);

    this.loginPasswordFragmentMembersInjector =
        MembersInjectors.<LoginPasswordFragment>delegatingTo(mVPBaseFragmentMembersInjector4);

    this.loginSmsPresenterProvider =
        LoginSmsPresenter_Factory.create(
            (MembersInjector) MembersInjectors.noOp());

    this.mVPBaseFragmentMembersInjector5 =
        (MembersInjector)
            MVPBaseFragment_MembersInjector.create(
                MembersInjectors.noOp(), (Provider) loginSmsPresenterProvider);

    this.loginSmsFragmentMembersInjector =
        MembersInjectors.<LoginSmsFragment>delegatingTo(mVPBaseFragmentMembersInjector5);

    this.loginThirdPresenterProvider =
        LoginThirdPresenter_Factory.create(
            (MembersInjector) MembersInjectors.noOp());

    this.mVPBaseFragmentMembersInjector6 =
        (MembersInjector)
            MVPBaseFragment_MembersInjector.create(
                MembersInjectors.noOp(), (Provider) loginThirdPresenterProvider);

    this.loginThirdFragmentMembersInjector =
        MembersInjectors.<LoginThirdFragment>delegatingTo(mVPBaseFragmentMembersInjector6);

    this.personalIndexPresenterProvider =
        PersonalIndexPresenter_Factory.create(
            (MembersInjector) MembersInjectors.noOp());

    this.mVPBaseFragmentMembersInjector7 =
        (MembersInjector)
            MVPBaseFragment_MembersInjector.create(
                MembersInjectors.noOp(), (Provider) personalIndexPresenterProvider);

    this.personalIndexFragmentMembersInjector =
        MembersInjectors.<PersonalIndexFragment>delegatingTo(mVPBaseFragmentMembersInjector7);

    this.myDoctorPresneterProvider =
        MyDoctorPresneter_Factory.create((MembersInjector) MembersInjectors.noOp());

    this.mVPBaseFragmentMembersInjector8 =
        (MembersInjector)
            MVPBaseFragment_MembersInjector.create(
                MembersInjectors.noOp(), (Provider) myDoctorPresneterProvider);

    this.myDoctorFragmentMembersInjector =
        MembersInjectors.<MyDoctorFragment>delegatingTo(mVPBaseFragmentMembersInjector8);

    this.hospitalListPresneterProvider =
        HospitalListPresneter_Factory.create(
            (MembersInjector) MembersInjectors.noOp());

    this.mVPBaseFragmentMembersInjector9 =
        (MembersInjector)
            MVPBaseFragment_MembersInjector.create(
                MembersInjectors.noOp(), (Provider) hospitalListPresneterProvider);

    this.hospitalListFragmentMembersInjector =
        MembersInjectors.<HospitalListFragment>delegatingTo(mVPBaseFragmentMembersInjector9);

    this.hospitalDetailPresenterProvider =
        HospitalDetailPresenter_Factory.create(
            (MembersInjector) MembersInjectors.noOp());

    this.mVPBaseFragmentMembersInjector10 =
        (MembersInjector)
            MVPBaseFragment_MembersInjector.create(
                MembersInjectors.noOp(), (Provider) hospitalDetailPresenterProvider);

    this.hospitalDetailFragmentMembersInjector =
        MembersInjectors.<HospitalDetailFragment>delegatingTo(mVPBaseFragmentMembersInjector10);

    this.doctorRoomSearchPresneterProvider =
        DoctorRoomSearchPresneter_Factory.create(
            (MembersInjector) MembersInjectors.noOp());

    this.mVPBaseFragmentMembersInjector11 =
        (MembersInjector)
            MVPBaseFragment_MembersInjector.create(
                MembersInjectors.noOp(), (Provider) doctorRoomSearchPresneterProvider);

    // Both search fragment variants delegate to mVPBaseFragmentMembersInjector11; a new fragment
    // using DoctorRoomSearchPresneter can be wired the same way without another presenter
    // provider.
    this.doctorRoomSearchFragmentMembersInjector =
        MembersInjectors.<DoctorRoomSearchFragment>delegatingTo(mVPBaseFragmentMembersInjector11);

    this.doctorRoomSearchFragMembersInjector =
        MembersInjectors.<DoctorRoomSearchFrag>delegatingTo(mVPBaseFragmentMembersInjector11);

    this.doctorRoomIndexPresenterProvider =
        DoctorRoomIndexPresenter_Factory.create(
            (MembersInjector) MembersInjectors.noOp());

    this.mVPBaseFragmentMembersInjector12 =
        (MembersInjector)
            MVPBaseFragment_MembersInjector.create(
                MembersInjectors.noOp(), (Provider) doctorRoomIndexPresenterProvider);

    // As with search, the two index fragment variants share mVPBaseFragmentMembersInjector12 and
    // therefore the same presenter provider.
    this.doctorRoomIndexFragmentMembersInjector =
        MembersInjectors.<DoctorRoomIndexFragment>delegatingTo(mVPBaseFragmentMembersInjector12);

    this.doctorRoomIndexFragMembersInjector =
        MembersInjectors.<DoctorRoomIndexFrag>delegatingTo(mVPBaseFragmentMembersInjector12);

    this.reportIndexPresentenProvider =
        ReportIndexPresenten_Factory.create(
            (MembersInjector) MembersInjectors.noOp());

    this.mVPBaseFragmentMembersInjector13 =
        (MembersInjector)
            MVPBaseFragment_MembersInjector.create(
                MembersInjectors.noOp(), (Provider) reportIndexPresentenProvider);

    this.reportIndexFragmentMembersInjector =
        MembersInjectors.<ReportIndexFragment>delegatingTo(mVPBaseFragmentMembersInjector13);

    this.relieveDevicePresenterProvider =
        RelieveDevicePresenter_Factory.create(
            (MembersInjector) MembersInjectors.noOp());

    this.mVPBaseFragmentMembersInjector14 =
        (MembersInjector)
            MVPBaseFragment_MembersInjector.create(
                MembersInjectors.noOp(), (Provider) relieveDevicePresenterProvider);

    this.relieveDeviceFragmentMembersInjector =
        MembersInjectors.<RelieveDeviceFragment>delegatingTo(mVPBaseFragmentMembersInjector14);

    this.myservicePresneterProvider =
        MyservicePresneter_Factory.create((MembersInjector) MembersInjectors.noOp());

    this.mVPBaseFragmentMembersInjector15 =
        (MembersInjector)
            MVPBaseFragment_MembersInjector.create(
                MembersInjectors.noOp(), (Provider) myservicePresneterProvider);

    this.myServiceIndexFragMembersInjector =
        MembersInjectors.<MyServiceIndexFrag>delegatingTo(mVPBaseFragmentMembersInjector15);

    this.mobileOrderDetailPresneterProvider =
        MobileOrderDetailPresneter_Factory.create(
            (MembersInjector) MembersInjectors.noOp());

    this.mVPBaseFragmentMembersInjector16 =
        (MembersInjector)
            MVPBaseFragment_MembersInjector.create(
                MembersInjectors.noOp(), (Provider) mobileOrderDetailPresneterProvider);

    this.mobileOrderDetailFrgMembersInjector =
        MembersInjectors.<MobileOrderDetailFrg>delegatingTo(mVPBaseFragmentMembersInjector16);

    this.askQuestionPresenterProvider =
        AskQuestionPresenter_Factory.create((MembersInjector) MembersInjectors.noOp());

    this.mVPBaseFragmentMembersInjector17 =
        (MembersInjector)
            MVPBaseFragment_MembersInjector.create(
                MembersInjectors.noOp(), (Provider) askQuestionPresenterProvider);

    // Last assignment in initialize; any new fragment wiring must be placed after the provider and
    // base injector it delegates to.
    this.askQuestionFragmentMembersInjector =
        MembersInjectors.<AskQuestionFragment>delegatingTo(mVPBaseFragmentMembersInjector17);
  }

  /**
   * Exposes the scoped Activity to dependants; repeated calls on one component return the object
   * cached by provideActivityProvider.
   */
  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  /**
   * Each inject overload forwards to the injector stored for its parameter type, which sets the
   * presenter declared by MVPBaseFragment. Passing null hands null to the Dagger injector, which
   * does not accept it.
   */
  @Override
  public void inject(ShareSugarDataFragment shareSugarDataFragment) {
    shareSugarDataFragmentMembersInjector.injectMembers(shareSugarDataFragment);
  }

  @Override
  public void inject(ShareSugarQrCodeFragment shareSugarQrCodeFragment) {
    shareSugarQrCodeFragmentMembersInjector.injectMembers(shareSugarQrCodeFragment);
  }

  @Override
  public void inject(ShareSugarSuccessOrFailedFragment shareSugarSuccessOrFailedFragment) {
    shareSugarSuccessOrFailedFragmentMembersInjector.injectMembers(shareSugarSuccessOrFailedFragment);
  }

  @Override
  public void inject(ShareSugarIndexFragment shareSugarIndexFragment) {
    shareSugarIndexFragmentMembersInjector.injectMembers(shareSugarIndexFragment);
  }

  @Override
  public void inject(ShareSugarRelieveFragment shareSugarRelieveFragment) {
    shareSugarRelieveFragmentMembersInjector.injectMembers(shareSugarRelieveFragment);
  }

  @Override
  public void inject(MyDeviceIndexFragment myDeviceIndexFragment) {
    myDeviceIndexFragmentMembersInjector.injectMembers(myDeviceIndexFragment);
  }

  @Override
  public void inject(LoginIndexFragment loginIndexFragment) {
    loginIndexFragmentMembersInjector.injectMembers(loginIndexFragment);
  }

  @Override
  public void inject(LoginRegisterFragment loginRegisterFragment) {
    loginRegisterFragmentMembersInjector.injectMembers(loginRegisterFragment);
  }

  @Override
  public void inject(LoginRegisterCodeFragment loginRegisterCodeFragment) {
    loginRegisterCodeFragmentMembersInjector.injectMembers(loginRegisterCodeFragment);
  }

  /**
   * Uses the injector built from the LoginRegisterPresenter chain, so this fragment's presenter is
   * a LoginRegisterPresenter.
   */
  @Override
  public void inject(LoginPasswordFragment loginPasswordFrahment) {
    loginPasswordFragmentMembersInjector.injectMembers(loginPasswordFrahment);
  }

  @Override
  public void inject(LoginSmsFragment loginSmsFragment) {
    loginSmsFragmentMembersInjector.injectMembers(loginSmsFragment);
  }

  @Override
  public void inject(LoginThirdFragment loginThirdFragment) {
    loginThirdFragmentMembersInjector.injectMembers(loginThirdFragment);
  }

  @Override
  public void inject(PersonalIndexFragment personalIndexFragment) {
    personalIndexFragmentMembersInjector.injectMembers(personalIndexFragment);
  }

  @Override
  public void inject(MyDoctorFragment myDoctorFragment) {
    myDoctorFragmentMembersInjector.injectMembers(myDoctorFragment);
  }

  @Override
  public void inject(HospitalListFragment hospitalListFragment) {
    hospitalListFragmentMembersInjector.injectMembers(hospitalListFragment);
  }

  @Override
  public void inject(HospitalDetailFragment hospitalDetailFragment) {
    hospitalDetailFragmentMembersInjector.injectMembers(hospitalDetailFragment);
  }

  @Override
  public void inject(DoctorRoomSearchFragment doctorRoomSearchFragment) {
    doctorRoomSearchFragmentMembersInjector.injectMembers(doctorRoomSearchFragment);
  }

  @Override
  public void inject(DoctorRoomSearchFrag doctorRoomSearchFrag) {
    doctorRoomSearchFragMembersInjector.injectMembers(doctorRoomSearchFrag);
  }

  @Override
  public void inject(DoctorRoomIndexFragment doctorRoomIndexFragment) {
    doctorRoomIndexFragmentMembersInjector.injectMembers(doctorRoomIndexFragment);
  }

  @Override
  public void inject(DoctorRoomIndexFrag doctorRoomIndexFrag) {
    doctorRoomIndexFragMembersInjector.injectMembers(doctorRoomIndexFrag);
  }

  @Override
  public void inject(ReportIndexFragment reportIndexFragment) {
    reportIndexFragmentMembersInjector.injectMembers(reportIndexFragment);
  }

  @Override
  public void inject(RelieveDeviceFragment relieveDeviceFragment) {
    relieveDeviceFragmentMembersInjector.injectMembers(relieveDeviceFragment);
  }

  @Override
  public void inject(MyServiceIndexFrag myServiceIndexFrag) {
    myServiceIndexFragMembersInjector.injectMembers(myServiceIndexFrag);
  }

  @Override
  public void inject(MobileOrderDetailFrg mobileOrderDetailFrg) {
    mobileOrderDetailFrgMembersInjector.injectMembers(mobileOrderDetailFrg);
  }

  /**
   * MyServiceConfirm has no stored injector; the no-op injector leaves every field of the object
   * as it was, so callers get nothing set by this call.
   */
  @Override
  public void inject(MyServiceConfirm myServiceConfirm) {
    MembersInjectors.noOp().injectMembers(myServiceConfirm);
  }

  /**
   * Final overload; AskQuestionFragment gets an AskQuestionPresenter through
   * mVPBaseFragmentMembersInjector17.
   */
  @Override
  public void inject(AskQuestionFragment askQuestionFragment) {
    askQuestionFragmentMembersInjector.injectMembers(askQuestionFragment);
  }

  /**
   * Collects the two inputs the component needs and validates them in two stages: each setter
   * rejects null at once, and build rejects any input that was never set.
   */
  public static final class Builder {
    private FragmentModule fragmentModule;
    /**
     * Checked by build and setter but not read by initialize; only fragmentModule feeds the
     * providers built there.
     */
    private AppComponent appComponent;

    /**
     * Private so instances come only from DaggerFragmentComponent.builder().
     */
    private Builder() {}

    /**
     * Checks fragmentModule first, so a builder missing both inputs reports "fragmentModule must
     * be set". On success it passes itself to the private constructor, which builds the full
     * wiring at once rather than on first use.
     */
    public FragmentComponent build() {
      if (fragmentModule == null) {
        throw new IllegalStateException("fragmentModule must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerFragmentComponent(this);
    }

    /**
     * Throws NullPointerException for a null argument instead of storing it, so build's
     * IllegalStateException fires only when the setter was never called; calling it again replaces
     * the earlier module.
     */
    public Builder fragmentModule(FragmentModule fragmentModule) {
      if (fragmentModule == null) {
        throw new NullPointerException("fragmentModule");
      }
      this.fragmentModule = fragmentModule;
      return this;
    }

    /**
     * Same null handling as fragmentModule: a null argument throws at once, a later call
     * overwrites the stored component, and the builder is returned for chaining.
     */
    public Builder appComponent(AppComponent appComponent) {
      if (appComponent == null) {
        throw new NullPointerException("appComponent");
      }
      this.appComponent = appComponent;
      return this;
    }
  }
}
