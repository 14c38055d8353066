/*
 * Dagger factory for MyDoctorPresneter: each get() builds a new presenter, injects its members
 * through the stored injector and returns it.
 */
package com.rensavio.mvp.presenter.doctor.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class MyDoctorPresneter_Factory implements Factory<MyDoctorPresneter> {
  private final MembersInjector<MyDoctorPresneter> membersInjector;

  public MyDoctorPresneter_Factory(MembersInjector<MyDoctorPresneter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public MyDoctorPresneter get() {
    MyDoctorPresneter instance = new MyDoctorPresneter();
    // Injection happens after the constructor returns, so injected members are available only once
    // get() completes.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MyDoctorPresneter> create(
      MembersInjector<MyDoctorPresneter> membersInjector) {
    return new MyDoctorPresneter_Factory(membersInjector);
  }
}
