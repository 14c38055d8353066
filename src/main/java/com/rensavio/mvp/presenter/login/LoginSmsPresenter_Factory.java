/*
 * Dagger Factory for LoginSmsPresenter. Each get() builds a new presenter through its
 * package-private constructor, then lets the supplied MembersInjector fill the injected members
 * before returning it. create only wraps the injector in a new factory.
 */
package com.rensavio.mvp.presenter.login;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class LoginSmsPresenter_Factory implements Factory<LoginSmsPresenter> {
  private final MembersInjector<LoginSmsPresenter> membersInjector;

  public LoginSmsPresenter_Factory(MembersInjector<LoginSmsPresenter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public LoginSmsPresenter get() {
    LoginSmsPresenter presenter = new LoginSmsPresenter();
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<LoginSmsPresenter> create(
      MembersInjector<LoginSmsPresenter> membersInjector) {
    return new LoginSmsPresenter_Factory(membersInjector);
  }
}
