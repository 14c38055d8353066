/*
 * Builds an AskQuestionPresenter with its no-argument constructor and hands it to the
 * MembersInjector before returning it. create is a static shortcut for the constructor.
 */
package com.rensavio.doctor.mvp;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class AskQuestionPresenter_Factory implements Factory<AskQuestionPresenter> {
  private final MembersInjector<AskQuestionPresenter> membersInjector;

  public AskQuestionPresenter_Factory(MembersInjector<AskQuestionPresenter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public AskQuestionPresenter get() {
    AskQuestionPresenter presenter = new AskQuestionPresenter();
    // Injection runs after construction, so the presenter's constructor cannot use injected
    // fields.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<AskQuestionPresenter> create(
      MembersInjector<AskQuestionPresenter> membersInjector) {
    return new AskQuestionPresenter_Factory(membersInjector);
  }
}
