/*
 * Serves ReportIndexPresenten to the dependency graph; every get call makes a new instance and
 * nothing is cached.
 */
package com.rensavio.mvp.ui.personalcenter.myreport.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

/**
 * Builds the presenter with its no-arg constructor, then applies member injection.
 */
public final class ReportIndexPresenten_Factory implements Factory<ReportIndexPresenten> {
  private final MembersInjector<ReportIndexPresenten> membersInjector;

  public ReportIndexPresenten_Factory(MembersInjector<ReportIndexPresenten> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ReportIndexPresenten get() {
    ReportIndexPresenten instance = new ReportIndexPresenten();
    // Injection follows construction, so the members are set before the instance is handed out.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ReportIndexPresenten> create(
      MembersInjector<ReportIndexPresenten> membersInjector) {
    return new ReportIndexPresenten_Factory(membersInjector);
  }
}
