/*
 * Dagger factory that makes a new HospitalListPresneter on each get(), runs the stored members
 * injector on it and returns the injected instance.
 */
package com.rensavio.mvp.presenter.doctor.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class HospitalListPresneter_Factory implements Factory<HospitalListPresneter> {
  private final MembersInjector<HospitalListPresneter> membersInjector;

  public HospitalListPresneter_Factory(MembersInjector<HospitalListPresneter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public HospitalListPresneter get() {
    HospitalListPresneter instance = new HospitalListPresneter();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<HospitalListPresneter> create(
      MembersInjector<HospitalListPresneter> membersInjector) {
    // Static entry point that wraps the injector in a new factory instance.
    return new HospitalListPresneter_Factory(membersInjector);
  }
}
