/*
 * Dagger member injector for MVPBaseFragment: it first runs the BaseFragment injector on the
 * instance, then assigns mPresenter from the presenter provider.
 */
package com.rensavio.mvp.base;

import com.rensavio.mvp.activity.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MVPBaseFragment_MembersInjector<T extends BasePresenter> implements MembersInjector<MVPBaseFragment<T>> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<T> mPresenterProvider;

  public MVPBaseFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<T> mPresenterProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(MVPBaseFragment<T> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members go first, so everything BaseFragment needs is in place before the
    // presenter is assigned.
    supertypeInjector.injectMembers(instance);
    // One get() per injection; whether each fragment receives its own presenter depends on how the
    // binding is scoped.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static <T extends BasePresenter> MembersInjector<MVPBaseFragment<T>> create(MembersInjector<BaseFragment> supertypeInjector, Provider<T> mPresenterProvider) {
    return new MVPBaseFragment_MembersInjector<T>(supertypeInjector, mPresenterProvider);
  }
}
