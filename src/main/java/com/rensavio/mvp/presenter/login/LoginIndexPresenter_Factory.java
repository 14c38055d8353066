/*
 * Supplies LoginIndexPresenter instances for Dagger. Each get() builds a new presenter through its
 * package-private no-argument constructor, then lets the members injector fill its injected
 * fields, so no instance is shared between calls.
 */
package com.rensavio.mvp.presenter.login;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class LoginIndexPresenter_Factory implements Factory<LoginIndexPresenter> {
  private final MembersInjector<LoginIndexPresenter> membersInjector;

  public LoginIndexPresenter_Factory(MembersInjector<LoginIndexPresenter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public LoginIndexPresenter get() {
    LoginIndexPresenter presenter = new LoginIndexPresenter();
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<LoginIndexPresenter> create(MembersInjector<LoginIndexPresenter> membersInjector) {
    return new LoginIndexPresenter_Factory(membersInjector);
  }
}
