/*
 * Dagger Factory for LoginThirdPresenter. Each get() creates a new presenter through its
 * package-private constructor and has the supplied MembersInjector fill the injected members
 * before returning it. create only wraps the given injector in a new factory.
 */
package com.rensavio.mvp.presenter.login;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class LoginThirdPresenter_Factory implements Factory<LoginThirdPresenter> {
  private final MembersInjector<LoginThirdPresenter> membersInjector;

  public LoginThirdPresenter_Factory(MembersInjector<LoginThirdPresenter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public LoginThirdPresenter get() {
    LoginThirdPresenter presenter = new LoginThirdPresenter();
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<LoginThirdPresenter> create(
      MembersInjector<LoginThirdPresenter> membersInjector) {
    return new LoginThirdPresenter_Factory(membersInjector);
  }
}
