/*
 * Builds ShareSugarPresenter instances for Dagger. Each get call creates a new presenter through
 * its package-private constructor and then runs the members injector on it, so separate calls
 * never share an instance.
 */
package com.rensavio.mvp.ui.personalcenter.sharesugar.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ShareSugarPresenter_Factory implements Factory<ShareSugarPresenter> {
  private final MembersInjector<ShareSugarPresenter> membersInjector;

  public ShareSugarPresenter_Factory(MembersInjector<ShareSugarPresenter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ShareSugarPresenter get() {
    ShareSugarPresenter presenter = new ShareSugarPresenter();
    // Injection runs after construction, so the constructor cannot use injected members.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<ShareSugarPresenter> create(
      MembersInjector<ShareSugarPresenter> membersInjector) {
    return new ShareSugarPresenter_Factory(membersInjector);
  }
}
