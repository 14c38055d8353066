/*
 * Builds MyservicePresneter instances for Dagger. get constructs a presenter and runs the members
 * injector on it before returning it. create wraps a given injector in a new factory.
 */
package com.rensavio.mvp.ui.personalcenter.myservice;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class MyservicePresneter_Factory implements Factory<MyservicePresneter> {
    private final MembersInjector<MyservicePresneter> membersInjector;

    public MyservicePresneter_Factory(MembersInjector<MyservicePresneter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public MyservicePresneter get() {
        MyservicePresneter instance = new MyservicePresneter();
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<MyservicePresneter> create(
            MembersInjector<MyservicePresneter> membersInjector) {
        return new MyservicePresneter_Factory(membersInjector);
    }
}
