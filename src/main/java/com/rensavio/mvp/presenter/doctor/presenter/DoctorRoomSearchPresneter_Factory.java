/*
 * Dagger factory for DoctorRoomSearchPresneter: every get() creates a fresh presenter through its
 * package-private constructor and passes it to the stored members injector before handing it out.
 */
package com.rensavio.mvp.presenter.doctor.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class DoctorRoomSearchPresneter_Factory implements Factory<DoctorRoomSearchPresneter> {
  /**
   * The injector fills the presenter's injectable members; it is held for the factory's lifetime
   * and reused on each get().
   */
  private final MembersInjector<DoctorRoomSearchPresneter> membersInjector;

  public DoctorRoomSearchPresneter_Factory(
      MembersInjector<DoctorRoomSearchPresneter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public DoctorRoomSearchPresneter get() {
    DoctorRoomSearchPresneter instance = new DoctorRoomSearchPresneter();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<DoctorRoomSearchPresneter> create(
      MembersInjector<DoctorRoomSearchPresneter> membersInjector) {
    return new DoctorRoomSearchPresneter_Factory(membersInjector);
  }
}
