/*
 * Builds ShareSugarRelievePresenter instances for Dagger. Each get call creates a fresh presenter
 * through its package-private constructor and then applies the members injector, so no presenter
 * is shared between calls.
 */
package com.rensavio.mvp.ui.personalcenter.sharesugar.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ShareSugarRelievePresenter_Factory
    implements Factory<ShareSugarRelievePresenter> {
  private final MembersInjector<ShareSugarRelievePresenter> membersInjector;

  public ShareSugarRelievePresenter_Factory(
      MembersInjector<ShareSugarRelievePresenter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ShareSugarRelievePresenter get() {
    ShareSugarRelievePresenter presenter = new ShareSugarRelievePresenter();
    // Members are injected only after the constructor returns, so nothing injected is available
    // during construction.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<ShareSugarRelievePresenter> create(
      MembersInjector<ShareSugarRelievePresenter> membersInjector) {
    return new ShareSugarRelievePresenter_Factory(membersInjector);
  }
}
