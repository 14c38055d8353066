/*
 * Supplies HospitalDetailPresenter instances for Dagger: get() constructs a new presenter, applies
 * the members injector to it and returns it, so this factory never hands out a shared instance.
 */
package com.rensavio.mvp.presenter.doctor.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class HospitalDetailPresenter_Factory implements Factory<HospitalDetailPresenter> {
  private final MembersInjector<HospitalDetailPresenter> membersInjector;

  public HospitalDetailPresenter_Factory(
      MembersInjector<HospitalDetailPresenter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public HospitalDetailPresenter get() {
    HospitalDetailPresenter instance = new HospitalDetailPresenter();
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * create only wraps the injector in a new factory; it performs no injection itself.
   */
  public static Factory<HospitalDetailPresenter> create(
      MembersInjector<HospitalDetailPresenter> membersInjector) {
    return new HospitalDetailPresenter_Factory(membersInjector);
  }
}
