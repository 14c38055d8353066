/*
 * Dagger factory for RelieveDevicePresenter. get() builds the presenter with its package-private
 * injectable constructor and then applies the supplied MembersInjector. A new instance is created
 * on each call.
 */
package com.rensavio.mvp.ui.personalcenter.mydevice.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class RelieveDevicePresenter_Factory implements Factory<RelieveDevicePresenter> {
  private final MembersInjector<RelieveDevicePresenter> membersInjector;

  public RelieveDevicePresenter_Factory(MembersInjector<RelieveDevicePresenter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public RelieveDevicePresenter get() {
    RelieveDevicePresenter instance = new RelieveDevicePresenter();
    // Injection must follow construction; returning before it would hand out a presenter without
    // its injected members.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<RelieveDevicePresenter> create(
      MembersInjector<RelieveDevicePresenter> membersInjector) {
    return new RelieveDevicePresenter_Factory(membersInjector);
  }
}
