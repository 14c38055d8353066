/*
 * Supplies LoginRegisterPresenter instances for Dagger. Each get() creates a new presenter through
 * the package-private no-argument constructor, then has the members injector fill its injected
 * fields before returning it, so calls never share an instance.
 */
package com.rensavio.mvp.presenter.login;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class LoginRegisterPresenter_Factory implements Factory<LoginRegisterPresenter> {
  private final MembersInjector<LoginRegisterPresenter> membersInjector;

  public LoginRegisterPresenter_Factory(MembersInjector<LoginRegisterPresenter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public LoginRegisterPresenter get() {
    LoginRegisterPresenter presenter = new LoginRegisterPresenter();
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<LoginRegisterPresenter> create(
      MembersInjector<LoginRegisterPresenter> membersInjector) {
    return new LoginRegisterPresenter_Factory(membersInjector);
  }
}
