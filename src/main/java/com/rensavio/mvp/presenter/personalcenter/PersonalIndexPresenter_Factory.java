/*
 * Dagger factory that builds a PersonalIndexPresenter with its no-argument constructor and then
 * runs the members injector on it, so each get() returns a new, injected instance.
 */
package com.rensavio.mvp.presenter.personalcenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class PersonalIndexPresenter_Factory implements Factory<PersonalIndexPresenter> {
  private final MembersInjector<PersonalIndexPresenter> membersInjector;

  public PersonalIndexPresenter_Factory(MembersInjector<PersonalIndexPresenter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public PersonalIndexPresenter get() {
    PersonalIndexPresenter presenter = new PersonalIndexPresenter();
    // Injection runs after construction, so the constructor cannot rely on injected members.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<PersonalIndexPresenter> create(
      MembersInjector<PersonalIndexPresenter> membersInjector) {
    return new PersonalIndexPresenter_Factory(membersInjector);
  }
}
