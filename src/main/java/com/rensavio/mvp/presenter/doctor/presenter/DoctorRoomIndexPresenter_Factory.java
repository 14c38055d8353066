/*
 * Builds DoctorRoomIndexPresenter instances for Dagger: each get() call makes a new presenter with
 * its no-argument constructor, then runs the supplied members injector on it before returning it.
 */
package com.rensavio.mvp.presenter.doctor.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class DoctorRoomIndexPresenter_Factory implements Factory<DoctorRoomIndexPresenter> {
  private final MembersInjector<DoctorRoomIndexPresenter> membersInjector;

  public DoctorRoomIndexPresenter_Factory(
      MembersInjector<DoctorRoomIndexPresenter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public DoctorRoomIndexPresenter get() {
    DoctorRoomIndexPresenter instance = new DoctorRoomIndexPresenter();
    // Members injection runs after construction, so injected fields are not yet set while the
    // constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<DoctorRoomIndexPresenter> create(
      MembersInjector<DoctorRoomIndexPresenter> membersInjector) {
    return new DoctorRoomIndexPresenter_Factory(membersInjector);
  }
}
