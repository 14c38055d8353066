/*
 * Builds MyServiceYZMPresenter instances for dependency injection, running the supplied
 * MembersInjector on each new one.
 */
package com.rensavio.mvp.ui.personalcenter.myservice;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class MyServiceYZMPresenter_Factory implements Factory<MyServiceYZMPresenter> {
    private final MembersInjector<MyServiceYZMPresenter> membersInjector;

    public MyServiceYZMPresenter_Factory(MembersInjector<MyServiceYZMPresenter> membersInjector) {
        this.membersInjector = membersInjector;
    }
    @Override
    public MyServiceYZMPresenter get() {
        // get creates a new presenter on each call, so callers never share one instance, and fills
        // its injected members before returning it.
        MyServiceYZMPresenter presenter = new MyServiceYZMPresenter();
        membersInjector.injectMembers(presenter);
        return presenter;
    }
    public static Factory<MyServiceYZMPresenter> create(MembersInjector<MyServiceYZMPresenter> membersInjector) {
        return new MyServiceYZMPresenter_Factory(membersInjector);
    }}
