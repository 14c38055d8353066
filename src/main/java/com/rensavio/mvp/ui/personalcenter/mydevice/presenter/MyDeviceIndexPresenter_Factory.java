/*
 * Dagger factory for MyDeviceIndexPresenter. get() calls the package-private injectable
 * constructor and lets the supplied MembersInjector fill injected members. It returns a fresh
 * instance on each call.
 */
package com.rensavio.mvp.ui.personalcenter.mydevice.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class MyDeviceIndexPresenter_Factory implements Factory<MyDeviceIndexPresenter> {
  private final MembersInjector<MyDeviceIndexPresenter> membersInjector;

  public MyDeviceIndexPresenter_Factory(MembersInjector<MyDeviceIndexPresenter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public MyDeviceIndexPresenter get() {
    MyDeviceIndexPresenter instance = new MyDeviceIndexPresenter();
    // Member injection runs after the constructor, so the presenter is fully set up only once this
    // returns.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MyDeviceIndexPresenter> create(
      MembersInjector<MyDeviceIndexPresenter> membersInjector) {
    return new MyDeviceIndexPresenter_Factory(membersInjector);
  }
}
